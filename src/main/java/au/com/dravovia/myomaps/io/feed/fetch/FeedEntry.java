package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.wireless.gdata2.data.Entry;

/**
 * This Class represents an entry from an Atom feed from Google Maps
 */
public class FeedEntry extends Entry {

}
