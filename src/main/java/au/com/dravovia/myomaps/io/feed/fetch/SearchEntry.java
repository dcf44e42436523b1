/*
 * Entry subclass that adds no fields or behaviour of its own.
 */
package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.wireless.gdata2.data.Entry;

public class SearchEntry extends Entry {


}
