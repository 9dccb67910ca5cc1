/*
 * Drives the visit-plan and nearest-customer screens under Robolectric against the test database.
 * Each test starts from a fresh install and a current customer keyed c1. It then inserts rows,
 * starts a screen, builds the next screen from the intent it fires, and checks views, markers or
 * rows. The map test reads markers back from the fragment's GoogleMap and feeds a GPS fix through
 * the shadow LocationManager. It idles the main looper so that posted work runs before it asserts.
 */
package com.priromex.dsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.priromex.dsr.activity.DSRCustDetailScreen;
import com.priromex.dsr.activity.DSRCustListScreen;
import com.priromex.dsr.activity.DSRDayScreen;
import com.priromex.dsr.activity.DSREditProgScreen;
import com.priromex.dsr.activity.DSRMapScreen;
import com.priromex.dsr.activity.DSRPlanListScreen;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.model.CustomerData;
import com.priromex.dsr.model.LocationData;
import com.priromex.salesexec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The visit plans of a customer and the map of the customers near the user. */
@RunWith(RobolectricTestRunner.class)
public class PlansMapTest {

	@Before
	public void setUp() {
		// Each test starts from the fresh-install data, and the rows a test inserts come on top of
		// it.
		DSRTestDB.freshInstall();
		// The screens read the current customer and the map settings from these static fields, so
		// they are set before any activity is built; plans are filtered to cmkey c1.
		DSRCustDetailScreen.currentCustomer = new CustomerData();
		DSRCustDetailScreen.currentCustomer.setCmkey("c1");
		DSRMapScreen.userLocData = new LocationData();
		// Radius 10 is the starting range; the map test later drops it to 5 with the seek bar,
		// whose label then reads 5.0 km.
		DSRMapScreen.radius = 10;
	}

	@Test
	public void thePlanListShowsTheCustomersPlansAndOpensTheTappedOne() {
		// Of the three events only e1 and e3 belong to c1, so the list shows two rows with e3's
		// title second; e2 checks that the filter is applied.
		DSRTestDB.insert("aerp_event_master", "event_key", "e1", "cmkey", "c1", "event_title", "Visit Alpha", "to_date_time", "20-01-2027 10:00");
		DSRTestDB.insert("aerp_event_master", "event_key", "e2", "cmkey", "c2", "event_title", "Visit Beta");
		DSRTestDB.insert("aerp_event_master", "event_key", "e3", "cmkey", "c1", "event_title", "Demo at Alpha");
		Activity plans = Robolectric.buildActivity(DSRPlanListScreen.class).setup().get();
		ListView list = (ListView) plans.findViewById(R.id.nameEntryList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Demo at Alpha", list.getAdapter().getItem(1));

		// Tapping row 0 (e1) fires an intent, and building DSREditProgScreen from that intent
		// checks that it carries e1, whose title and date are shown.
		shadowOf(list).performItemClick(0);
		Activity plan = Robolectric.buildActivity(DSREditProgScreen.class, shadowOf(plans).getNextStartedActivity()).setup().get();
		assertEquals("Visit Alpha", ((TextView) plan.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("20-01-2027 10:00", ((TextView) plan.findViewById(R.id.tv_datetime)).getText().toString());
		// Back from the plan screen starts the plan list again, which the next assertion checks
		// through the started intent.
		plan.onBackPressed();
		assertEquals(DSRPlanListScreen.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateEventKeyReplacesOnlyAKnownDummyKey() {
		DSRTestDB.insert("aerp_event_master", "event_key", "dummy1", "cmkey", "c1", "event_title", "New plan");
		// The first call finds dummy1, rekeys the row to E100 and stores user u7; the second call
		// finds no dummy1 left and returns false.
		assertTrue(DSRApp.dsrLdbs.updateEventKey(RuntimeEnvironment.getApplication(), "dummy1", "u7", "E100"));
		assertEquals("u7", DSRTestDB.value("aerp_event_master", "event_user_key", "event_key = 'E100'"));
		assertFalse(DSRApp.dsrLdbs.updateEventKey(RuntimeEnvironment.getApplication(), "dummy1", "u7", "E101"));
	}

	/**
	 * Counts markers by icon resource; the map test passes pin_u for the user and pin_g for
	 * customers.
	 */
	private static int pins(GoogleMap map, int icon) {
		int count = 0;
		for (Marker marker : map.getMarkers()) {
			count += marker.getIcon().resourceId == icon ? 1 : 0;
		}
		return count;
	}

	@Test
	public void theMapShowsTheUserAndTheCustomersWithinTheRadius() {
		DSRCustDetailScreen detail = Robolectric.buildActivity(DSRCustDetailScreen.class).setup().get();
		// The nearest-customers button starts the map screen, and building the screen from that
		// intent keeps whatever extras the button set.
		detail.findViewById(R.id.btnNearestCusts).performClick();
		ActivityController<DSRMapScreen> controller = Robolectric.buildActivity(DSRMapScreen.class, shadowOf(detail).getNextStartedActivity()).setup();
		DSRMapScreen screen = controller.get();
		// Idles the main looper so that work the screen posts during setup runs before the map is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.mapview)).getMap();

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(13.04);
		here.setLongitude(80.22);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The fix is at 13.04, 80.22, and the second idle delivers it; after that the test expects
		// one user pin, two customer pins within radius 10, and a camera on latitude 13.04.
		shadowOf(locations).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, pins(map, R.drawable.pin_u));
		assertEquals(2, pins(map, R.drawable.pin_g));
		assertEquals(13.04, map.getCamera().target.latitude, 1e-9);

		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekBar);
		seekBar.setProgress(5);
		// No touch happens here, so the test calls onStopTrackingTouch by hand; at radius 5 only
		// one customer, Alpha Traders, stays in range.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(1, pins(map, R.drawable.pin_g));
		assertEquals("Alpha Traders", map.getMarkers().get(0).getTitle());
		assertEquals("5.0 km", ((TextView) screen.findViewById(R.id.tv_current_radius)).getText().toString());

		screen.findViewById(R.id.btn_header_right).performClick();
		assertEquals(DSRDayScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Back is sent as a down and up key pair, and the screen answers by starting the customer
		// list; the null check shows that it started nothing else.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(DSRCustListScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		// Destroying the screen must unregister its location listener, so that no update reaches a
		// destroyed activity.
		controller.destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void withoutALocationTheMapSaysItCannotFetchOne() {
		// With both flags set, setup asks for the user's location; no fix is simulated, so the
		// screen shows a toast whose text is prefixed with its class name.
		DSRMapScreen.isForUserLocation = true;
		DSRMapScreen.toRefresh = true;
		Robolectric.buildActivity(DSRMapScreen.class).setup();
		assertTrue(ShadowToast.showedToast("DSRMapScreenUnable to fetch location data"));
	}
}
