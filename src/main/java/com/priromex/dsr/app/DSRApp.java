/*
 * On start, this stores the application context in a static field, makes sure the local database
 * file exists and opens it, builds the shared preference and utility helpers, then schedules a
 * repeating wakeup broadcast to DSRTVReceiver. The static fields are shared by the rest of the
 * app.
 */
package com.priromex.dsr.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.priromex.dsr.config.DSRAppConfig;
import com.priromex.dsr.db.DSRDataBaseHelper;
import com.priromex.dsr.db.DSRLocalDBStorage;
import com.priromex.dsr.preference.DSRPreference;
import com.priromex.dsr.receiver.DSRTVReceiver;
import com.priromex.dsr.utility.DSRBasicUtils;

import java.util.Date;

public class DSRApp extends Application{
	public final static String TAG = "DSRApp";
	
	public static Context dsrContext;
	public static DSRLocalDBStorage dsrLdbs = new DSRLocalDBStorage();
	private static DSRDataBaseHelper dsrDataBaseHelper;
	public static DSRPreference dsrPreference;
	public static DSRBasicUtils dsrUtils;
	public void onCreate() {	
		super.onCreate();
		dsrContext = this;
		initDB();
		dsrPreference = new DSRPreference(this);
		dsrUtils =  new DSRBasicUtils(this);
		initTokenValidator();
	}
	private void initDB(){
		if(dsrDataBaseHelper==null){
			dsrDataBaseHelper = new DSRDataBaseHelper(this);
		}
		
		// If checkDataBase finds no file at its fixed path, DSRLocalDBStorage creates it before
		// openDataBase sets the helper's dsrDB handle.
		if(!dsrDataBaseHelper.checkDataBase()){
			dsrLdbs.createDataBase(this);
		}
		dsrDataBaseHelper.openDataBase();
	}
	public static void isDbCreated(){
		// Call only after onCreate has run initDB, since dsrDataBaseHelper is set there.
		if(dsrDataBaseHelper.checkDataBase()){
    		Log.e("checkDataBase", "found");
    	}else{
    		Log.e("checkDataBase", "not found");
    	}
	}

	private void initTokenValidator(){
		Log.e("initTokenValidator", "called");
		
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		 Intent i = new Intent(getApplicationContext(), DSRTVReceiver.class);
		 PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0,  i, 0);
		 // The first broadcast fires 10000 ms (10 s) after start, then every LOGIN_CHECKUP_TIME ms
		 // (two hours). Each start sets the alarm again with a matching PendingIntent, which
		 // replaces the earlier alarm.
		 am.setRepeating(AlarmManager.RTC_WAKEUP, new Date().getTime() +10000,  DSRAppConfig.LOGIN_CHECKUP_TIME, pi);
	}
}
