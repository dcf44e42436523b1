/*
 * Writes an Atom entry in UTF-8: an entry element carrying the Atom namespace, then id, title and
 * content for each of those fields that is set, then whatever writeExtra adds. Subclasses override
 * writeExtra for their own fields and can use element for them.
 */
package com.google.wireless.gdata2.serializer.xml;

import android.util.Xml;

import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.parser.xml.XmlParserFactory;
import com.google.wireless.gdata2.serializer.GDataSerializer;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an entry as an Atom entry document.
 */
public class XmlEntryGDataSerializer implements GDataSerializer {

    /**
     * serialize makes its XmlSerializer through Xml, not through this factory; the field is only
     * kept here.
     */
    protected final XmlParserFactory factory;
    protected final Entry entry;

    public XmlEntryGDataSerializer(XmlParserFactory factory, Entry entry) {
        this.factory = factory;
        this.entry = entry;
    }

    @Override
    public String getContentType() {
        return "application/atom+xml";
    }

    /** Writes elements of the entry beside id, title and content. */
    protected void writeExtra(XmlSerializer serializer) throws IOException {
    }

    protected static void element(XmlSerializer serializer, String name, String text) throws IOException {
        // A null text writes nothing, so an entry with no title gets no title element rather than
        // an empty one.
        if (text != null) {
            serializer.startTag(null, name).text(text).endTag(null, name);
        }
    }

    @Override
    public void serialize(OutputStream out, int flags) throws ParseException, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            // The namespace is set as a plain xmlns attribute, so the unprefixed children fall in
            // the Atom default namespace.
            serializer.startTag(null, "entry").attribute(null, "xmlns", "http://www.w3.org/2005/Atom");
            element(serializer, "id", entry.id);
            element(serializer, "title", entry.title);
            element(serializer, "content", entry.content);
            // Extra elements come after content and before the entry closes.
            writeExtra(serializer);
            serializer.endTag(null, "entry");
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new ParseException("Could not write the entry: " + e.getMessage(), e);
        }
    }
}
