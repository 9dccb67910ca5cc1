/*
 * Shows a list of strings one per row, each in the listrow_customer layout, with the row position
 * as its item id.
 */
package com.priromex.dsr.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priromex.salesexec.R;

import java.util.ArrayList;

/**
 * An Adapter for a plain list of names: customers, categories, products, stages.
 */
public class DSRCustAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<String> data;

	public DSRCustAdapter(Activity a, ArrayList<String> d) {
		activity = a;
		// Keeps the caller's list itself, not a copy; the screens refill that list and then set a
		// new adapter.
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// Inflated only when no recycled row is offered; a reused row just gets its text
			// replaced.
			vi = activity.getLayoutInflater().inflate(R.layout.listrow_customer, parent, false);
		}
		((TextView) vi.findViewById(R.id.listr_tv_cust_name)).setText(data.get(position));
		return vi;
	}
}
