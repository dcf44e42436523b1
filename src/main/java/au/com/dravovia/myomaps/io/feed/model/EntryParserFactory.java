/*
 * Picks map-specific or generic XML parsing and serialization, all built from one shared
 * XmlParserFactory. MapEntry requests get MapEntryParser and MapEntrySerializer. Every other entry
 * class falls back to XmlGDataParser and XmlEntryGDataSerializer, so one factory serves both map
 * entries and plain Atom entries.
 */
package au.com.dravovia.myomaps.io.feed.model;

import com.google.wireless.gdata2.client.GDataParserFactory;
import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.GDataParser;
import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.parser.xml.XmlGDataParser;
import com.google.wireless.gdata2.parser.xml.XmlParserFactory;
import com.google.wireless.gdata2.serializer.GDataSerializer;
import com.google.wireless.gdata2.serializer.xml.XmlEntryGDataSerializer;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class EntryParserFactory implements GDataParserFactory {

    /**
     * Atom feed parser
     */
    private XmlParserFactory xmlFactory;

    public EntryParserFactory(XmlParserFactory xmlFactory) {
        this.xmlFactory = xmlFactory;
    }

    @Override
    public final GDataParser createParser(
            final Class entryClass,
            final InputStream inputStream) throws ParseException {
        XmlGDataParser parser = null;

        try {
            // The test is exact class identity, so a subclass of MapEntry passed as entryClass
            // gets the generic parser.
            parser = entryClass == MapEntry.class ?
                    new MapEntryParser(inputStream, this.xmlFactory.createParser())
                    : new XmlGDataParser(inputStream, this.xmlFactory.createParser());
        } catch (XmlPullParserException e) {
            throw new ParseException("Could not create parser.", e);
        }
        return parser;
    }

    @Override
    public final GDataSerializer createSerializer(Entry entry) {
        // Unlike createParser, this uses instanceof, so subclasses of MapEntry still get
        // MapEntrySerializer.
        return entry instanceof MapEntry ?
                new MapEntrySerializer(this.xmlFactory, (MapEntry) entry) :
                new XmlEntryGDataSerializer(this.xmlFactory, entry);
    }

}
