/*
 * Searches for products within the manu and item codes held by DSRProductsEditScreen and sends the
 * chosen product back to that screen. Each change to the search box reruns the query and rebuilds
 * the list. A click copies the label and code of the picked row into static members of
 * DSRProductsEditScreen, then brings that screen forward.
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
import com.priromex.dsr.preference.DSRPreference;
import com.priromex.salesexec.R;

import java.util.ArrayList;

public class DSRProductCategoryListScreen extends Activity implements View.OnClickListener {

	/**
	 * These are parallel lists filled from the same cursor: index i in both holds the label and
	 * value of one row, and onItemClick relies on that.
	 */
	public static ArrayList<String> listEntries = new ArrayList<String>();
	public static ArrayList<String> keyEntries = new ArrayList<String>();
	private ListView productCategoryList;
	/* productCategoryListAdaptor is an instance of DSRCustAdapter used to process list-entries */
	DSRCustAdapter productCategoryListAdaptor;
	private TextView header_title;
	private EditText searchhint;
	private String searchHintString = "";
	private DSRPreference isdPreference;
	/**
	 * The Method onCreate() is the initial method called when launching this Activity. You
	 * need to pass a container for your layout, where you can setup the layout using the
	 * setContentView() method.
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_product_category_search);
		initVar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the box fires afterTextChanged, which reloads the list with no filter each time
		// the screen returns.
		searchhint.setText("");
	};

	private void initVar() {
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("Products search");

		searchhint = (EditText) findViewById(R.id.edit_product_category_search);
		searchhint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query reads searchHintString, so it is updated before the reload.
				searchHintString = searchhint.getText().toString();
				suggestedProductCategoryList();
			}
		});
		productCategoryList = (ListView) findViewById(R.id.productcategorylist);
		// Initial fill with the empty search text, before the user types anything.
		suggestedProductCategoryList();
		productCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {

				// productname must already be set on DSRProductsEditScreen; position indexes both
				// parallel lists, so the label and code come from the same row.
				DSRProductsEditScreen.productname.setText(listEntries.get(position));
				DSRProductsEditScreen.setProd_code(keyEntries.get(position));
				gotoDSRProductsEditScreen();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reloads the product list matching the current search text.
	 */
	private void suggestedProductCategoryList() {
		listEntries.clear();
		keyEntries.clear();
		// Filters by the search text together with the manu and item codes held by
		// DSRProductsEditScreen.
		Cursor cCursor = DSRApp.dsrLdbs.FetchProductBasedOnBrandAndCategory(this, searchHintString,
				DSRProductsEditScreen.getManu_code(), DSRProductsEditScreen.getItem_code());
		listEntries.addAll(new DSRCursorFactory().fetchAColoumn(cCursor, "list_label"));
		keyEntries.addAll(new DSRCursorFactory().fetchAColoumn(cCursor, "list_value"));
		// Both column reads must come before this close.
		cCursor.close();
		productCategoryListAdaptor = new DSRCustAdapter(
				DSRProductCategoryListScreen.this, listEntries);
		productCategoryList.setAdapter(productCategoryListAdaptor);
	}

	private void gotoDSRProductsEditScreen() {
		startActivity(new Intent(DSRProductCategoryListScreen.this, DSRProductsEditScreen.class)
		.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
}
