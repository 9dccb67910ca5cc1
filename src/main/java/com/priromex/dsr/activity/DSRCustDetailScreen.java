package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priromex.dsr.model.CustomerData;
import com.priromex.salesexec.R;

/**
 * The details of the customer picked on DSRCustListScreen, with its products, visit plans and
 * the map of the customers near the user.
 */
public class DSRCustDetailScreen extends Activity implements View.OnClickListener {

	/** Set before this screen opens; the product, plan and edit screens read it too. */
	public static CustomerData currentCustomer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_customer_detail);
		((TextView) findViewById(R.id.header_title)).setText("Customer");
		findViewById(R.id.btnProducts).setOnClickListener(this);
		findViewById(R.id.btnVisitPlans).setOnClickListener(this);
		findViewById(R.id.btnNearestCusts).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.tv_customer_name)).setText(currentCustomer.getCompany_name());
		((TextView) findViewById(R.id.tv_customer_area_name)).setText(currentCustomer.getArea_name());
		((TextView) findViewById(R.id.tv_customer_phone)).setText(currentCustomer.getCmp_phone1());
		((TextView) findViewById(R.id.tv_customer_email)).setText(currentCustomer.getCmp_email());
		StringBuilder address = new StringBuilder();
		for (String part : new String[] { currentCustomer.getAddress1(), currentCustomer.getAddress2(),
				currentCustomer.getAddress3(), currentCustomer.getCity() }) {
			if (part != null && part.trim().length() > 0) {
				address.append(address.length() == 0 ? "" : ", ").append(part.trim());
			}
		}
		((TextView) findViewById(R.id.tv_customer_address)).setText(address);
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.btnProducts:
			startActivity(new Intent(this, DSRProductListScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.btnVisitPlans:
			startActivity(new Intent(this, DSRPlanListScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		case R.id.btnNearestCusts:
			// The map centres on the user's own location and redraws when it opens.
			DSRMapScreen.isForUserLocation = true;
			DSRMapScreen.toRefresh = true;
			startActivity(new Intent(this, DSRMapScreen.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			break;
		}
	}
}
