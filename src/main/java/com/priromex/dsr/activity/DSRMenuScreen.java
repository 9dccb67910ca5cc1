/*
 * Routes the menu's buttons. The report button and the web app button each raise their target's
 * static toRefresh flag before starting it. The web app also receives its URL and the stored user
 * name and password from DSRApp.dsrPreference as extras, while the bottom bar leads to sync and
 * the customer list.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priromex.dsr.app.DSRApp;
import com.priromex.salesexec.R;

/**
 * The menu the bottom bar opens: the report and the web CRM view.
 */
public class DSRMenuScreen extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_menu);
		((TextView) findViewById(R.id.header_title)).setText("Menu");
		findViewById(R.id.btnDsrReport).setOnClickListener(this);
		findViewById(R.id.btnDynamiciSteerApp).setOnClickListener(this);
		findViewById(R.id.bottombar_three).setOnClickListener(this);
		findViewById(R.id.bottombar_four).setOnClickListener(this);
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.btnDsrReport:
			// Raised before startActivity, so the flag is already set when the report screen comes
			// up.
			DsrAlertScreen.toRefresh = true;
			startActivity(new Intent(this, DsrAlertScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.btnDynamiciSteerApp:
			DsrDynamicWebApp.toRefresh = true;
			// The extra keys fetchedurl, username and password are the names the web screen has to
			// read them under.
			startActivity(new Intent(this, DsrDynamicWebApp.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
					.putExtra("fetchedurl", DSRApp.dsrPreference.getBaseUrl2())
					.putExtra("username", DSRApp.dsrPreference.getUserName())
					.putExtra("password", DSRApp.dsrPreference.getUserPass()));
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
