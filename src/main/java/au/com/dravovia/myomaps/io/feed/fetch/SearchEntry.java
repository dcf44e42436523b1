package au.com.dravovia.myomaps.io.feed.fetch;

/**
 * Marker entry type; it adds nothing to the base entry class.
 */
public class SearchEntry extends com.google.wireless.gdata2.data.Entry {


}
