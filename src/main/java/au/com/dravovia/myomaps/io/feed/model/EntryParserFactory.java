package au.com.dravovia.myomaps.io.feed.model;

import com.google.d.a.c.a_2;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class EntryParserFactory implements com.google.d.a.a.b {

    /**
     * Atom feed parser
     */
    private com.google.d.a.c.a.b xmlFactory;

    public EntryParserFactory(com.google.d.a.c.a.b xmlFactory) {
        this.xmlFactory = xmlFactory;
    }

    /**
     * Only an exact MapEntry.class gets the map parser; subclasses of MapEntry get the generic
     * parser.
     */
    @Override
    public final a_2 a(
            final Class entryClass,
            final InputStream inputStream) throws com.google.d.a.c.b {
        com.google.d.a.c.a.a parser = null;

        try {
            parser = entryClass == MapEntry.class ?
                    new MapEntryParser(inputStream, this.xmlFactory.a())
                    : new com.google.d.a.c.a.a(inputStream, this.xmlFactory.a());
        } catch (XmlPullParserException e) {
            throw new com.google.d.a.c.b("Could not create parser.", e);
        }
        return parser;
    }

    @Override
    public final com.google.d.a.d.a_2 a(com.google.d.a.b.a entry) {
        // Uses instanceof here, so MapEntry subclasses are serialised with the map serializer,
        // unlike the exact class check used for parsing.
        return entry instanceof MapEntry ?
                new MapEntrySerializer(this.xmlFactory, (MapEntry) entry) :
                new com.google.d.a.d.a.a(this.xmlFactory, entry);
    }

}
