package au.com.dravovia.myomaps.content;

import android.content.Context;

/**
 * The store that importers write to.
 */
public final class TrackStoreFactory {

    /**
     * Returns the shared TrackRepository, so importers write to the same database the screens
     * read.
     */
    public static TrackStore create(Context context) {
        return TrackRepository.getInstance(context);
    }
}
