/*
 * Speed limits and an on or off switch that decide how a track is colored.
 */
package au.com.dravovia.myomaps.track;

public interface ColorThresholds {
    int getSlowThreshold();
    int getMediumThreshold();
    boolean isColorEnabled();
}
