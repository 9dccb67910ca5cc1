package com.priromex.dsr.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.priromex.salesexec.R;

/**
 * The sync screen the bottom bar opens: a header and the bottom bar of DSRDayScreen; syncing
 * with the server is not part of this code base.
 */
public class DSRSyncScreen extends DSRDayScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.header_title)).setText("Sync");
	}
}
