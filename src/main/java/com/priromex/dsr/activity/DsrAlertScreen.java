/*
 * Shows a report page inside a Cordova web view, fetching the page's address from the server
 * first. When onResume finds the static toRefresh flag set, it clears the flag and runs
 * VerifyAuthenticatedUser. That task posts the stored user id and token as JSON on a background
 * thread, and on a "Success" status loads the returned url plus
 * DSRAppConstant.getAlertUrlSuffix(). While pages load, MyWebViewClient drives the one progress
 * dialog through progressHandler messages. Any URL containing event=showDashBoard records the
 * login time and returns to DSRDayScreen. A failed fetch, the back key and the header button all
 * lead to the day screen as well.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.config.DSRAppConstant;
import com.priromex.dsr.preference.DSRPreference;
import com.priromex.dsr.utility.DSRBasicUtils;
import com.priromex.dsr.utility.SingletoneWebview;
import com.priromex.salesexec.R;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class DsrAlertScreen extends Activity implements CordovaInterface ,View.OnClickListener, View.OnTouchListener  {

	private ImageView lHeaderRightButton;
	private TextView header_title = null;
	private ImageView lHeaderLeftButton;
	private DSRBasicUtils isdUtils;
	private DSRPreference isdPreference;

	private Context mContext;

	/**
	 * The screen's one dialog: updateProgress reuses it while it is showing, and onDestroy
	 * dismisses it.
	 */
	private ProgressDialog pdialog;

	public static final byte FROM_SETTINGS = 21;
	public static final byte FROM_RETAIL = 22;

	public static byte prevScreen = FROM_SETTINGS;
	/**
	 * Checked and cleared in onResume, so the report is fetched once for each time this flag is
	 * set to true.
	 */
	public static boolean toRefresh = true;
	public static boolean addIsUptodate = false;
	public static boolean updateIsUptodate = false;
	public static boolean isSyncSuccess = false;
	private CordovaWebView myWebView ;


	//	Handler messages
	private final int SHOW_PROGRESS = 1;
	private final int CANCEL_PROGRESS = 2;

	private String fetchedurl = "";
	private String username = "";
	private String password = "";


	//	Handler runs on Main UI thread
	private Handler progressHandler = new Handler() {
		public void handleMessage(Message pMessage) {
			switch(pMessage.what) {
			case SHOW_PROGRESS: {
				updateProgress("Loading...");
			}
			break;
			case CANCEL_PROGRESS:{
				dismissProgress();
			}
			break;
			}//End of switch() 
		}//End of handleMessage() 
	};//End of progressHandler

	//  Called when the activity is first created. 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SingletoneWebview.InitInstance();
		setContentView(R.layout.scr_isr_alert_webview);
		initVar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the task starts, so later resumes do not send another request
		// until the flag is set again.
		if(toRefresh){
			toRefresh = false;
			new VerifyAuthenticatedUser().execute();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) 
	{
		// Inflate the layout
		return inflater.inflate(R.layout.dynamic_priromex_web_app, container, false);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves the web view's state into the same bundle that onRestoreInstanceState later hands
		// back to restoreState.
		myWebView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		myWebView.restoreState(savedInstanceState);    
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	/************************************************************************************
	 * Method: initVar
	 * Functionality: This method is invoked from onCreate() method it self. First this
	 * 			initializes all the instance variables to their corresponding view items
	 * 			using the findViewById() method.
	 *************************************************************************************/
	private void initVar() {

		/*****************************************************************************
		 * Find instance variable for header buttons and set text for center button
		 *****************************************************************************/

		this.header_title = (TextView)findViewById(R.id.header_title);		/*Center text title*/
		this.header_title.setText("Report");

		this.lHeaderLeftButton = (ImageView)findViewById(R.id.btn_header_left);
		this.lHeaderLeftButton.setVisibility(View.VISIBLE);	/*Left button*/
		this.lHeaderLeftButton.setOnClickListener(this);

		this.isdUtils = new DSRBasicUtils(this);
		this.isdPreference = new DSRPreference(this);
		this.mContext=getApplicationContext();

		myWebView = (CordovaWebView) findViewById(R.id.follow_web);

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSavePassword(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setEnableSmoothTransition(true);
		webSettings.getDefaultZoom();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		myWebView.setScrollbarFadingEnabled(true);

		//get the default UserAgent String
		String UserAgent = myWebView.getSettings().getUserAgentString();
		// Appends a marker to the default user agent so the loaded pages can tell they run inside
		// this app.
		UserAgent +=" Webview priroMex";	
		myWebView.getSettings().setUserAgentString(UserAgent);

		// Page scripts can reach MyJavaScriptInterface as the global object "Android".
		myWebView.addJavascriptInterface(new MyJavaScriptInterface(DsrAlertScreen.this), "Android");
		myWebView.setWebViewClient(new MyWebViewClient());

		// The activity's setProgress expects 0 to 10000 while the web view reports 0 to 100, so a
		// progress of 45 becomes 4500.
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different scales.
				DsrAlertScreen.this.setProgress(progress * 100);
			}
		});

	}/*End of initVar() */

	/************************************************************************************************
	 * Method	: onClick(View)
	 * parameter: View
	 * Functionality : Click handler; the header's back button goes back to the day screen
	 ************************************************************************************************/
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.btn_header_left: goBack(); break;
		}
	} /* End of onClick(View) */

	/************************************************************************************************
	 * Method	: updateProgress(String)
	 * parameter: String
	 * Functionality : Shows the progress dialog with the given message, or updates the message
	 * 				if the dialog is already showing
	 *************************************************************************************************/
	private void updateProgress(String pMessage){
		// Reusing the showing dialog keeps repeated SHOW_PROGRESS messages from stacking dialogs.
		// For example, two page starts before any finish give one dialog whose message is set
		// twice.
		if((pdialog!=null) && (pdialog.isShowing())){
			pdialog.setMessage(pMessage);
		}
		else{
			// Indeterminate dialog with an empty title, kept in pdialog so dismissProgress can
			// find it.
			pdialog = ProgressDialog.show(DsrAlertScreen.this, "",pMessage, true);
		}
	}/*End of updateProgress()*/


	private void dismissProgress() {
		if ((pdialog != null) && (pdialog.isShowing())) {
			pdialog.dismiss();
		}
	}/*End of dismissProgress()*/ 

	@Override
	protected void onDestroy() {
		// Dismisses the dialog first, so it is not left attached to a window that is going away.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}/*End of onBackPressed() */

	/**
	 * Returning true marks the back key as handled; this path and onBackPressed both end in
	 * goBack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is handled by goBack()
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		// Any other key falls through to the default system behavior
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back always leads to the day screen, whichever screen came before.
	 */
	private void goBack() {
		gotoDSRDayScreen();
	}

	private void gotoDSRMenuScreen() {
		startActivity(new Intent(this, DSRMenuScreen.class)
		.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing day screen forward instead of stacking a
	 * new instance.
	 */
	private void gotoDSRDayScreen() {
		startActivity(new Intent(this, DSRDayScreen.class)
		.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	private void gotoDSRCustListScreen() {
		startActivity(new Intent(this, DSRCustListScreen.class)
		.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}

	class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Callable from page scripts; a null html is logged and any other value is ignored.
		 */
		@SuppressWarnings("unused")
		public void showHTML(String html) {
			if (html == null){
				Log.d("on showHTML", "HTML is null");
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("on shouldOverrideUrlLoading", "" + url);
			
			// A dashboard URL ends the web flow: the current time in milliseconds is stored as the
			// last login, the day screen is opened, and returning true keeps the view from loading
			// that URL.
			if (url.contains("event=showDashBoard")) {

				DSRApp.dsrPreference.setLastLogin(new Date().getTime());
				gotoDSRDayScreen();
				return true;
			} else {
				Log.e("Else in should overide", "executed"); 
				view.loadUrl(url);
				return false;
			}
		}

		@Override
		public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL certificate error cancels the load, so such a page is not shown.
			handler.cancel();
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// A reload of a page that came from a form post resends the form data without asking.
			resend.sendToTarget();
			Log.e("onFormResubmission", "resend");
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			System.err.println("onReceivedError : Error on loading");
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e("on page started url"," " + url);
			// The same dashboard check runs when a load starts; the load is stopped and no
			// progress dialog is shown for it.
			if (url.contains("event=showDashBoard")) {
				view.stopLoading();
				DSRApp.dsrPreference.setLastLogin(new Date().getTime());
				gotoDSRDayScreen();
			}else{
				super.onPageStarted(view, url, favicon);
				// Each other page start shows or updates the dialog, and onPageFinished posts
				// CANCEL_PROGRESS to close it.
				progressHandler.sendEmptyMessage(SHOW_PROGRESS);
			}
		}/*End of onPageStarted() */

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("on page finished url","" + url);
			super.onPageFinished(view, url);
			progressHandler.sendEmptyMessage(CANCEL_PROGRESS);
		}/*End of onPageFinished() */

	}

	/**
	 * doInBackground returns the response body, or null on a protocol or I/O failure;
	 * onPostExecute then decides on the main thread.
	 */
	class VerifyAuthenticatedUser extends AsyncTask<String , String , String >{

		@Override
		protected String doInBackground(String... urls){
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(DSRApp.dsrPreference.getBaseUrl()+ "/getUrlForMobileWebApp/");
			try { 

				JSONObject json = new JSONObject();
				String jsonString = "";
				// If building the JSON fails, jsonString stays empty and the request is still
				// posted with that body.
				try {
					json.put("user_id", DSRApp.dsrPreference.getUserId());
					json.put("Token", DSRApp.dsrPreference.getToken());
					jsonString = json.toString();

				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("JSONException : ", e.toString());
				}
				StringEntity se = new StringEntity(jsonString);
				httppost.setEntity(se);

				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json");
				// Create a response handler 
				ResponseHandler<String> responseHandler = new BasicResponseHandler(); 
				// BasicResponseHandler returns the body as a string and throws for a status of 300
				// or above, so a non-2xx reply also ends up as null below.
				return httpclient.execute(httppost, responseHandler);
			} 
			catch (ClientProtocolException e){
				Log.e("ClientProtocolException : ", e.toString());
				return null;
			}
			catch (IOException e){
				Log.e("IOException : ", e.toString());
				return null;
			}
			finally {
				// Runs whether execute returned or threw, releasing the client's connections for
				// this one request.
				httpclient.getConnectionManager().shutdown();
			}
		} 

		protected void onPreExecute(){
			// The dialog shown here stays up on success until the loaded page finishes and
			// CANCEL_PROGRESS closes it.
			updateProgress("Loading...");
		}

		protected void onPostExecute(String responseString) {
			Log.e("responseString : ",""+responseString);
			if(responseString == null){
				dismissProgress();
				alertUserP(DsrAlertScreen.this,"Error" ,"Report not available", "OK");
				return;
			}

			try {
				JSONObject responseJson = new JSONObject(responseString);
				// The status match ignores case, so "success" and "SUCCESS" also pass; a missing
				// "url" key throws JSONException and goes to the error path.
				if(responseJson.has("status") && responseJson.getString("status").equalsIgnoreCase("Success")){
					myWebView.loadUrl(responseJson.getString("url")+ DSRAppConstant.getAlertUrlSuffix());
                    // Returning here skips the error alert and leaves the dialog showing for the
                    // page load.
                    return;
				}
				else{

					dismissProgress();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
				Log.e("JSONException : ", e1.toString());
				dismissProgress();
			}
			// Reached when the status is not success or the JSON could not be parsed.
			alertUserP(DsrAlertScreen.this,"Error" ,"Report not available", "OK");
		}
	}

	public void cancelLoadUrl() {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Object onMessage(String arg0, Object arg1) {
		return null;
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin arg0) {

	}

	@Override
	public void startActivityForResult(CordovaPlugin arg0, Intent arg1, int arg2) {

	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return null;
	}

	/**
	 * The dialog cannot be cancelled, so its one button is the only way out, and that button goes
	 * to the day screen.
	 */
	public void alertUserP(Context context, String title, String msg, String btn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title)
		.setCancelable(false)
		.setPositiveButton(btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				gotoDSRDayScreen();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}


}
