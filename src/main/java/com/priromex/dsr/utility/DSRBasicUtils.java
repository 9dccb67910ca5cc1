/*
 * Wraps a context to answer whether a network is connected, asking the connectivity service for
 * its active network.
 */
package com.priromex.dsr.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DSRBasicUtils {
	private Context mContext;

	public DSRBasicUtils(Context context) {
		mContext = context;
	}

	/** Whether the device has a connected network. */
	public boolean isNetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
