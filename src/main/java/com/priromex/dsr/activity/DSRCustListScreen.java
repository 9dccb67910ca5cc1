/*
 * Drives the customer search that opens the app. suggestList runs on every resume and on every
 * change of the search text. It asks fetchLikeCompanies for the contact-master rows whose company
 * name contains the text, limited to the preference's unit key when that is not null and sorted by
 * name. It turns those rows into CustomerData in listCustomers and copies their names into
 * listEntries for the adapter. A tap hands the CustomerData at that position to
 * DSRCustDetailScreen through its static currentCustomer field.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.dsr.model.CustomerData;
import com.priromex.salesexec.R;

import java.util.ArrayList;

/**
 * The launcher: searches the customers by company name. Picking one opens DSRCustDetailScreen.
 */
public class DSRCustListScreen extends Activity implements View.OnClickListener {

	/* listCustomers holds the customers shown, in list order. */
	public static ArrayList<CustomerData> listCustomers = new ArrayList<CustomerData>();
	/**
	 * Kept in the same order as listCustomers, so a row position indexes both lists.
	 */
	private ArrayList<String> listEntries = new ArrayList<String>();
	private EditText et_search_hint;
	private ListView nameEntryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_customer_search);
		initVar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume shows database changes made while another screen was on top.
		suggestList();
	}

	private void initVar() {
		((TextView) findViewById(R.id.header_title)).setText("Customers");

		findViewById(R.id.bottombar_one).setOnClickListener(this);
		findViewById(R.id.bottombar_three).setOnClickListener(this);

		et_search_hint = (EditText) findViewById(R.id.et_search_hint);
		et_search_hint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				suggestList();
			}
		});
		nameEntryList = (ListView) findViewById(R.id.nameEntryList);
		nameEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// Must be set before startActivity, since DSRCustDetailScreen.onResume reads
				// currentCustomer.
				DSRCustDetailScreen.currentCustomer = listCustomers.get(position);
				startActivity(new Intent(DSRCustListScreen.this, DSRCustDetailScreen.class)
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		});
	}

	private void suggestList() {
		listCustomers.clear();
		// For the text "ste" and unit key "U1", the selection becomes company_name like ? and
		// unit_key = ? with args %ste% and U1; with no match, fetchLikeCompanies passes null, not
		// an empty cursor, to fetchAsCustomers.
		listCustomers.addAll(new DSRCursorFactory().fetchAsCustomers(
				DSRApp.dsrLdbs.fetchLikeCompanies(this, DSRTableCreate.TABLE_CONTACT_MASTER,
						et_search_hint.getText().toString(), DSRApp.dsrPreference.getUnitKey()),
				DSRTableCreate.getColoumnArrayTableContacts()));
		listEntries.clear();
		for (CustomerData customer : listCustomers) {
			listEntries.add(customer.getCompany_name());
		}
		nameEntryList.setAdapter(new DSRCustAdapter(this, listEntries));
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.bottombar_one:
			// SINGLE_TOP reuses the target only when it is already at the top of the task.
			startActivity(new Intent(this, DSRMenuScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.bottombar_three:
			startActivity(new Intent(this, DSRSyncScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}
}
