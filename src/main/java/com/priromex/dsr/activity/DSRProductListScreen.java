/*
 * Lists the product target rows of DSRCustDetailScreen.currentCustomer. onResume empties the
 * static listEntries and refills it with one map per aerp_customerwise_target row whose cmkey
 * equals the customer's, holding every column of that table. It then sets a new DSRProductAdaptor
 * on the list. A tap sends the map at that position to DSRProductsEditScreen as the entrydetails
 * extra.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priromex.dsr.adapter.DSRProductAdaptor;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.db.DSRCursorFactory;
import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET;
import com.priromex.salesexec.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The product targets of DSRCustDetailScreen.currentCustomer. Tapping one opens it in
 * DSRProductsEditScreen.
 */
public class DSRProductListScreen extends Activity {

	/* listEntries holds one map per target row, keyed by the column names. */
	public static ArrayList<HashMap<String, String>> listEntries = new ArrayList<HashMap<String, String>>();
	private ListView entryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_products);
		((TextView) findViewById(R.id.header_title)).setText("" + DSRCustDetailScreen.currentCustomer.getCompany_name());
		entryList = (ListView) findViewById(R.id.entryList);
		entryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// A HashMap goes through the Serializable form of putExtra.
				startActivity(new Intent(DSRProductListScreen.this, DSRProductsEditScreen.class)
						.putExtra("entrydetails", listEntries.get(position)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a saved edit shows when the editor returns here.
		listEntries.clear();
		// fetchSelected hands back a cursor already on its first row, or null when the customer
		// has no targets.
		listEntries.addAll(new DSRCursorFactory().fetchColoumns(
				DSRApp.dsrLdbs.fetchSelected(this, DSRTableCreate.TABLE_CUSTOMERWISE_TARGET, null,
						COLOUMNS_CUSTOMERWISE_TARGET.cmkey.name(), " = ? ",
						new String[] { DSRCustDetailScreen.currentCustomer.getCmkey() }),
				DSRTableCreate.getColoumnArray(COLOUMNS_CUSTOMERWISE_TARGET.values())));
		entryList.setAdapter(new DSRProductAdaptor(this, listEntries));
	}
}
