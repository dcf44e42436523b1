package com.google.d.a.d.a;

import android.util.Xml;

import com.google.d.a.c.b;
import com.google.d.a.d.a_2;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an entry as an Atom entry document.
 */
public class a implements a_2 {

    protected final com.google.d.a.c.a.b factory;
    protected final com.google.d.a.b.a entry;

    public a(com.google.d.a.c.a.b factory, com.google.d.a.b.a entry) {
        this.factory = factory;
        this.entry = entry;
    }

    @Override
    public String a() {
        return "application/atom+xml";
    }

    /** Writes elements of the entry beside id, title and content. */
    protected void writeExtra(XmlSerializer serializer) throws IOException {
    }

    protected static void element(XmlSerializer serializer, String name, String text) throws IOException {
        if (text != null) {
            serializer.startTag(null, name).text(text).endTag(null, name);
        }
    }

    @Override
    public void a(OutputStream out, int flags) throws b, IOException {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "entry").attribute(null, "xmlns", "http://www.w3.org/2005/Atom");
            element(serializer, "id", entry.id);
            element(serializer, "title", entry.title);
            element(serializer, "content", entry.content);
            writeExtra(serializer);
            serializer.endTag(null, "entry");
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new b("Could not write the entry: " + e.getMessage(), e);
        }
    }
}
