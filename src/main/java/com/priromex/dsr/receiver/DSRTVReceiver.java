/*
 * On each broadcast, compares the current time with the stored last-login time. Once the gap
 * exceeds the threshold, it clears both the login flag and the token flag. The validation time is
 * stored in every case.
 */
package com.priromex.dsr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.priromex.dsr.config.DSRAppConfig;
import com.priromex.dsr.preference.DSRPreference;

/**
 * The token check that DSRApp schedules every DSRAppConfig.LOGIN_CHECKUP_TIME: a login older than
 * DSRAppConfig.AUTO_LOGOUT_THRESHOLD is logged out.
 */
public class DSRTVReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DSRPreference dsrPreference = new DSRPreference(context);
		long now = System.currentTimeMillis();
		// Strictly greater: a gap exactly equal to the threshold keeps the login.
		if (now - dsrPreference.getLastLogin() > DSRAppConfig.AUTO_LOGOUT_THRESHOLD) {
			Log.e("DSRTVReceiver", "login expired");
			dsrPreference.setIsLoggedIn(false);
			dsrPreference.setIsTokenValid(false);
		}
		dsrPreference.setLastValidatedTime(now);
	}
}
