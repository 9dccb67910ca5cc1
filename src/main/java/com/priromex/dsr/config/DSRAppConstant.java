package com.priromex.dsr.config;

public class DSRAppConstant {
	/** The buying frequency list follows the type: "Regular" gets the regular one. */
	public static final String[] PRODUCT_TYPES = { "Regular", "Project" };
	public static final String[] UOM = { "Nos", "Kg", "Litre", "Metre", "Box" };
	public static final String[] BUYING_FREQUENCY_REGULAR = { "Weekly", "Monthly", "Quarterly", "Half Yearly", "Yearly" };
	public static final String[] BUYING_FREQUENCY_PROJECT = { "One Time", "Phase Wise" };

	/** Appended to the web app URL the server gives for the report (which already has a query). */
	public static String getAlertUrlSuffix() {
		return "&action=report&applicationtype=mobile";
	}
}
