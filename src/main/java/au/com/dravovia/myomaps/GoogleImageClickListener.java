/*
 * Starts a DownloadFileTask for the tapped image, taking the ServerFile at the tapped position
 * from the activity's images list; the cast expects each entry there to be a ServerFile.
 */
package au.com.dravovia.myomaps;

import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.models.ServerFile;

final class GoogleImageClickListener implements AdapterView.OnItemClickListener {
	
	final ListGoogleImages activity;
	
	GoogleImageClickListener(ListGoogleImages activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		new DownloadFileTask(activity).execute(new ServerFile[]{(ServerFile) activity.images.get(position)});
	}

}
