/*
 * Holds app-wide constants. LOGIN_CHECKUP_TIME is in milliseconds, as passed to AlarmManager:
 * 7200000 ms is two hours.
 */
package com.priromex.dsr.config;

public class DSRAppConfig {
	public static final String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
	public static final String API_KEY = "YOUR_API_KEY";
	public static final long LOGIN_CHECKUP_TIME = 7200000L;
	public static final long AUTO_LOGOUT_THRESHOLD = 86400000L;
	public static final int SPLASH_TIMEDELAY = 3000;
	public static final int MAX_LOGIN_ATTEMPT = 5;
}
