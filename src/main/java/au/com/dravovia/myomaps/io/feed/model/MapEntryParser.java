/*
 * Extends the GData XML parser so that each entry becomes a MapEntry. A link element passed to
 * readExtra contributes its href attribute, and any other element passed there that has text is
 * stored as an extra under its element name.
 */
package au.com.dravovia.myomaps.io.feed.model;

import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.parser.xml.XmlGDataParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads map entries: the href of their link, and their other elements of text as extras.
 */
public final class MapEntryParser extends XmlGDataParser {

    public MapEntryParser(InputStream in, XmlPullParser parser) throws ParseException {
        super(in, parser);
    }

    @Override
    protected Entry createEntry() {
        return new MapEntry();
    }

    @Override
    protected void readExtra(Entry entry, String name) throws XmlPullParserException, IOException {
        MapEntry mapEntry = (MapEntry) entry;
        if ("link".equals(name)) {
            // Only the href attribute is kept; nextTag then moves past the link, which is expected
            // to hold no text.
            mapEntry.link = parser.getAttributeValue(null, "href");
            parser.nextTag();
        } else {
            String text = readText();
            // Elements without text are skipped instead of being stored as extras.
            if (text != null) {
                mapEntry.putExtra(name, text);
            }
        }
    }
}
