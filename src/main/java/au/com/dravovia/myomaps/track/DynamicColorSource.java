package au.com.dravovia.myomaps.track;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.stats.TripStatistics;

/**
 * Speed thresholds that follow the average moving speed of the stored tracks: slow is that
 * average less the chosen percentage, medium the average plus it.
 */
public final class DynamicColorSource implements ColorThresholds {

    final Context context;
    int percentage;
    private int averageSpeed = -1;
    /**
     * Held in a field because SharedPreferences keeps listeners only weakly; an unreferenced one
     * may stop being called.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new PercentageListener(this);

    public DynamicColorSource(Context context) {
        this.context = context;
        context.getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
        // Runs the listener once, with null arguments, before any setting changes.
        listener.onSharedPreferenceChanged(null, null);
    }

    /** The average moving speed of the stored tracks, in km/h. */
    private int currentAverageSpeed() {
        TripStatistics total = new TripStatistics();
        for (Track track : TrackRepository.getInstance(context).getTracks()) {
            total.merge(track.statistics);
        }
        // Metres over milliseconds, times 3600, is km/h: 10000 m in 3600000 ms gives 10. No moving
        // time gives 0, not a division by zero.
        return total.movingTime == 0 ? 0 : (int) (total.totalDistance / total.movingTime * 3600.0);
    }

    @Override
    public int getSlowThreshold() {
        // Integer maths, rounding down: average 20 and percentage 15 give 20*85/100 = 17, and
        // medium 20*115/100 = 23. Until isColorEnabled first runs, the average is -1.
        return averageSpeed * (100 - percentage) / 100;
    }

    @Override
    public int getMediumThreshold() {
        return averageSpeed * (100 + percentage) / 100;
    }

    /** True when the average changed since the thresholds were last taken, so the track needs recolouring. */
    @Override
    public boolean isColorEnabled() {
        // Reads every stored track on each call.
        int current = currentAverageSpeed();
        boolean changed = current != averageSpeed;
        averageSpeed = current;
        return changed;
    }
}
