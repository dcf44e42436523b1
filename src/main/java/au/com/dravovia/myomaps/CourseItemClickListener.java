/*
 * Turns a tap on a course row into a course load: the tapped course goes into a one-element array
 * that a new LoadCoursesTask, bound to the same activity, receives.
 */
package au.com.dravovia.myomaps;

import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.models.IOFCourse;

final class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final ListIOFCourseActivity activity;

    CourseItemClickListener(ListIOFCourseActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        IOFCourse courses[] = new IOFCourse[1];
        // The position is taken to index the activity's courses list directly.
        courses[0] = activity.courses.get(position);
        // A new task is built for each tap, because an AsyncTask instance can be executed only
        // once.
        new LoadCoursesTask(activity).execute(courses);
    }

}
