/*
 * Static helpers for feature URLs: featureUrl builds a feature feed URL from an id, and
 * toMapFeatureId derives a "mapId.featureId" id from a map feed link.
 */
package au.com.dravovia.myomaps.io.feed.model;

import com.google.wireless.gdata2.client.GDataClient;
import com.google.wireless.gdata2.client.GDataParserFactory;
import com.google.wireless.gdata2.client.GDataServiceClient;

public final class MapUrlBuilder extends GDataServiceClient {

    public MapUrlBuilder(GDataClient httpRequest, GDataParserFactory parserFactory) {
        super(httpRequest, parserFactory);
    }

    public static String featureUrl(String mapFeatureId) {
        // For example, "M1.P2" becomes the features base path followed by "M1.P2/full?v=2.0"; the
        // id is appended without escaping.
        return "http://maps.google.com/maps/feeds/features/" + mapFeatureId + "/full"  + "?v=2.0";
    }


    public static String toMapFeatureId(String linkUrl) {
        String mapId = null;
        String placemarkId = null;
        String featureId = null;
        String key = "maps/feeds/maps/";
        // Trace for ".../maps/feeds/maps/M1/P2": the map id is "M1", and everything after the next
        // slash, "P2", is the feature, giving "M1.P2". A missing part becomes an empty string, so
        // the result always contains the dot.
        int mapStart = linkUrl.indexOf(key) + key.length();
        int mapEnd = linkUrl.indexOf("/", mapStart);
        if (mapStart >= 0 && mapEnd < linkUrl.length() && mapStart <= mapEnd) {
            mapId = linkUrl.substring(mapStart, mapEnd);
        }
        int pmStart = linkUrl.indexOf("/", mapEnd) + 1;

        if (pmStart >= 0 && pmStart < linkUrl.length())
            placemarkId = linkUrl.substring(pmStart);
        if (placemarkId != null) {
            featureId = placemarkId;
        }
        if (mapId == null) {
            mapId = "";
        }
        if (featureId == null) {
            featureId = "";
        }
        return mapId + "." + featureId;
    }

}
