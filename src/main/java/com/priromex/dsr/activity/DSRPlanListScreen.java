/*
 * Lists the visit plans stored for the customer held in DSRCustDetailScreen.currentCustomer, as
 * pairs of event title and key, and opens the edit screen for a chosen plan. The list is rebuilt
 * from the event table on every resume, so the user sees the current rows when returning to it.
 * Picking a row writes the plan's key and two flags into static fields of DSREditProgScreen before
 * that screen starts. Back returns to the customer detail screen.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priromex.dsr.adapter.DSRPlanAdapter;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.db.DSRCursorFactory;
import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.salesexec.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DSRPlanListScreen extends Activity implements View.OnClickListener {

	private static final String TAG = "DSRPlanListScreen";

	private TextView header_title;

	private EditText et_search_hint;
	private String strHint = "";
	private ListView nameEntryList;

	/* nameEntryAdaptor is an instance of DSRPlanAdapter used to process list-entries */
	DSRPlanAdapter nameEntryAdaptor;

	/* listEntries stores list-entries, retrieved from database. */
	public static ArrayList<HashMap<String, String>> listEntries = new ArrayList<HashMap<String, String>>();

	/**
	 * The Method onCreate() is the initial method called when launching the
	 * DSRPlanListScreen Class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_customer_search);
		initVar();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, rather than only in onCreate, picks up plans that changed while this
		// screen was in the background.
		suggestList();
	};

	private void initVar() {
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("Visit Plans");

		findViewById(R.id.bottombar_one).setOnClickListener(this);
		findViewById(R.id.bottombar_three).setOnClickListener(this);
		findViewById(R.id.bottombar_four).setOnClickListener(this);

		et_search_hint = (EditText) findViewById(R.id.et_search_hint);
		et_search_hint.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		nameEntryList = (ListView) findViewById(R.id.nameEntryList);
		nameEntryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int position,
					long id) {

				// DSREditProgScreen reads these statics, so they are set before startActivity; the
				// key comes from the same list that backs the adapter.
				DSREditProgScreen.toRefresh = true;
				DSREditProgScreen.backToDayScreen = false;
				DSREditProgScreen.eventKey = listEntries.get(position).get(
						DSRTableCreate.COLOUMNS_EVENT_MASTER.event_key.name());
				gotoDSREditProgScreen();
			}
		});

	}

	private void suggestList() {

		// Precondition: currentCustomer must be set before this screen resumes, because both this
		// log line and the query below read its key.
		Log.e("DSRCustDetailScreen.currentCustomer.getCmkey()",
				DSRCustDetailScreen.currentCustomer.getCmkey() + "");
		// Cleared first so each resume shows the current rows once instead of appending them
		// again.
		listEntries.clear();
		// Selects event rows through a ' like ? ' clause on the cmkey column, passing the current
		// customer's key as the argument, and keeps only the title and key columns.
		listEntries
				.addAll(new DSRCursorFactory()
						.fetchColoumns(
								DSRApp.dsrLdbs.fetchSelected(
										DSRPlanListScreen.this,
										"aerp_event_master",
										null,
										DSRTableCreate.COLOUMNS_CONTACT_MASTER.cmkey.name(),
										" like ? ",
										new String[] { DSRCustDetailScreen.currentCustomer
												.getCmkey() }),
								new String[] {
										DSRTableCreate.COLOUMNS_EVENT_MASTER.event_title
												.name(),
										DSRTableCreate.COLOUMNS_EVENT_MASTER.event_key
												.name() }));
		// A new adapter over the same list is attached on every reload.
		nameEntryAdaptor = new DSRPlanAdapter(DSRPlanListScreen.this,
				listEntries);
		nameEntryList.setAdapter(nameEntryAdaptor);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		// Every other key keeps its default system behaviour.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back never finishes this activity; it starts the customer detail screen with SINGLE_TOP.
	 */
	private void goBack() {
		gotoDSRCustDetailScreen();
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {

		case R.id.bottombar_one:
			gotoDSRMenuScreen();
			break;
		case R.id.bottombar_three:
			gotoDSRSyncScreen();
			break;
		case R.id.bottombar_four:
			gotoDSRCustListScreen();
			break;
		}
	}

	private void gotoDSRSyncScreen() {
		startActivity(new Intent(DSRPlanListScreen.this, DSRSyncScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	private void gotoDSRCustDetailScreen() {
		startActivity(new Intent(DSRPlanListScreen.this,
				DSRCustDetailScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	private void gotoDSREditProgScreen() {
		startActivity(new Intent(DSRPlanListScreen.this, DSREditProgScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	private void gotoDSRCustListScreen() {
		startActivity(new Intent(DSRPlanListScreen.this,
				DSRCustListScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	private void gotoDSRMenuScreen() {
		startActivity(new Intent(DSRPlanListScreen.this,
				DSRMenuScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

}
