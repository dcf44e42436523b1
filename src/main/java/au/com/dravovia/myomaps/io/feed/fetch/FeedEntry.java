package au.com.dravovia.myomaps.io.feed.fetch;

/**
 * This Class represents an entry from an Atom feed from Google Maps
 */
public class FeedEntry extends com.google.wireless.gdata2.data.Entry {

}
