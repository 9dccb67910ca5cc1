/*
 * Hosts a Cordova web view that, on its first resume, signs in to a server by POSTing the login
 * name and password taken from the launching intent, then lets the user browse the returned pages.
 * Page events from MyWebViewClient go to progressHandler on the UI thread, which shows or
 * dismisses a single shared progress dialog. The header button and the device back key step back
 * through web history before closing the screen, and the bottom bar buttons bring other app
 * screens forward. The public static flags live outside any one instance, and toRefresh decides
 * whether a resume sends the login post again.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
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

import com.priromex.dsr.preference.DSRPreference;
import com.priromex.dsr.utility.DSRBasicUtils;
import com.priromex.dsr.utility.SingletoneWebview;
import com.priromex.salesexec.R;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;

/**
 * Its a Web View which loads the dynamic webpages based on the url passed in the intent.
 * This class will give the functionality that which screeen need to open based on user selection.
 */
public class DsrDynamicWebApp extends Activity implements CordovaInterface, View.OnClickListener,View.OnTouchListener{
	/**
	 * Found in initVar and given its text in onResume, so it is only usable after onCreate has
	 * run.
	 */
	private TextView header_title = null;
	public static final byte FROM_SETTINGS 	= 21;
	public static final byte FROM_RETAIL 		= 22;
	/**
	 * Static, so one value is shared by every instance and can be set from any class before this
	 * screen starts.
	 */
	public static byte prevScreen 				= FROM_SETTINGS;

	/**
	 * Starts true, and onResume clears it after posting the login. Later resumes, such as coming
	 * back from the menu or sync screen, keep the current page until some code sets it true again.
	 */
	public static boolean toRefresh 			= true;
	public static boolean addIsUptodate 		= false;
	public static boolean updateIsUptodate 		= false;
	public static boolean isSyncSuccess 		= false;

	private Context mContext;
	private CordovaWebView myWebView;
	/**
	 * Message codes for progressHandler, sent from onPageStarted and onPageFinished.
	 */
	private final int SHOW_PROGRESS=1;
	private final int CANCEL_PROGRESS=2;
	private ImageView lHeaderLeftButton;
	private ImageView lHeaderRightButton;
	private DSRBasicUtils isdUtils;
	private DSRPreference isdPreference;

	/** This Progress dialog for Web. */
	private ProgressDialog pdialog;


