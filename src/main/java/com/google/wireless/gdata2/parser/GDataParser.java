package com.google.wireless.gdata2.parser;

import com.google.wireless.gdata2.data.Entry;

import java.io.IOException;

/**
 * Reads the entries of a feed document, or the one entry of an entry document.
 */
public interface GDataParser {

    /** The entry that the document is. */
    Entry parseStandaloneEntry() throws ParseException, IOException;

    /** The next entry of the feed, or null after the last. */
    Entry readNextEntry() throws ParseException, IOException;

    /** Closes the document. */
    void close();
}
