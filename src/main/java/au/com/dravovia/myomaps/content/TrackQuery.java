/*
 * Values for a track lookup; TrackFinder.find compares only name with stored track names and takes
 * the start time separately as a formatted string.
 */
package au.com.dravovia.myomaps.content;

/**
 * A track lookup by name.
 */
public class TrackQuery {
    public final String name;
    public final String category;
    public final long startTime;
    public final long limit;

    public TrackQuery(String name, String category, long startTime, long limit) {
        this.name = name;
        this.category = category;
        this.startTime = startTime;
        this.limit = limit;
    }
}
