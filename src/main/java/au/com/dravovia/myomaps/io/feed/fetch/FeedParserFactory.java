package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.wireless.gdata2.parser.GDataParser;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class FeedParserFactory implements com.google.wireless.gdata2.client.GDataParserFactory {


    /**
     * Atom feed parser
     */
    private com.google.wireless.gdata2.parser.xml.XmlParserFactory xmlFactory;

    public FeedParserFactory(com.google.wireless.gdata2.parser.xml.XmlParserFactory xmlFactory) {
        this.xmlFactory = xmlFactory;
    }

    /**
     * Ignores entryClass and always builds the generic parser.
     */
    @Override
    public final GDataParser createParser(
            final Class entryClass,
            final InputStream inputStream) throws com.google.wireless.gdata2.parser.ParseException {
        com.google.wireless.gdata2.parser.xml.XmlGDataParser parser = null;

        try {
            parser = new com.google.wireless.gdata2.parser.xml.XmlGDataParser(inputStream, this.xmlFactory.createParser());
        } catch (XmlPullParserException e) {
            throw new com.google.wireless.gdata2.parser.ParseException("Could not create parser.", e);
        }

        return parser;
    }

    @Override
    public final com.google.wireless.gdata2.serializer.GDataSerializer createSerializer(com.google.wireless.gdata2.data.Entry entry) {
        return new com.google.wireless.gdata2.serializer.xml.XmlEntryGDataSerializer(this.xmlFactory, entry);
    }

}
