package au.com.dravovia.myomaps;

import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.models.IOFCourse;

/**
 * Starts loading the course that was tapped in the course list.
 */
final class CourseItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ListIOFCourseActivity activity;

    CourseItemClickListener(ListIOFCourseActivity listiofcourseactivity)
    {
    	activity = listiofcourseactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
    	ListIOFCourseActivity listiofcourseactivity = activity;
        // AsyncTask takes varargs, so the course is wrapped in a one-element array.
        IOFCourse aioficourse[] = new IOFCourse[1];
        // The position i is taken to index the activity's courses list directly.
        aioficourse[0] = (IOFCourse)listiofcourseactivity.courses.get(i);
        (new LoadCoursesTask(listiofcourseactivity, (byte) 0)).execute(aioficourse);
    }

}
