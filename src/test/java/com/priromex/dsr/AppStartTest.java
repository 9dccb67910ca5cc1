/*
 * Robolectric tests of start-up. Each test begins from a deleted database and a fresh application
 * onCreate. They check that the tables exist and are empty, that rows survive a second onCreate,
 * and that the scheduled alarm runs the login check. The last two tests put the stored last-login
 * time one minute to either side of the auto-logout threshold. One fires the alarm's pending
 * intent and the other calls the receiver directly.
 */
package com.priromex.dsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.priromex.dsr.activity.DSRCustListScreen;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.config.DSRAppConfig;
import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.dsr.receiver.DSRTVReceiver;
import com.priromex.salesexec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Deletes the database file and reruns onCreate, so every test sees the tables exactly as
		// a fresh install creates them.
		DSRTestDB.freshInstall();
	}

	@Test
	public void freshStartCreatesEmptyTablesAndTheLauncherListsNothing() {
		assertTrue(new File(DSRTestDB.PATH).exists());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DSRTestDB.PATH, null, SQLiteDatabase.OPEN_READONLY);
		for (String table : new String[] { DSRTableCreate.TABLE_CONTACT_MASTER, DSRTableCreate.TABLE_EVENT_MASTER,
				DSRTableCreate.TABLE_CUSTOMERWISE_TARGET, DSRTableCreate.TABLE_CATEGORY_MASTER,
				DSRTableCreate.TABLE_PRODUCT_MASTER, DSRTableCreate.TABLE_STAGE_MASTER }) {
			// The table name is the failure message, so the report names whichever table is not
			// empty.
			assertEquals(table, 0, android.database.DatabaseUtils.queryNumEntries(db, table));
		}
		db.close();

		DSRCustListScreen launcher = Robolectric.buildActivity(DSRCustListScreen.class).setup().get();
		assertEquals("Customers", ((TextView) launcher.findViewById(R.id.header_title)).getText().toString());
		// With an empty contact table the launcher's list has no entries at all.
		assertEquals(0, ((ListView) launcher.findViewById(R.id.nameEntryList)).getAdapter().getCount());
	}

	@Test
	public void secondStartKeepsTheRows() {
		DSRTestDB.insert(DSRTableCreate.TABLE_CONTACT_MASTER, "cmkey", "c1", "company_name", "Alpha Traders");
		// A second onCreate must open the existing file instead of recreating it, or the inserted
		// row would be lost.
		app.onCreate();
		assertEquals("Alpha Traders", DSRTestDB.value(DSRTableCreate.TABLE_CONTACT_MASTER, "company_name", "cmkey = 'c1'"));
		// Only checks that a case-differing search over the contact table returns a non-null
		// result.
		assertTrue(DSRApp.dsrLdbs.fetchLikeCompanies(app, DSRTableCreate.TABLE_CONTACT_MASTER, "alpha", null) != null);
	}

	@Test
	public void theScheduledTokenCheckLogsOutAnOldLogin() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// setUp's onCreate has already registered the alarm, and its repeat interval must equal
		// the check-up period.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(DSRAppConfig.LOGIN_CHECKUP_TIME, alarm.getIntervalMs());

		DSRApp.dsrPreference.setIsLoggedIn(true);
		DSRApp.dsrPreference.setIsTokenValid(true);
		// One minute past the threshold: the gap is the threshold plus 60000 ms, which is above
		// the limit.
		DSRApp.dsrPreference.setLastLogin(System.currentTimeMillis() - DSRAppConfig.AUTO_LOGOUT_THRESHOLD - 60000);
		alarm.operation.send();
		// Sending the pending intent queues the broadcast on the main looper; idling runs
		// onReceive before the assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(DSRApp.dsrPreference.isLoggedIn());
		assertFalse(DSRApp.dsrPreference.isTokenValid());
		assertTrue(DSRApp.dsrPreference.getLastValidatedTime() > 0);
	}

	@Test
	public void theTokenCheckKeepsARecentLogin() {
		DSRApp.dsrPreference.setIsLoggedIn(true);
		DSRApp.dsrPreference.setIsTokenValid(true);
		// One minute inside the threshold: the gap is the threshold minus 60000 ms, so both flags
		// stay set.
		DSRApp.dsrPreference.setLastLogin(System.currentTimeMillis() - DSRAppConfig.AUTO_LOGOUT_THRESHOLD + 60000);
		// Called directly with a null intent, which the receiver never reads.
		new DSRTVReceiver().onReceive(app, null);

		assertTrue(DSRApp.dsrPreference.isLoggedIn());
		assertTrue(DSRApp.dsrPreference.isTokenValid());
	}
}
