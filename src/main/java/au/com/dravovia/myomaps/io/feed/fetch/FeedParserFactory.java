package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.d.a.c.a_2;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public final class FeedParserFactory implements com.google.d.a.a.b {


    /**
     * Atom feed parser
     */
    private com.google.d.a.c.a.b xmlFactory;

    public FeedParserFactory(com.google.d.a.c.a.b xmlFactory) {
        this.xmlFactory = xmlFactory;
    }

    /**
     * Ignores entryClass and always builds the generic parser.
     */
    @Override
    public final a_2 a(
            final Class entryClass,
            final InputStream inputStream) throws com.google.d.a.c.b {
        com.google.d.a.c.a.a parser = null;

        try {
            parser = new com.google.d.a.c.a.a(inputStream, this.xmlFactory.a());
        } catch (XmlPullParserException e) {
            throw new com.google.d.a.c.b("Could not create parser.", e);
        }

        return parser;
    }

    @Override
    public final com.google.d.a.d.a_2 a(com.google.d.a.b.a entry) {
        return new com.google.d.a.d.a.a(this.xmlFactory, entry);
    }

}
