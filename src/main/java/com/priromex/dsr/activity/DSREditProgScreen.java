package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.db.DSRCursorFactory;
import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.dsr.db.DSRTableCreate.COLOUMNS_EVENT_MASTER;
import com.priromex.dsr.model.EventData;
import com.priromex.salesexec.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the visit plan whose event_key is eventKey. The screen that opens it sets the static
 * fields first; the Intent carries no extras.
 */
public class DSREditProgScreen extends Activity {

	public static String eventKey;
	/** onResume loads eventKey's plan only while this is true, and then clears it. */
	public static boolean toRefresh = false;
	/** Back leads to DSRDayScreen when true, else to DSRPlanListScreen. */
	public static boolean backToDayScreen = false;
	/** The plan shown; never null, as DSRProductsEditScreen writes its target date here. */
	public static EventData currentEvent = new EventData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_edit_programs);
		((TextView) findViewById(R.id.header_title)).setText("Visit Plan");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (toRefresh) {
			toRefresh = false;
			ArrayList<HashMap<String, String>> events = new DSRCursorFactory().fetchColoumns(
					DSRApp.dsrLdbs.fetchSelected(this, DSRTableCreate.TABLE_EVENT_MASTER, null,
							COLOUMNS_EVENT_MASTER.event_key.name(), " = ? ", new String[] { eventKey }),
					new String[] { COLOUMNS_EVENT_MASTER.event_title.name(), COLOUMNS_EVENT_MASTER.to_date_time.name() });
			currentEvent = new EventData();
			if (!events.isEmpty()) {
				currentEvent.setEvent_title(events.get(0).get(COLOUMNS_EVENT_MASTER.event_title.name()));
				currentEvent.setTo_date_time(events.get(0).get(COLOUMNS_EVENT_MASTER.to_date_time.name()));
			}
		}
		((TextView) findViewById(R.id.tv_title)).setText(currentEvent.getEvent_title());
		((TextView) findViewById(R.id.tv_datetime)).setText(currentEvent.getTo_date_time());
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, backToDayScreen ? DSRDayScreen.class : DSRPlanListScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
