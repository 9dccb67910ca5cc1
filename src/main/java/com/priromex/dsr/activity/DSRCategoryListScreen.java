/*
 * Keeps a category picker for the product editor in step with its search box. Every change to the
 * search text, including the blanking in onResume, runs suggestedCategoryList. That method queries
 * the categories of DSRProductsEditScreen's current manu code, refills the two static lists from
 * one cursor and sets a fresh adapter on them. A tap reads both lists at the same position, writes
 * the name and item code into DSRProductsEditScreen's static state, then brings that screen
 * forward.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priromex.dsr.adapter.DSRCustAdapter;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.db.DSRCursorFactory;
import com.priromex.salesexec.R;

import java.util.ArrayList;

/**
 * Lists the categories of the brand held on DSRProductsEditScreen, filtered by the search text.
 * Picking one writes the choice back to that screen.
 */
public class DSRCategoryListScreen extends Activity {

	/** Parallel lists: the name at index i belongs to the item code at index i. */
	public static ArrayList<String> listEntries = new ArrayList<String>();
	public static ArrayList<String> keyEntries = new ArrayList<String>();
	private ListView categoryList;
	private EditText searchhint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_category_search);
		// initVar loads the list once here, and onResume loads it again by blanking the search
		// box, so a first start queries twice.
		initVar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setText fires afterTextChanged, so every resume reloads the unfiltered list.
		searchhint.setText("");
	}

	private void initVar() {
		((TextView) findViewById(R.id.header_title)).setText("Category search");
		categoryList = (ListView) findViewById(R.id.categorylist);
		searchhint = (EditText) findViewById(R.id.edit_category_search);
		searchhint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				suggestedCategoryList();
			}
		});
		suggestedCategoryList();
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// The row position indexes both lists because suggestedCategoryList fills them
				// from the same cursor and builds the adapter over listEntries.
				DSRProductsEditScreen.category.setText(listEntries.get(position));
				DSRProductsEditScreen.setItem_code(keyEntries.get(position));
				// With REORDER_TO_FRONT, a running DSRProductsEditScreen is moved to the top
				// instead of a second one being stacked.
				startActivity(new Intent(DSRCategoryListScreen.this, DSRProductsEditScreen.class)
						.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});
	}

	private void suggestedCategoryList() {
		listEntries.clear();
		keyEntries.clear();
		// The text is wrapped as %text% for LIKE, so an empty box lists every category of the
		// brand, ordered by name; typing "pa" keeps both "Paint" and "Spares".
		Cursor cCursor = DSRApp.dsrLdbs.FetchCategoryBasedOnBrand(this, searchhint.getText().toString(),
				DSRProductsEditScreen.getManu_code());
		listEntries.addAll(new DSRCursorFactory().fetchAColoumn(cCursor, "list_label"));
		keyEntries.addAll(new DSRCursorFactory().fetchAColoumn(cCursor, "list_value"));
		// Both columns must be read before this close.
		cCursor.close();
		categoryList.setAdapter(new DSRCustAdapter(this, listEntries));
	}
}
