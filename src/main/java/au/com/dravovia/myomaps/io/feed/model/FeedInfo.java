package au.com.dravovia.myomaps.io.feed.model;

/**
 * Abstraction of general info for a Google Maps account
 */
public final class FeedInfo  {

    public String title = "";

    public String author = "";

    public String link = "";

    /**
     * Defaults to false, so an account is not visible until it is set.
     */
    public boolean visible = false;

    public FeedInfo() {
    }

}
