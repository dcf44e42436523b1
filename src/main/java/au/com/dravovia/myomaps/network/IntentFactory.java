package au.com.dravovia.myomaps.network;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackDescriber;
import au.com.dravovia.myomaps.content.TrackRepository;

/**
 * Factory for various intents that are needed at diff places.
 *
 */
public final class IntentFactory {

	/**
	 * Creates intent for launching an activity. It is safe to call startActivity
	 * with this intent from non-Activity context since it has the
	 * FLAG_ACTIVITY_NEW_TASK flag.
	 */
	public static final Intent newLaunchIntent(Context ctx, Class<?> clazz) {
		// CLEAR_TOP finishes any activities above an existing instance of clazz in the task, so
		// that instance comes to the front.
		Intent intent = new Intent(ctx, clazz).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Creates an implicit intent for sharing a track.
	 * 
	 * @param ctx the context
	 * @param trackId the track ID
	 * @param url the url
	 * @param packageName the package name
	 * @param className the class name
	 */
	public static final Intent createShareIntent(Context ctx, long trackId, String url,
			String packageName, String className) {
		// An unknown trackId gives an empty description rather than an error.
		Track track = TrackRepository.getInstance(ctx).getTrack(trackId);
		String body = track == null ? "" : new TrackDescriber(ctx).describe(track, null, null, false);
		/*
		 * Twitter and Bluetooth get the url alone; other targets get the url
		 * together with the track description.
		 */
		boolean embedUrl = "com.twitter.android".equals(packageName) || "com.android.bluetooth".equals(packageName);
		// The string resource takes the url and the description as its two format arguments.
		String shareBody = embedUrl ? url : ctx.getString(R.string.share_track_share_url_body,
				url,
				body);
		// The explicit component sends the text only to packageName/className, not to a chooser.
		return new Intent(Intent.ACTION_SEND)
				.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
				.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.share_track_subject))
				.putExtra(Intent.EXTRA_TEXT, shareBody)
				.setComponent(new ComponentName(packageName, className))
				.setType("text/plain");
	}
}
