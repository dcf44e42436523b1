/*
 * Default drawing attributes for a track, changed through the setters on LocationTrack.
 */
package au.com.dravovia.myomaps.io.feed.model;

/**
 * Holds the attributes for a Style.
 */
public final class LineStyle {

    /**
     * Left empty until a style name is set.
     */
    String styleName = "";

    public String iconName = "";

    int lineWidth = 0;

    public int color = 0x800000FF;

    int zIndex = 5;

    int tint = 0xC00000FF;

    public String iconUrl = "http://maps.google.com/mapfiles/ms/micons/blue-dot.png";

    public LineStyle() {
    }


}
