package au.com.dravovia.myomaps.io.feed.model;

import com.google.wireless.gdata2.parser.GDataParser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class EntryParserFactory implements com.google.wireless.gdata2.client.GDataParserFactory {

    /**
     * Atom feed parser
     */
    private com.google.wireless.gdata2.parser.xml.XmlParserFactory xmlFactory;

    public EntryParserFactory(com.google.wireless.gdata2.parser.xml.XmlParserFactory xmlFactory) {
        this.xmlFactory = xmlFactory;
    }

    /**
     * Only an exact MapEntry.class gets the map parser; subclasses of MapEntry get the generic
     * parser.
     */
    @Override
    public final GDataParser createParser(
            final Class entryClass,
            final InputStream inputStream) throws com.google.wireless.gdata2.parser.ParseException {
        com.google.wireless.gdata2.parser.xml.XmlGDataParser parser = null;

        try {
            parser = entryClass == MapEntry.class ?
                    new MapEntryParser(inputStream, this.xmlFactory.createParser())
                    : new com.google.wireless.gdata2.parser.xml.XmlGDataParser(inputStream, this.xmlFactory.createParser());
        } catch (XmlPullParserException e) {
            throw new com.google.wireless.gdata2.parser.ParseException("Could not create parser.", e);
        }
        return parser;
    }

    @Override
    public final com.google.wireless.gdata2.serializer.GDataSerializer createSerializer(com.google.wireless.gdata2.data.Entry entry) {
        // Uses instanceof here, so MapEntry subclasses are serialised with the map serializer,
        // unlike the exact class check used for parsing.
        return entry instanceof MapEntry ?
                new MapEntrySerializer(this.xmlFactory, (MapEntry) entry) :
                new com.google.wireless.gdata2.serializer.xml.XmlEntryGDataSerializer(this.xmlFactory, entry);
    }

}
