/*
 * Supplies the GData client with XML parsers and serializers built from one shared
 * XmlParserFactory. createParser wraps the response stream in a generic XmlGDataParser whatever
 * entry class is asked for, and createSerializer wraps any entry in the generic XML entry
 * serializer.
 */
package au.com.dravovia.myomaps.io.feed.fetch;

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

public final class FeedParserFactory implements GDataParserFactory {


    /**
     * Atom feed parser
     */
    private XmlParserFactory xmlFactory;

    public FeedParserFactory(XmlParserFactory xmlFactory) {
        this.xmlFactory = xmlFactory;
    }

    @Override
    public final GDataParser createParser(
            final Class entryClass,
            final InputStream inputStream) throws ParseException {
        XmlGDataParser parser = null;

        try {
            parser = new XmlGDataParser(inputStream, this.xmlFactory.createParser());
        } catch (XmlPullParserException e) {
            // Pull-parser setup failures are rethrown as ParseException with the original
            // exception as the cause, so callers only handle the declared parse error.
            throw new ParseException("Could not create parser.", e);
        }

        return parser;
    }

    @Override
    public final GDataSerializer createSerializer(Entry entry) {
        return new XmlEntryGDataSerializer(this.xmlFactory, entry);
    }

}
