/*
 * Stand-in for Cordova 2.x's CordovaInterface: what an activity hosting a CordovaWebView offers.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	void setActivityResultCallback(CordovaPlugin plugin);

	Activity getActivity();

	Context getContext();

	void cancelLoadUrl();

	Object onMessage(String id, Object data);

	ExecutorService getThreadPool();
}
