/*
 * Shows the results of a finished track, with a map and buttons for more details and for saving
 * results. onCreate starts the shared LocationService and loads the track named by the "trackId"
 * extra, and onDestroy stops that service again. A map fragment is added only when none is already
 * attached under its class-name tag, which avoids a duplicate after a restart. A refresher
 * runnable fills in the statistics, and the upload listener calls onResultsUploaded to disable its
 * button.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import au.com.dravovia.myomaps.content.LocationService;
import au.com.dravovia.myomaps.fragments.MyTracksMapFragment;
import au.com.dravovia.myomaps.util.EventSettings;

public class RaceStatisticsActivity extends FragmentActivity
{

	public LocationService locationService;
	/**
	 * This is the shared EventSettings singleton, so the refresher and the click listeners read
	 * the same race data.
	 */
	EventSettings raceState;
	long trackId = -1L;
	/**
	 * The file paths come from the launch intent and are null when those extras are missing.
	 */
	String csvPath, gpxPath;
	boolean mapReady = false;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.race_statistics_detail);
		Intent launchIntent = getIntent();
		trackId = launchIntent.getLongExtra("trackId", -1);
		csvPath = launchIntent.getStringExtra("csv_path");
		gpxPath = launchIntent.getStringExtra("gpx_path");

		locationService = LocationService.getInstance(this);
		locationService.start();
		// The service must be started before the track is loaded; a missing "trackId" extra gives
		// -1.
		locationService.loadTrack(trackId);
		raceState = EventSettings.getInstance();

		mapReady = false;
		MyTracksMapFragment mapFragment;
		Fragment fragmentToRemove = getSupportFragmentManager().findFragmentByTag(MyTracksMapFragment.class
				.toString());
		// A new map fragment is added only when none is found under the class-name tag or the
		// found one is not added.
		if (fragmentToRemove == null || (!fragmentToRemove.isAdded()))
		{
			mapFragment = new MyTracksMapFragment();
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.add(R.id.map_container, mapFragment,
					MyTracksMapFragment.class.toString());
			trans.disallowAddToBackStack();
			trans.commit();
		}

		Runnable refresh = new RaceStatisticsRefresher(this);
		// Called on the UI thread from onCreate, so the refresher runs at once, before the buttons
		// below are wired.
		runOnUiThread(refresh);

		Button moreDetailsButton = (Button) findViewById(R.id.race_more_details);
		moreDetailsButton.setOnClickListener(new RaceStatisticsDetailsClickListener(this));

		Button uploadButton = (Button) findViewById(R.id.race_upload_results);
		uploadButton.setOnClickListener(new SaveResultsClickListener(this));
	}

	protected void onStop()
	{
		super.onStop();
	}

	public void onBackPressed()
	{
		// Ends only this screen; it does not move back through fragment history.
		this.finish();
	}

	protected void onDestroy()
	{
		// Stopped before super.onDestroy, which pairs with the start call in onCreate.
		locationService.stop();
		super.onDestroy();
	}

	/** The results reached the server, so they are not sent twice. */
	final void onResultsUploaded() {
		findViewById(R.id.race_upload_results).setEnabled(false);
	}
}
