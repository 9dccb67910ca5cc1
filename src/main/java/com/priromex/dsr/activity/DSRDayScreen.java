/*
 * Shows the day screen's header and routes its three bottom-bar buttons to the menu, sync and
 * customer-list screens; DSRSyncScreen extends it and keeps this routing.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priromex.salesexec.R;

/**
 * The day screen that ends the report flow; the day calendar itself is not part of this code base.
 */
public class DSRDayScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The header set next is replaced by DSRSyncScreen after this onCreate returns.
		setContentView(R.layout.scr_isr_dayview);
		((TextView) findViewById(R.id.header_title)).setText("Day");
		// The layout must hold all three bar ids, as each findViewById result is used without a
		// null check.
		findViewById(R.id.bottombar_one).setOnClickListener(this);
		findViewById(R.id.bottombar_three).setOnClickListener(this);
		findViewById(R.id.bottombar_four).setOnClickListener(this);
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.bottombar_one:
			startActivity(new Intent(this, DSRMenuScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.bottombar_three:
			startActivity(new Intent(this, DSRSyncScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.bottombar_four:
			startActivity(new Intent(this, DSRCustListScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}
}
