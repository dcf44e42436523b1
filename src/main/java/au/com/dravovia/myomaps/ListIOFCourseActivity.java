/*
 * Shows the courses from an IOF file and hands the chosen one to LoadCoursesTask, along with map
 * placement and coordinate data read from the intent. onCreate stores scale, position, zone,
 * hemisphere, datum, mode flags and the course list in fields. A single course is loaded directly;
 * otherwise the courses are listed, and a tap is handled by CourseItemClickListener. isWgs84Datum
 * and hasPositionInput are checks on the stored fields.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.dravovia.myomaps.models.IOFCourse;

import java.util.ArrayList;

public class ListIOFCourseActivity extends Activity
{
	double mapScale;
	PointF mapPosition;
	int zone;
	String hemisphere;
	String datum;
	private boolean hasCoordinates;
	private boolean hasControlPositionField;
	boolean corpseMode;
	ArrayList<IOFCourse> courses;

	/**
	 * The match is exact and case-sensitive, and a null datum gives false.
	 */
	static boolean isWgs84Datum(ListIOFCourseActivity activity) {
		return "WGS 84".equals(activity.datum);
	}

	/**
	 * Both intent flags must be true; either one missing defaults to false.
	 */
	public final boolean hasPositionInput() {
		return this.hasControlPositionField && this.hasCoordinates;
	}

	@Override
	protected void onCreate(Bundle savedState)
	{
		setContentView(R.layout.mylistview);

		String serverLocationString = MyOMapsApplication.getServerLocation();

		String title = "";

		if ("https://drive.google.com".equals(serverLocationString)) {
			title = getString(R.string.google_drive_title);
		}
		else if ("http://ao.mapserver.example/".equals(serverLocationString)) {
			title = getString(R.string.fne_server_title);
		}
		else if ("local_file_system".equals(serverLocationString)) {
			title = getString(R.string.local_file_system_title);
		}

		setTitle(title);

		// Missing extras default to -1. The keys are spelled "mapPositon" and must match the
		// sender exactly.
		float x = getIntent().getFloatExtra("mapPositonX", -1);
		float y = getIntent().getFloatExtra("mapPositonY", -1);
		mapPosition = new PointF(x, y);

		mapScale = getIntent().getDoubleExtra("mapScale", -1);

		zone = getIntent().getIntExtra("zone", -1);
		hemisphere = getIntent().getStringExtra("hemisphere");
		datum = getIntent().getStringExtra("datum");
		hasCoordinates = getIntent().getBooleanExtra("hasCoordinates", false);
		hasControlPositionField =
				getIntent().getBooleanExtra("hasControlPositionField", false);

		corpseMode = getIntent().getBooleanExtra("Corpse", false);
		courses = getIntent().getParcelableArrayListExtra("courses");

		// Exactly one course skips the list and loads at once. Zero or several courses show the
		// list, which is empty when there are none.
		if (courses.size() == 1) {
			new LoadCoursesTask(this).execute(new IOFCourse[] {courses.get(0)});
		}
		else {
			populateCourseList();
		}

		super.onCreate(savedState);
	}

	/**
	 * Shows all courses in the list so the user can pick one.
	 */
	private void populateCourseList() {
		ListView listView = (ListView) findViewById(R.id.mylist);
		ArrayAdapter<IOFCourse> arrayAdapter =
				new ArrayAdapter<IOFCourse>(ListIOFCourseActivity.this,
						android.R.layout.simple_list_item_1, android.R.id.text1);
		
		// Each course appears in the list through its toString.
		for (int i = 0; i < courses.size(); i++) {
			arrayAdapter.add(courses.get(i));
		}
		
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new CourseItemClickListener(this));

	}
}
