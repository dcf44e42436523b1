package com.google.d.a.c;

import java.io.IOException;

/**
 * Reads the entries of a feed document, or the one entry of an entry document.
 */
public interface a_2 {

    /** The entry that the document is. */
    com.google.d.a.b.a d() throws b, IOException;

    /** The next entry of the feed, or null after the last. */
    com.google.d.a.b.a readNextEntry() throws b, IOException;

    /** Closes the document. */
    void f();
}
