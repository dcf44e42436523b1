/*
 * Holds process-wide state in static fields that any screen can read without a Context, made
 * possible by the constructor storing the single Application instance. onCreate prepares three
 * sound players, starts the temp-file cleanup service and creates the app's data and Events
 * folders. The static helpers keep string settings in private SharedPreferences files and copy
 * route bounds into and out of static fields. Every helper that uses instance depends on the
 * Application having been constructed first.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Display;

import au.com.dravovia.myomaps.models.GeoBounds;
import au.com.dravovia.myomaps.services.RemoveTempFilesService;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

/** 
 * Extending the Android Application Class in order to retrieve the context within static methods...
 */
public class MyOMapsApplication extends Application
{

	/**
	 * Set in the constructor, before onCreate, so static helpers can reach a Context from anywhere
	 * in the process.
	 */
	private static MyOMapsApplication instance;

	public static int raceLegCount = 1;
	public static String serverLocation = "";
	public static String gmailAddress = "";
	public static String userToken = "";
	public static String raceName = "";
	public static String eventCode = "";
	public static File eventsDir;

	public static MediaPlayer beepPlayer = null;
	public static MediaPlayer errorPlayer = null;
	public static MediaPlayer notifyPlayer = null;

	
	public static int selectedIndex = 1;

	public static double topLeftLatitude;
	public static double topLeftLongitude;
	private static double bottomLeftLatitude;
	private static double bottomLeftLongitude;
	private static double minLatitude;
	private static double maxLatitude;
	public static double rotation;
	private static double topRightLatitude;
	private static double topRightLongitude;
	private static double bottomRightLatitude;
	private static double bottomRightLongitude;
	private static double minLongitude;
	private static double maxLongitude;
	private static double centerLatitude;

	/** Length of the loaded course in metres. */
	public static double courseLength;
	/** The build flavour that the results file names. */
	public static String flavor = "myomapsver";

	public static Double cachedDoubleOne;
	public static Double cachedDoubleTwo;
	public static Double cachedDoubleThree;
	/**
	 * Both operands are constant strings, so this value is fixed when the class loads.
	 */
	public static boolean isFullVersion = ! "myomapsver".equals("maprun");

	/** 
	 * Sets the instance to this 
	 */
	public MyOMapsApplication()
	{
		instance = this;
	}
        
	public static MyOMapsApplication getInstance()
	{
		return instance;
	}

	public void onCreate()
	{
		super.onCreate();
		beepPlayer = MediaPlayer.create(this, R.raw.fnebeep2);
		errorPlayer = MediaPlayer.create(this, R.raw.error);
		notifyPlayer = MediaPlayer.create(this, R.raw.beep9);
		// The cleanup service is started on every app launch, before any activity opens.
		startService(new Intent(this, RemoveTempFilesService.class));

		File basePath;
		// If external storage is mounted, data goes under its root; otherwise it goes under the
		// internal files directory. For example, with storage mounted, events end up in <external
		// root>/Android/data/<package name>/Events.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
		{
			basePath = getFilesDir();
		} else
		{
			basePath = Environment.getExternalStorageDirectory();
		}
		File presetsDir = new File(basePath.getAbsolutePath() + "/Android/data"
				+ "/" + getPackageName());
		if (!presetsDir.exists())
		{
			// mkdirs creates missing parent folders too, and its result is not checked, so a
			// failed create is silent.
			presetsDir.mkdirs();
		}
		eventsDir = new File(basePath.getAbsolutePath() + "/Android/data"
				+ "/" + getPackageName() + "/Events");
		if (!eventsDir.exists())
		{
			// eventsDir is set even if creation fails; callers only get a File pointing at that
			// path.
			eventsDir.mkdirs();
		}

	}

	public static void saveServerLocation(String location)
	{
		putSetting("APP_SETTINGS_KEY", "SERVER_LOCATION_KEY", location);
	}

	public static String getServerLocation()
	{
		return getSetting("APP_SETTINGS_KEY", "SERVER_LOCATION_KEY");
	}

