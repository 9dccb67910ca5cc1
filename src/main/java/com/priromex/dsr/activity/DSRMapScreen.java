/*
 * Shows a map with a red pin at a centre position, a user pin added on each location fix, and
 * green pins for each of three fixed points that lie within a radius chosen on a seek bar.
 * onCreate wires the views and loads customers into a static list, then posts a runnable that asks
 * the GPS and network providers for updates. Each update reaches onLocationChanged, which stores
 * the fix in the static userLocData. markPoints clears the map and redraws it around userLocData
 * or currentLocData, depending on the static isForUserLocation flag. It runs on a resume that
 * finds toRefresh set, at the end of a seek bar drag, and on each nonzero fix in user-location
 * mode.
 */
package com.priromex.dsr.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.priromex.dsr.app.DSRApp;
import com.priromex.dsr.db.DSRCursorFactory;
import com.priromex.dsr.db.DSRTableCreate;
import com.priromex.dsr.model.CustomerData;
import com.priromex.dsr.model.LocationData;
import com.priromex.salesexec.R;

import java.util.ArrayList;

public class DSRMapScreen extends Activity implements View.OnClickListener,
		 LocationListener {

	private static final String TAG = "DSRMapScreen";
	public static String eventAddress;
	public static String eventCity;
	private static SeekBar progressBar;
	/**
	 * Public and static, so it keeps its contents across instances of this screen; initVar clears
	 * it before refilling so reopening the screen does not duplicate entries.
	 */
	public static ArrayList<CustomerData> listCustomers = new ArrayList<CustomerData>();

	/**
	 * Latest fix written by onLocationChanged; markPoints centres on it only when
	 * isForUserLocation is true.
	 */
	public static LocationData userLocData = new LocationData();
	/**
	 * Centre used by markPoints when isForUserLocation is false; nothing in this class writes it,
	 * and if it holds 0,0 markPoints only shows the no-location toast.
	 */
	public static LocationData currentLocData = new LocationData();
	/**
	 * onResume checks and resets this flag, so markPoints runs once each time the flag is set
	 * rather than on every resume; it starts true so the first resume draws the map.
	 */
	public static boolean toRefresh = true;
	
	public static boolean isForUserLocation = false;
	/**
	 * Search radius in kilometres; it starts at 10 to match the seek bar's initial progress, and
	 * is replaced by the bar's 0 to 25 value when a drag ends.
	 */
	public static double radius = 10;

	/**
	 * calcDistance works in statute miles and multiplies by one of these two factors to get
	 * kilometres or nautical miles.
	 */
	private static Double _MilesToKilometers = 1.609344;
	private static Double _MilesToNautical = 0.8684;
	/**
	 * Unit codes for calcDistance; any other value leaves the result in miles.
	 */
	private final byte UNIT_MILE = 0;
	private final byte UNIT_KM = 1;
	private final byte UNIT_NMILE = 2;

	private GoogleMap mapView;
	private Marker userMarker;
	private Marker focusedMarker;

	/**
	 * Id of the current user pin, kept so the marker click listener can tell that pin apart from
	 * the others.
	 */
	private String userMarkerId;

	public LocationManager mLocManager;

	public String m_cLat;
	public String m_cLon;

	private Vibrator myVibrator;

	private TextView tv_current_radius;

	private TextView header_title;

	/**
	 * Pin icons are built in initVar before any marker is drawn: U for the user fix, R for the
	 * centre, G for fixed points within the radius.
	 */
	public BitmapDescriptor bitmapR;
	public BitmapDescriptor bitmapG;
	public BitmapDescriptor bitmapU;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_isr_map);
		initVar();
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (toRefresh) {
			toRefresh = false;
			markPoints();
		}
	};

	private void initVar() {
		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("Nearest Customers");

		findViewById(R.id.bottombar_one).setOnClickListener(this);
		findViewById(R.id.bottombar_three).setOnClickListener(this);
		findViewById(R.id.bottombar_four).setOnClickListener(this);
		tv_current_radius = (TextView) findViewById(R.id.tv_current_radius);
		progressBar = (SeekBar) findViewById(R.id.seekBar);
		// The bar's 0 to 25 progress is read directly as kilometres.
		progressBar.setMax(25);
		progressBar.setProgress(10);
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the end of a drag redraws, so markPoints runs once per gesture rather than
				// on every progress step; the double prints with a decimal, so 12 shows as 12.0
				// km.
				radius = seekBar.getProgress();
				tv_current_radius.setText(radius+" km");
				markPoints();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		findViewById(R.id.btn_header_right).setOnClickListener(this);

		m_cLat = "13.0783998";
		m_cLon = "80.2695584";

		myVibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));

		mapView = ((MapFragment) getFragmentManager().findFragmentById(
				R.id.mapview)).getMap();

		mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// toggleFocus is never called for the user pin, and it is not called for any
				// marker until the first fix has set userMarkerId; returning false lets the map
				// run its default click handling.
				if (userMarkerId != null
						&& !userMarkerId.equalsIgnoreCase(marker.getId())) {
					toggleFocus(marker);
				}
				return false;
			}
		});

		bitmapU = BitmapDescriptorFactory.fromResource(R.drawable.pin_u);
		bitmapR = BitmapDescriptorFactory.fromResource(R.drawable.pin_r);
		bitmapG = BitmapDescriptorFactory.fromResource(R.drawable.pin_g);
		
		// The update request is only posted here, so it runs on the main thread after onCreate has
		// finished.
		initLocatoionListener();
		// Contact rows are fetched through the app-wide database helper using the preference's
		// unit key, then turned into CustomerData with the contact table's column list.
		Cursor cCursor = DSRApp.dsrLdbs.fetchLikeCompanies(this, "aerp_contact_master","" ,  DSRApp.dsrPreference.getUnitKey());
		listCustomers.clear();
		listCustomers.addAll(new DSRCursorFactory().fetchAsCustomers(cCursor, DSRTableCreate.getColoumnArrayTableContacts()));

	}
	
	private void initLocatoionListener () {
		
		Handler handler = new Handler();
		// A zero delay still defers the runnable to a later pass of the main looper.
		handler.postDelayed(this.initLoc, 0);
	}
	
	private Runnable initLoc = new Runnable() {
		
		@Override
		public void run() {
			
			mLocManager = (LocationManager)getSystemService(LOCATION_SERVICE);
			// Each provider reports at most once a minute and only after a 10 metre move; both
			// deliver to this activity's onLocationChanged, and onDestroy removes them.
			mLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, DSRMapScreen.this);
			mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, DSRMapScreen.this);

		}
	};
	
	private void markPoints () {
		
		// Clearing removes every marker, the user pin included, so each call redraws from scratch.
		mapView.clear();
		
		double userLat ;
		double userLong ;
		
		if (isForUserLocation) {
			
			userLat = userLocData.getLatitude();
			userLong = userLocData.getLongitude();
		} else {
			
			userLat = currentLocData.getLatitude();
			userLong = currentLocData.getLongitude();
		}
		Log.e("userLat , userLong", userLat+" , "+userLong);
		
		// A position of exactly 0,0 is read as no fix: only the toast shows and nothing is drawn.
		if (userLat == 0f && userLong == 0f) {
			Toast.makeText(this, TAG+"Unable to fetch location data", Toast.LENGTH_SHORT).show();
		} else {
			
			// In user-location mode the centre pin and camera move are skipped, because
			// onLocationChanged moves the camera before this call and adds the user pin after it.
			if (!isForUserLocation) {
					LatLng userPoint = new LatLng(userLat, userLong);
				
				if (focusedMarker != null) {
					focusedMarker.remove();
				}
				
				focusedMarker =  mapView.addMarker(new MarkerOptions().position(userPoint).title("").snippet("").icon(bitmapR));
				
				mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(userPoint, 12));
			}
			
			// Each fixed point is drawn only when its distance from the centre, in kilometres, is
			// no more than radius.
			double tlat1 = 13.0358669;
			double tlong1 = 80.2123115;
			LatLng locationPoint1 = new LatLng(tlat1, tlong1);
			double distance1 = calcDistance(UNIT_KM, userLat, userLong, tlat1, tlong1);
			
			if (distance1 <= radius) {
				mapView.addMarker(new MarkerOptions().position(locationPoint1).title("Alpha Traders").snippet("Alpha Traders").icon(bitmapG));
			}
			

			double tlat2 = 12.62269;
			double tlong2 = 80.1923926;
			LatLng locationPoint2 = new LatLng(tlat2, tlong2);
			double distance2 = calcDistance(UNIT_KM, userLat, userLong, tlat2, tlong2);
			
			if (distance2 <= radius) {
				mapView.addMarker(new MarkerOptions().position(locationPoint2).title("Birch Supplies").snippet("Birch Supplies").icon(bitmapG));
			}
			

			double tlat3 = 12.9790785;
			double tlong3 = 80.219185;
			LatLng locationPoint3 = new LatLng(tlat3, tlong3);
			double distance3 = calcDistance(UNIT_KM, userLat, userLong, tlat3, tlong3);	
			
			if (distance3 <= radius) {
				mapView.addMarker(new MarkerOptions().position(locationPoint3).title("Cedar Stoneworks").snippet("Cedar Stoneworks").icon(bitmapG));
			}
			

			for (int i = 0; i < listCustomers.size(); i++) {

			}
		}
	}

	/**
	 * Uses the spherical law of cosines. The cosine of the central angle comes from both latitudes
	 * and the longitude gap, acos turns it into an angle, and that angle in degrees times 60
	 * nautical miles times 1.1515 gives statute miles. For example, 0,0 to 1,0 gives 1 degree,
	 * which is 69.09 miles, or about 111.2 km for UNIT_KM.
	 */
	private Double calcDistance(byte unit, double lat1, double lon1,
			double lat2, double lon2) {
		double theta = lon1 - lon2;
		double distance = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		distance = Math.acos(distance);
		distance = rad2deg(distance);
		distance = distance * 60 * 1.1515;
		if (unit == UNIT_KM) {
			distance = distance * _MilesToKilometers;
		} else if (unit == UNIT_NMILE) {
			distance = distance * _MilesToNautical;
		}
		return distance;
	}

	private double deg2rad(double deg) {
		return deg * Math.PI / 180.0;
	}

	private double rad2deg(double rad) {
		return rad * 180.0 / Math.PI;
	}

	private void toggleFocus(Marker marker) {
	}

	@Override
	public void onClick(View pView) {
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
			
		case R.id.btn_header_right:
			gotoDSRDayScreen();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the updates that initLoc asked for, so the providers no longer hold this screen.
		if (mLocManager != null) {
			mLocManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Vibrates for 50 ms, then opens the customer list instead of finishing this screen.
		myVibrator.vibrate(50);
		goBack();
	}

	/**
	 * Accept clicks on the 'back' button on the device and treat them the same
	 * as if a back button on Layout was clicked.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myVibrator.vibrate(50);
			goBack();
			// Handled here, so the key does not reach onBackPressed as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void gotoDSRCustListScreen() {
		// SINGLE_TOP reuses the target only when it is already on top of the task; otherwise a new
		// instance starts above this one.
		startActivity(new Intent(DSRMapScreen.this, DSRCustListScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	private void gotoDSRDayScreen() {
		startActivity(new Intent(DSRMapScreen.this, DSRDayScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
	private void gotoDSRSyncScreen() {
		startActivity(new Intent(DSRMapScreen.this, DSRSyncScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	private void gotoDSRMenuScreen() {
		startActivity(new Intent(DSRMapScreen.this, DSRMenuScreen.class)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

	private void goBack() {
		gotoDSRCustListScreen();
	}

	private void resetFields() {
		mapView.clear();
		focusedMarker = null;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			
			// The fix goes into the shared userLocData, which markPoints reads in user-location
			// mode.
			userLocData.setAltitude(location.getAltitude());
			userLocData.setLongitude(location.getLongitude());
			userLocData.setLatitude(location.getLatitude());
			
			double userLat = userLocData.getLatitude();
			double userLong = userLocData.getLongitude();
			
			Log.e("userLat , userLong", userLat+" , "+userLong);
			
			// A 0,0 fix leaves the map as it is; only the toast below shows.
			if ( userLat== 0.0 && userLong == 0.0) {
				
				
			} else {

				LatLng userPoint = new LatLng(userLat, userLong);

				// Only one user pin is kept: the previous one is removed before the new one is
				// added.
				if (userMarker != null) {
					userMarker.remove();
				}
				
				// markPoints clears the map, so in user-location mode it runs before the user pin is drawn.
				if (isForUserLocation) {
					mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(userPoint, 12));
					markPoints () ;
				}
				
				userMarker =  mapView.addMarker(new MarkerOptions().position(userPoint).title("").snippet("").icon(bitmapU ));
				
				// Stored so that later clicks on this pin are not passed to toggleFocus.
				userMarkerId = userMarker.getId();
			}
			Toast.makeText(this, TAG+" location updated : Alt"+location.getAltitude()+" Lat "+location.getLatitude()+" Lng "+location.getLongitude(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, TAG+" location updated : null is updated", Toast.LENGTH_SHORT).show();
		}
	}



	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Shown whenever any provider is disabled, the network provider included, not only GPS.
		Toast.makeText(this, "Gps Disabled", Toast.LENGTH_SHORT ).show();
	}
	
	private void gotoGPSSwitch() {
		// Opens the system location settings; NEW_TASK sets the flag for starting that screen in a
		// task of its own.
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  startActivity(intent);
	}
	private void switchGPS(boolean switch_on) {
		String provider = Settings.Secure.getString(DSRMapScreen.this.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
		// The enabled extra is true only when switch_on is set and the allowed-provider string
		// already names GPS; every other case broadcasts false.
		if (switch_on
				&& provider.contains(LocationManager.GPS_PROVIDER)) { // if gps is currently enabled
			
			intent.putExtra("enabled", true);
		} else {
			
			intent.putExtra("enabled", false);
		}
		sendBroadcast(intent);
	}

}