	/**
	 * Replaced in onCreate by the intent extras. A missing extra gives null rather than this empty
	 * default.
	 */
	private String fetchedurl="";
	private String username="";
	private String password="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent dynamicwebappintent = getIntent();
		fetchedurl =dynamicwebappintent.getStringExtra("fetchedurl");
		username =dynamicwebappintent.getStringExtra("username");
		password =dynamicwebappintent.getStringExtra("password");
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SingletoneWebview.InitInstance();
		setContentView(R.layout.dynamic_priromex_web_app);
		// Runs after setContentView, since every findViewById in initVar needs the inflated
		// layout.
		initVar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: on the first resume toRefresh is true, so the login is posted and the flag
		// becomes false. A second resume then skips this block and leaves the loaded page alone.
		if(toRefresh){
			toRefresh = false;
			// The credentials go in the body of a POST, encoded, so that they stay out of the URL.
			String postdata="loginName="+Uri.encode(username)+"&passWord="+Uri.encode(password)+"&action=base&event=validate&applicationtype=mobile";
			// postUrl sends these bytes as the request body. After encoding, the string holds only
			// ASCII, so the default charset in getBytes does not change it.
			myWebView.postUrl(fetchedurl, postdata.getBytes());
			header_title.setText("priroMex CRM");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dynamic_priromex_web_app, container, false);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves the web view's back and forward list into the same bundle, and
		// onRestoreInstanceState reads it back after the superclass restores. myWebView is set in
		// onCreate, so it is non-null by either call.
		myWebView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		myWebView.restoreState(savedInstanceState);
	}
	/**
	 * Returning false does not consume the event, so the view's normal touch handling still runs.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
	private void initVar(){

		header_title = (TextView)findViewById(R.id.header_title);
		lHeaderLeftButton = (ImageView) findViewById(R.id.btn_header_left);
		// The left header button is made visible and sent to goBack through onClick.
		lHeaderLeftButton.setVisibility(View.VISIBLE);
		lHeaderLeftButton.setOnClickListener(this);
		findViewById(R.id.bottombar_one).setOnClickListener(this);
		findViewById(R.id.bottombar_three).setOnClickListener(this);
		findViewById(R.id.bottombar_four).setOnClickListener(this);

		isdUtils = new DSRBasicUtils(this);
		isdPreference = new DSRPreference(this);
		mContext = getApplicationContext();
		myWebView = (CordovaWebView) findViewById(R.id.follow_web);

		/// Set All Webview Setting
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
		// Every load goes to the network instead of reusing a cached copy, even though the app
		// cache is switched on above.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		myWebView.setScrollbarFadingEnabled(true);
		//UA change

		String UserAgent=myWebView.getSettings().getUserAgentString();
		// The marker is appended to the default string, so the server sees it in the User-Agent
		// header of every request from this view.
		UserAgent=UserAgent+" Webview priroMex";
		myWebView.getSettings().setUserAgentString(UserAgent);

		//exposes MyJavaScriptInterface to the page's js as "Android", e.g. "Android.showHTML"
		myWebView.addJavascriptInterface(new MyJavaScriptInterface(this),"Android");
		// This client drives the progress dialog through progressHandler.
		myWebView.setWebViewClient(new MyWebViewClient());

		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebChromeClient reports 0 to 100, while Activity.setProgress expects 0 to 10000,
				// so 45 becomes 4500.
				setProgress(progress * 100);
			}
		});
	}
	@Override
	public void onClick(View pView) {
		// Each bottom bar id opens its screen, and the header button goes back, matching the
		// listeners attached in initVar.
		switch (pView.getId()) {

		case R.id.bottombar_one:
			gotoDSRMenuScreen();
			break;
		case R.id.bottombar_three:
			gotoDSRSyncScreen();
			break;
		case R.id.bottombar_four:
			gotoDSRCustListScreen();
			break;

		case R.id.btn_header_left: 
			goBack();
			break;

		default:
			break;
		}

	}

	/** Its a method to display progress dialog.
	 * @param msg Message should display to user.
	 */
	private void updateProgress(String msg) {
		// A dialog that is already showing only gets its text changed, so repeated page starts
		// never stack dialogs. A new dialog is indeterminate.
		if (pdialog != null && (pdialog.isShowing())) {
			pdialog.setMessage(msg);
		} else {
			pdialog = ProgressDialog.show(this, "", msg, true);
		}
	}

	/** Its method is used to dismiss progress dialog.*/
	private void dismissProgress() {
		// Does nothing when no dialog exists or none is showing.
		if (pdialog != null && (pdialog.isShowing())) {
			pdialog.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		// Dismisses before the window goes away, so the dialog does not outlive its activity.
		dismissProgress();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Consuming the back key here means the framework's own back handling, which would
			// call onBackPressed, is not reached for this key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void goBack() {
		// Each back press steps one page back in the web history, and the activity closes only
		// once there is no history left.
		if(myWebView.canGoBack()){

			myWebView.goBack();

		}else{
			finish();
		}
	}
	private void gotoDSRMenuScreen() {
		// REORDER_TO_FRONT brings an existing instance of the menu screen forward instead of
		// creating a second one.
		Intent intent = new Intent( this, DSRMenuScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);	
	}
	private void gotoDSRCustListScreen() {
		Intent intent = new Intent( this, DSRCustListScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);	}
	/** showHTML -  is used to get the content view.*/
	class MyJavaScriptInterface{
		Context mContext;
		// Constructor
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		/**
		 * Page script calls this as Android.showHTML, and it only logs when it receives null.
		 */
		public void showHTML(String html){
			if (html == null) {
				Log.d("on showHTML","HTML is null");
			}
		}
	}
	private class MyWebViewClient extends WebViewClient{
		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so the page is not shown.
			handler.cancel() ;
		}
		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// Re-sends the POST data whenever a page that came from a form post is reloaded, for
			// example the login result page.
			resend.sendToTarget();
			Log.d("onFormResubmission","resend");
		}
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,String host, String realm) {
		}
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			System.err.println("onReceivedError : Error on loading");
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("on page started url", " "+url);
			super.onPageStarted(view, url, favicon);
			// Fires for every page start, including redirects, and each one shows or reuses the
			// dialog.
			progressHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d("on page finished url", ""+url);
			super.onPageFinished(view, url);
			progressHandler.sendEmptyMessage(CANCEL_PROGRESS);

			Log.d("on page finished", "after updateBottomBar");
		}
	}
	/**
	 * Created while the activity is being constructed on the main thread, so it binds to the main
	 * looper. The dialog calls in handleMessage therefore run on the UI thread.
	 */
	private Handler progressHandler  = new Handler() {
		public void handleMessage(Message pMessage) {
			switch (pMessage.what) {
			case SHOW_PROGRESS:
				updateProgress("Loading...");
				break;
			case CANCEL_PROGRESS:
				dismissProgress();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shows a dialog that cannot be dismissed by back or outside touches, only by its single
	 * button.
	 */
	public void alertUserP(Context context,String title, String msg,String btn) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg)
		.setTitle(title)
		.setCancelable(false)
		.setPositiveButton(btn,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Of the CordovaInterface methods from here on, only getActivity returns a value. The rest do
	 * no work or return null.
	 */
	@Override
	public void cancelLoadUrl() {

	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public Context getContext() {
		return null;
	}
	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {

	}
	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {

	}
	@Override
	public ExecutorService getThreadPool() {
		return null;
	}
	/**
	 * Like the other bottom bar handlers, this brings an existing sync screen to the front when
	 * one exists.
	 */
	private void gotoDSRSyncScreen() {
		Intent intent = new Intent( this, DSRSyncScreen.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);		
	}
}
