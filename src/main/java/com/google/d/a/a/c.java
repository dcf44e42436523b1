package com.google.d.a.a;

import java.io.IOException;
import java.io.InputStream;

/**
 * A feed service: its HTTP client and its parser factory.
 */
public abstract class c {

    protected final a a;
    protected final b b;

    public c(a client, b parserFactory) {
        this.a = client;
        this.b = parserFactory;
    }

    /** Sends an updated entry; the entry as the server answers it. */
    public com.google.d.a.b.a a(String authToken, String updateUrl, com.google.d.a.b.a entry)
            throws com.google.d.a.c.b, IOException {
        InputStream inputStream;
        try {
            inputStream = a.a(authToken, updateUrl, b.a(entry));
        } catch (d e) {
            throw new IOException("Could not update entry: " + e.getMessage(), e);
        }
        com.google.d.a.c.a_2 parser = b.a(entry.getClass(), inputStream);
        try {
            return parser.d();
        } finally {
            parser.f();
        }
    }

    /** A parser over the feed at the URL. */
    public com.google.d.a.c.a_2 b(Class entryClass, String authToken, String url) throws com.google.d.a.c.b, IOException {
        try {
            return b.a(entryClass, a.a(authToken, url));
        } catch (d e) {
            throw new IOException("Could not fetch feed: " + e.getMessage(), e);
        }
    }
}
