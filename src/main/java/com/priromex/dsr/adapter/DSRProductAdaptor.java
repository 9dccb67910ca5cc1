/*
 * Fills a list with one row per map of column values, where the keys are the names of the
 * COLOUMNS_CUSTOMERWISE_TARGET constants. Each row layout is inflated only when the list has no
 * recycled view to offer. Its seven TextViews are found once, kept in a ViewHolder stored as the
 * view's tag, and refilled from the map at that position.
 */
package com.priromex.dsr.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.salesexec.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its an Adapter used for the list of customer wise target product values.
 */
public class DSRProductAdaptor extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so every adapter instance shares one inflater, and each constructor call replaces
	 * it.
	 */
	private static LayoutInflater inflater=null;

	/**Created the new Instance for Adaptor.*/
	public DSRProductAdaptor(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// One row per map, and data must not be null.
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		// A fresh view is inflated and its TextViews are cached. A recycled view reuses the holder
		// from its tag, which skips the findViewById lookups.
		if(convertView==null){
			vi = inflater.inflate(R.layout.listrow_product, null);
			holder = new ViewHolder();
			holder.listr_tv_prod_name				= (TextView) vi.findViewById(R.id.listr_tv_prod_name);
			holder.listr_tv_brand					= (TextView) vi.findViewById(R.id.listr_tv_brand);
			holder.listr_tv_category 				= (TextView) vi.findViewById(R.id.listr_tv_category);
			holder.listr_tv_spancop 				= (TextView) vi.findViewById(R.id.listr_tv_spancop);
			holder.listr_tv_annual_opty 			= (TextView) vi.findViewById(R.id.listr_tv_annual_opty);
			holder.listr_tv_type 					= (TextView) vi.findViewById(R.id.listr_tv_type);
			holder.listr_tv_competing_brand			= (TextView) vi.findViewById(R.id.listr_tv_competing_brand);
			vi.setTag(holder);
		}else
		{
			holder = (ViewHolder)vi.getTag();
		}
		// A key missing from the map gives null, which TextView shows as empty text.
		HashMap<String,String> temp = data.get(position);
		holder.listr_tv_prod_name				.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.prod_name.name()));
		holder.listr_tv_brand					.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.brand.name()));
		holder.listr_tv_category				.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.category_name.name()));
		// The spancop field shows the map_status value, and the annual_opty field below shows
		// annual_qty.
		holder.listr_tv_spancop					.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.map_status.name()));
		holder.listr_tv_annual_opty				.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.annual_qty.name()));
		holder.listr_tv_type					.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.type.name()));
		holder.listr_tv_competing_brand			.setText(temp.get(DSRTableCreate.COLOUMNS_CUSTOMERWISE_TARGET.replaced_brand.name()));
		
		return vi;
	}

	/**
	 * A static nested class, so holders keep no reference to the adapter.
	 */
	private static class ViewHolder {
		public TextView listr_tv_prod_name;
		public TextView listr_tv_brand;
		public TextView listr_tv_category;
		public TextView listr_tv_spancop;
		public TextView listr_tv_annual_opty;
		public TextView listr_tv_type;
		public TextView listr_tv_competing_brand;
	}
}
