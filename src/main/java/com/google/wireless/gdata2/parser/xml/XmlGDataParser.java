package com.google.wireless.gdata2.parser.xml;

import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.GDataParser;
import com.google.wireless.gdata2.parser.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads Atom feeds and entries: each entry's id, title and content; other elements go to
 * readExtra, which subclasses use for their own fields.
 */
public class XmlGDataParser implements GDataParser {

    protected final InputStream in;
    protected final XmlPullParser parser;

    /** Starts reading; a document that is not XML throws. */
    public XmlGDataParser(InputStream in, XmlPullParser parser) throws ParseException {
        this.in = in;
        this.parser = parser;
        try {
            // A null encoding lets the parser take it from the document.
            parser.setInput(in, null);
            // Moves onto the root element, so parseStandaloneEntry can check its name; text before
            // the root throws.
            parser.nextTag();
        } catch (XmlPullParserException | IOException e) {
            throw new ParseException("Could not read the feed: " + e.getMessage(), e);
        }
    }

    /** A new entry to fill. */
    protected Entry createEntry() {
        return new Entry();
    }

    /** Reads an element of an entry that is not id, title or content; the parser is on its start tag. */
    protected void readExtra(Entry entry, String name) throws XmlPullParserException, IOException {
        // By default the element is passed over whole, text and children alike.
        readText();
    }

    /** The text of the element the parser is on, or null when it holds elements, which are passed over whole. */
    protected String readText() throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        boolean nested = false;
        // Depth starts at 1 for the element already open and ends on its own end tag. E.g.
        // <a>x<b>y</b></a> goes 1, 2, 1, 0, and gives null.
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
    public Entry parseStandaloneEntry() throws ParseException, IOException {
        // An entry root is read in place; any other root is searched for its first entry.
        return "entry".equals(parser.getName()) ? readEntry() : readNextEntry();
    }

    @Override
    public Entry readNextEntry() throws ParseException, IOException {
        try {
            // Each call resumes where the last stopped; at the end of the document it gives null.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    return readEntry();
                }
            }
            return null;
        } catch (XmlPullParserException e) {
            throw new ParseException("Could not read the feed: " + e.getMessage(), e);
        }
    }

    private Entry readEntry() throws ParseException, IOException {
        Entry entry = createEntry();
        try {
            // Loops over the entry's child elements up to its end tag; non-blank text between them
            // throws.
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("id".equals(name)) {
                    // nextText takes text only; a child element inside id, title or content
                    // throws.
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
            throw new ParseException("Could not read the entry: " + e.getMessage(), e);
        }
        return entry;
    }

    @Override
    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            // A failed close is only logged.
            e.printStackTrace();
        }
    }
}