	public static void saveGmail(String gmail)
	{
		putSetting("USER_SETTINGS_KEY", "GMAIL_KEY", gmail);
	}

	public static String getGmail()
	{
		return getSetting("USER_SETTINGS_KEY", "GMAIL_KEY");
	}

	private static void putSetting(String prefKey, String key, String value)
	{
		// Each prefKey names a separate private preferences file; commit writes synchronously and
		// its result is ignored.
		SharedPreferences settings = instance.getSharedPreferences(prefKey, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static String getSetting(String prefKey, String key)
	{
		SharedPreferences settings = instance.getSharedPreferences(prefKey, MODE_PRIVATE);
		// Returns null when the key has never been saved, unlike the course getters, which default
		// to "".
		return settings.getString(key, null);
	}

	/**
	 * All four corners of b must be non-null, because each is dereferenced here.
	 */
	public static void saveRouteState(GeoBounds b)
	{
		topLeftLatitude = b.topLeft.latitude;
		topLeftLongitude = b.topLeft.longitude;
		bottomLeftLatitude = b.bottomLeft.latitude;
		bottomLeftLongitude = b.bottomLeft.longitude;
		minLatitude = b.minLatitude;
		maxLatitude = b.maxLatitude;
		rotation = b.rotation;
		topRightLatitude = b.topRight.latitude;
		topRightLongitude = b.topRight.longitude;
		bottomRightLatitude = b.bottomRight.latitude;
		bottomRightLongitude = b.bottomRight.longitude;
		minLongitude = b.minLongitude;
		maxLongitude = b.maxLongitude;
		centerLatitude = b.centerLatitude;
	}

	public static GeoBounds buildRouteState()
	{
		GeoBounds r = new GeoBounds();

		// A coordinate of 0 counts as "not set", so a corner is rebuilt only when both parts are
		// non-zero. For example, latitude -33.8 with longitude 0 leaves topLeft unset.
		if (topLeftLatitude != 0 && topLeftLongitude != 0)
			r.topLeft = new LatLng(topLeftLatitude, topLeftLongitude);
		if (bottomLeftLatitude != 0 && bottomLeftLongitude != 0)
			r.bottomLeft = new LatLng(bottomLeftLatitude, bottomLeftLongitude);
		r.minLatitude = minLatitude;
		r.maxLatitude = maxLatitude;
		r.rotation = rotation;
		if (topRightLatitude != 0 && topRightLongitude != 0)
			r.topRight = new LatLng(topRightLatitude, topRightLongitude);
		if (bottomRightLatitude != 0 && bottomRightLongitude != 0)
			r.bottomRight = new LatLng(bottomRightLatitude, bottomRightLongitude);
		r.minLongitude = minLongitude;
		r.maxLongitude = maxLongitude;
		r.centerLatitude = centerLatitude;
		return r;
	}

	public static boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)instance
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Counts a network that is still connecting as available; no active network gives false.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	public static boolean isRaceRunning = false;
	public static String deviceId = "";
	public static String statusMessage = "Not Set Yet";

	public static String getCourseName()
	{
		SharedPreferences prefs = instance.getSharedPreferences(
				"RACE_SETTINGS_KEY", MODE_PRIVATE);
		return prefs.getString("COURSE_NAME_KEY", "");
	}

	public static void setCourseName(String name)
	{
		SharedPreferences prefs = instance.getSharedPreferences(
				"RACE_SETTINGS_KEY", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("COURSE_NAME_KEY", name);
		editor.commit();
	}

	public static String getCourseLength()
	{
		SharedPreferences prefs = instance.getSharedPreferences(
				"RACE_SETTINGS_KEY", MODE_PRIVATE);
		return prefs.getString("COURSE_LENGTH_KEY", "");
	}

	public static void setCourseLength(String length)
	{
		SharedPreferences prefs = instance.getSharedPreferences(
				"RACE_SETTINGS_KEY", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("COURSE_LENGTH_KEY", length);
		editor.commit();
	}

	public static int getDisplayHeight(Activity activity)
	{
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// This is the height in pixels of the activity's default display, as reported by getSize.
		return size.y;
	}
}
