package com.google.wireless.gdata2.parser;

import java.io.IOException;

/**
 * Reads the entries of a feed document, or the one entry of an entry document.
 */
public interface GDataParser {

    /** The entry that the document is. */
    com.google.wireless.gdata2.data.Entry parseStandaloneEntry() throws ParseException, IOException;

    /** The next entry of the feed, or null after the last. */
    com.google.wireless.gdata2.data.Entry readNextEntry() throws ParseException, IOException;

    /** Closes the document. */
    void close();
}
