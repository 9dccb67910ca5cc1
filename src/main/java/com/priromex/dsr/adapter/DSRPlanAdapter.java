package com.priromex.dsr.adapter;

import android.app.Activity;

import com.priromex.dsr.db.DSRTableCreate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An Adapter for the visit plans of a customer; each row shows the plan's title.
 */
public class DSRPlanAdapter extends DSRCustAdapter {

	public DSRPlanAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, titles(d));
	}

	private static ArrayList<String> titles(ArrayList<HashMap<String, String>> plans) {
		ArrayList<String> titles = new ArrayList<String>();
		for (HashMap<String, String> plan : plans) {
			titles.add(plan.get(DSRTableCreate.COLOUMNS_EVENT_MASTER.event_title.name()));
		}
		return titles;
	}
}
