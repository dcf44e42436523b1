/*
 * Adds a MapEntry's own data when the GData serializer writes an entry: an empty link element
 * carrying the href, then one element per extra, named by its key and holding its value.
 */
package au.com.dravovia.myomaps.io.feed.model;

import com.google.wireless.gdata2.parser.xml.XmlParserFactory;
import com.google.wireless.gdata2.serializer.xml.XmlEntryGDataSerializer;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Map;

/**
 * Writes map entries with their link and extras.
 */
public final class MapEntrySerializer extends XmlEntryGDataSerializer {

    public MapEntrySerializer(XmlParserFactory factory, MapEntry entry) {
        super(factory, entry);
    }

    @Override
    protected void writeExtra(XmlSerializer serializer) throws IOException {
        MapEntry mapEntry = (MapEntry) entry;
        // A null link writes no link element at all.
        if (mapEntry.link != null) {
            serializer.startTag(null, "link").attribute(null, "href", mapEntry.link).endTag(null, "link");
        }
        for (Map.Entry<String, String> extra : mapEntry.extras.entrySet()) {
            element(serializer, extra.getKey(), extra.getValue());
        }
    }
}
