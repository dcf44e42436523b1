package com.google.d.a.c.a;

import com.google.d.a.c.a_2;
import com.google.d.a.c.b;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads Atom feeds and entries: each entry's id, title and content; other elements go to
 * readExtra, which subclasses use for their own fields.
 */
public class a implements a_2 {

    protected final InputStream in;
    protected final XmlPullParser parser;

    /** Starts reading; a document that is not XML throws. */
    public a(InputStream in, XmlPullParser parser) throws b {
        this.in = in;
        this.parser = parser;
        try {
            parser.setInput(in, null);
            parser.nextTag();
        } catch (XmlPullParserException | IOException e) {
            throw new b("Could not read the feed: " + e.getMessage(), e);
        }
    }

    /** A new entry to fill. */
    protected com.google.d.a.b.a createEntry() {
        return new com.google.d.a.b.a();
    }

    /** Reads an element of an entry that is not id, title or content; the parser is on its start tag. */
    protected void readExtra(com.google.d.a.b.a entry, String name) throws XmlPullParserException, IOException {
        readText();
    }

    /** The text of the element the parser is on, or null when it holds elements, which are passed over whole. */
    protected String readText() throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        boolean nested = false;
        for (int depth = 1; depth > 0; ) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
                nested = true;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return nested ? null : text.toString();
    }

    @Override
    public com.google.d.a.b.a d() throws b, IOException {
        return "entry".equals(parser.getName()) ? readEntry() : readNextEntry();
    }

    @Override
    public com.google.d.a.b.a readNextEntry() throws b, IOException {
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    return readEntry();
                }
            }
            return null;
        } catch (XmlPullParserException e) {
            throw new b("Could not read the feed: " + e.getMessage(), e);
        }
    }

    private com.google.d.a.b.a readEntry() throws b, IOException {
        com.google.d.a.b.a entry = createEntry();
        try {
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("id".equals(name)) {
                    entry.id = parser.nextText();
                } else if ("title".equals(name)) {
                    entry.title = parser.nextText();
                } else if ("content".equals(name)) {
                    entry.content = parser.nextText();
                } else {
                    readExtra(entry, name);
                }
            }
        } catch (XmlPullParserException e) {
            throw new b("Could not read the entry: " + e.getMessage(), e);
        }
        return entry;
    }

    @Override
    public void f() {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
