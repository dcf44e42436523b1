package au.com.dravovia.myomaps.io.feed.model;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads map entries: the href of their link, and their other elements of text as extras.
 */
public final class MapEntryParser extends com.google.d.a.c.a.a {

    public MapEntryParser(InputStream in, XmlPullParser parser) throws com.google.d.a.c.b {
        super(in, parser);
    }

    @Override
    protected com.google.d.a.b.a createEntry() {
        return new MapEntry();
    }

    @Override
    protected void readExtra(com.google.d.a.b.a entry, String name) throws XmlPullParserException, IOException {
        MapEntry mapEntry = (MapEntry) entry;
        if ("link".equals(name)) {
            mapEntry.link = parser.getAttributeValue(null, "href");
            parser.nextTag();
        } else {
            String text = readText();
            if (text != null) {
                mapEntry.putExtra(name, text);
            }
        }
    }
}
