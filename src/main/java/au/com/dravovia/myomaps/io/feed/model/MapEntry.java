/*
 * Atom entry for a map, adding a link and free-form string extras.
 */
package au.com.dravovia.myomaps.io.feed.model;

import com.google.wireless.gdata2.data.Entry;

import java.util.HashMap;
import java.util.Map;

/**
 * This Class encapsulate
 * a map object
 */
public class MapEntry extends Entry {


    public String link = null;

    Map<String, String> extras = new HashMap<String, String>();


    /**
     * A repeated key replaces the earlier value.
     */
    public final void putExtra(String key, String extra) {
        extras.put(key, extra);
    }

}
