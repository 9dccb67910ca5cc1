/*
 * Robolectric tests of the menu screen and the pages it opens, run against an HTTP stub whose
 * local address becomes the stored base URL. The report screen asks the backend through AsyncTask
 * work held on a paused executor, so openReport runs that work and idles the main looper before
 * returning. Further tests cover the report without a user, the dashboard link that records a
 * login, and the web CRM view that posts credentials through a WebView shadow. The last test
 * checks the bottom bar of two screens.
 */
package com.priromex.dsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.priromex.dsr.activity.DSRCustDetailScreen;
import com.priromex.dsr.activity.DSRCustListScreen;
import com.priromex.dsr.activity.DSRDayScreen;
import com.priromex.dsr.activity.DSRMenuScreen;
import com.priromex.dsr.activity.DSRPlanListScreen;
import com.priromex.dsr.activity.DSRSyncScreen;
import com.priromex.dsr.activity.DsrAlertScreen;
import com.priromex.dsr.activity.DsrDynamicWebApp;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.config.DSRAppConstant;
import com.priromex.dsr.model.CustomerData;
import com.priromex.salesexec.R;
import com.sun.net.httpserver.HttpServer;

import crmstub.CrmBackendStub;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** The menu, the report, the web CRM view and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MenuWebTest {
	/**
	 * Started for each test in setUp and stopped in tearDown, so no port stays bound between
	 * tests.
	 */
	private HttpServer backend;
	private String base;
	/**
	 * An instance field, so each test gets its own executor, and tasks wait there until runAll.
	 */
	private PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		backend = CrmBackendStub.start(0);
		base = "http://127.0.0.1:" + backend.getAddress().getPort();
		DSRApp.dsrPreference.setBaseUrl(base);
		// Sends AsyncTask work to the paused executor instead of running it at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDown() {
		backend.stop(0);
	}

	private static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Opens the report from the menu and lets it ask the backend. */
	private DsrAlertScreen openReport() {
		Activity menu = Robolectric.buildActivity(DSRMenuScreen.class).setup().get();
		menu.findViewById(R.id.btnDsrReport).performClick();
		DsrAlertScreen report = Robolectric.buildActivity(DsrAlertScreen.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// Runs the backend request, then idles the main looper so its result reaches the screen.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return report;
	}

	@Test
	public void theReportOfASignedInUserLoadsTheUrlTheBackendGives() {
		DSRApp.dsrPreference.setUserId("u1");
		DSRApp.dsrPreference.setToken("t1");
		DsrAlertScreen report = openReport();
		WebView web = (WebView) report.findViewById(R.id.follow_web);
		// With user u1 and a token stored, the loaded URL is the base, the web app path, the user
		// id and the alert suffix.
		assertEquals(base + "/mobileWebApp/?user_id=u1" + DSRAppConstant.getAlertUrlSuffix(), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutAUserTheReportIsNotAvailableAndOkLeadsToTheDay() {
		// No user id is stored, so the screen must show the not-available alert.
		DsrAlertScreen report = openReport();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Report not available", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK on that alert moves to the day screen.
		assertEquals(DSRDayScreen.class.getName(), nextScreen(report));
	}

	@Test
	public void theDashboardPageRecordsTheLoginAndItAndBackOpenTheDay() {
		DsrAlertScreen report = openReport();
		// Takes out any intent started while opening, so the next read sees only what the
		// dashboard URL starts.
		shadowOf(report).getNextStartedActivity();
		WebView web = (WebView) report.findViewById(R.id.follow_web);
		// The client consumes a URL with event=showDashBoard by returning true, storing a login
		// time and opening the day screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/app?event=showDashBoard"));
		assertTrue(DSRApp.dsrPreference.getLastLogin() > 0);
		assertEquals(DSRDayScreen.class.getName(), nextScreen(report));

		// Back and the header's left button each lead to the day screen as well.
		report.onBackPressed();
		assertEquals(DSRDayScreen.class.getName(), nextScreen(report));
		report.findViewById(R.id.btn_header_left).performClick();
		assertEquals(DSRDayScreen.class.getName(), nextScreen(report));
	}

	/** A WebView that keeps what is posted to it. */
	@Implements(WebView.class)
	public static class ShadowPostingWebView extends ShadowWebView {
		/**
		 * Static so the test body can read what the activity posted without a handle on the shadow
		 * instance.
		 */
		static String postedUrl;
		static String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// Decodes the body as UTF-8 so the test can compare it as text.
			postedData = new String(postData, StandardCharsets.UTF_8);
		}
	}

	@Test
	@Config(shadows = ShadowPostingWebView.class)
	public void theWebCrmViewPostsTheCredentialsOfItsExtrasAndBackWalksItsHistory() {
		// The CRM address comes from the second base URL, here the stub's /crm path.
		DSRApp.dsrPreference.setBaseUrl2(base + "/crm");
		DSRApp.dsrPreference.setUserName("asha");
		// A password holding &, a space and # shows whether each value is URL-encoded in the
		// posted form.
		DSRApp.dsrPreference.setUserPass("p&w #1");
		Activity menu = Robolectric.buildActivity(DSRMenuScreen.class).setup().get();
		menu.findViewById(R.id.btnDynamiciSteerApp).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		Activity crm = Robolectric.buildActivity(DsrDynamicWebApp.class, open).setup().get();
		WebView web = (WebView) crm.findViewById(R.id.follow_web);
		assertEquals(base + "/crm", ShadowPostingWebView.postedUrl);
		// & becomes %26, the space %20 and # %23, and the fields follow in a fixed order.
		assertEquals("loginName=asha&passWord=p%26w%20%231&action=base&event=validate&applicationtype=mobile", ShadowPostingWebView.postedData);
		// The page is posted, not loaded, so no loaded URL is recorded.
		assertEquals(null, shadowOf(web).getLastLoadedUrl());

		// With history available, the header's left button goes back once in the WebView instead
		// of leaving the screen.
		shadowOf(web).setCanGoBack(true);
		crm.findViewById(R.id.btn_header_left).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void theBottomBarOpensTheMenuTheSyncAndTheCustomerList() {
		// The plan list reads the customer from a static field, so one with key c1 is placed there
		// first.
		DSRCustDetailScreen.currentCustomer = new CustomerData();
		DSRCustDetailScreen.currentCustomer.setCmkey("c1");
		Activity plans = Robolectric.buildActivity(DSRPlanListScreen.class).setup().get();
		// Buttons one, three and four open the menu, the sync screen and the customer list.
		plans.findViewById(R.id.bottombar_one).performClick();
		assertEquals(DSRMenuScreen.class.getName(), nextScreen(plans));
		plans.findViewById(R.id.bottombar_three).performClick();
		Intent sync = shadowOf(plans).getNextStartedActivity();
		assertEquals(DSRSyncScreen.class.getName(), sync.getComponent().getClassName());
		plans.findViewById(R.id.bottombar_four).performClick();
		assertEquals(DSRCustListScreen.class.getName(), nextScreen(plans));

		// Built from the bar's intent; the sync screen's header reads Sync, and its own button one
		// opens the menu.
		Activity syncScreen = Robolectric.buildActivity(DSRSyncScreen.class, sync).setup().get();
		assertEquals("Sync", ((TextView) syncScreen.findViewById(R.id.header_title)).getText().toString());
		syncScreen.findViewById(R.id.bottombar_one).performClick();
		assertEquals(DSRMenuScreen.class.getName(), nextScreen(syncScreen));
	}
}
