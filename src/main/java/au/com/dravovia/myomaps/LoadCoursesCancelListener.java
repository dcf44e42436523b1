package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Links the cancellable progress dialog to its course-loading task.
 */
final class LoadCoursesCancelListener implements DialogInterface.OnCancelListener{
	final LoadCoursesTask task;

    LoadCoursesCancelListener(LoadCoursesTask task)
    {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // true requests interruption of the running background work.
        task.cancel(true);
        // With a single course no list is shown, so the screen closes without a result.
        if (task.activity.courses.size() == 1) {
            task.activity.finish();
        }
    }

}
