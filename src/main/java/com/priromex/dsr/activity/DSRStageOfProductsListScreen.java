/*
 * Lets the user pick a stage of products from a searchable list and passes the choice back to
 * DSRProductsEditScreen. Each edit in the search box reruns a database query, filtered by the
 * typed text and by DSRProductsEditScreen.getMap_status(). The query refills two parallel static
 * lists, one of display names and one of keys, and rebuilds the list adapter. Tapping a row writes
 * the name into DSRProductsEditScreen.stageofproduct, passes the key to setMapping_status, and
 * brings the edit screen back to the front.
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

public class DSRStageOfProductsListScreen extends Activity implements View.OnClickListener {

	/**
	 * listEntries and keyEntries are parallel, so index i of one matches index i of the other.
	 * Both are filled from the same cursor in suggestedStageOfProductList, and the click handler
	 * relies on that pairing.
	 */
	public static ArrayList<String> listEntries = new ArrayList<String>();
	public static ArrayList<String> keyEntries = new ArrayList<String>();

	private ListView stageOfProductsList;
	private EditText searchhint;
	private DSRPreference isdPreference;
	DSRCustAdapter stageOfProductsListAdaptor;
	private TextView header_title;
	private String searchHintString = "";


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_stage_of_products_search);
		initVar();
	}
	
	protected void onResume()
	{
		super.onResume();
		// Clearing the box goes through the text watcher, which resets searchHintString and
		// reloads the unfiltered list each time the screen returns.
		searchhint.setText("");
	}

	private void initVar() {
		header_title = (TextView)findViewById(R.id.header_title);		
		header_title.setText("Stage Of Products search");

		searchhint = (EditText) findViewById(R.id.edit_stage_of_product_search);
		searchhint.addTextChangedListener(new TextWatcher(){

			@Override		
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchHintString = searchhint.getText().toString();
				suggestedStageOfProductList();
			}

		});	

		stageOfProductsList = (ListView)findViewById(R.id.stageofproductlist);

		// Fills the list once before any typing, while searchHintString is still empty.
		suggestedStageOfProductList();

		stageOfProductsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {
				// position indexes the same lists the current adapter was built from, so the shown
				// name and its key stay paired.
				DSRProductsEditScreen.stageofproduct.setText(listEntries.get(position));
				DSRProductsEditScreen.setMapping_status(keyEntries.get(position));
				gotoDSRProductsEditScreen();
			}

		});

	}



	public void onClick(View v) {


	}

	private void suggestedStageOfProductList() {
		listEntries.clear();
		keyEntries.clear();
		
		// Both columns are read from this one cursor before it is closed below.
		final Cursor cCursor = DSRApp.dsrLdbs.FetchStageOfProductsBasedOnCustomer(DSRStageOfProductsListScreen.this,searchHintString,DSRProductsEditScreen.getMap_status());
		listEntries.addAll(new DSRCursorFactory().fetchAColoumn(cCursor,"displayname"));
		keyEntries.addAll(new DSRCursorFactory().fetchAColoumn(cCursor,"keys"));
		cCursor.close();
		// A fresh adapter is set on every refresh, built over the just-refilled listEntries.
		stageOfProductsListAdaptor = new DSRCustAdapter(DSRStageOfProductsListScreen.this, listEntries);
		stageOfProductsList.setAdapter(stageOfProductsListAdaptor);

	}

	private void gotoDSRProductsEditScreen() {
		startActivity(new Intent(this, DSRProductsEditScreen.class)
		.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}



}
