package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.dravovia.myomaps.R;

public final class ListItemBinder {

	/**
	 * Binds a track or recording item to a list item view.
	 * 
	 * @param context the context
	 * @param view the list item view
	 * @param isRecording true if recording
	 * @param isRecordingPaused true if recording is paused
	 * @param icon the icon resource id
	 * @param iconDescription the icon description string resource id
	 * @param name the track name
	 * @param category the track category
	 * @param totalTime track total time
	 * @param totalDistance track total distance
	 * @param startTime track start time
	 * @param description track description
	 */
	public static void bindTrackItem(Context context, View view, boolean isRecording,
			boolean isRecordingPaused, int icon, int iconDescription, String name, String category,
			String totalTime, String totalDistance, String startTime, String description) {
		// A recording item always shows the recording or paused icon, whatever icon was passed.
		if (isRecording) {
			if (isRecordingPaused) {
				icon = R.drawable.track_paused;
				iconDescription = R.string.icon_pause_recording;
			} else {
				icon = R.drawable.track_recording;
				iconDescription = R.string.icon_record_track;
			}
		}
		ImageView iconImageView = (ImageView) view.findViewById(R.id.list_item_icon);
		iconImageView.setImageResource(icon);
		iconImageView.setContentDescription(context.getString(iconDescription));

		TextView nameTextView = (TextView) view.findViewById(R.id.list_item_name);
		nameTextView.setText(name);

		setOptionalText((TextView) view.findViewById(R.id.list_item_category), category, 0);
		// While recording, time, distance, start time and description are hidden and the recording
		// label is shown instead.
		setOptionalText(
				(TextView) view.findViewById(R.id.list_item_total_time), isRecording ? null : totalTime, 0);
		setOptionalText(
				(TextView) view.findViewById(R.id.list_item_total_distance), isRecording ? null : totalDistance, 0);
		setOptionalText(
				(TextView) view.findViewById(R.id.list_item_start_time), isRecording ? null : startTime, 0);
		// The label is white when paused and red when recording. 0 means no colour is set.
		int recordingTextColor = isRecording ? context.getResources().getColor(
				isRecordingPaused ? android.R.color.white : R.color.red) : 0;
		setOptionalText((TextView) view.findViewById(R.id.list_item_recording),
				isRecording
						? context.getString(isRecordingPaused ? R.string.generic_paused : R.string.generic_recording)
						: null,
				recordingTextColor);
		setOptionalText((TextView) view.findViewById(R.id.list_item_description), isRecording ? null
				: description, 0);
	}

	/**
	 * Null or empty text hides the view with GONE, so it takes no space. A colour of 0 leaves the
	 * current text colour unchanged, so a reused view keeps a colour set by an earlier bind.
	 */
	private static void setOptionalText(TextView textView, String text, int textColor) {
		if (text == null || text.length() == 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
			if (textColor != 0) {
				textView.setTextColor(textColor);
			}
		}
	}
}
