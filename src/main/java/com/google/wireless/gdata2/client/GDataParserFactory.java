/*
 * Supplies what GDataServiceClient needs on each side of a request: a serializer for an outgoing
 * entry and a parser over the server's answer for a given entry class.
 */
package com.google.wireless.gdata2.client;

import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.GDataParser;
import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.serializer.GDataSerializer;

import java.io.InputStream;

/**
 * Makes the parsers and serializers of a feed's entries.
 */
public interface GDataParserFactory {

    /**
     * updateEntry passes the class of the entry it sent, so the reply is read as that class.
     */
    GDataParser createParser(Class entryClass, InputStream inputStream) throws ParseException;

    GDataSerializer createSerializer(Entry entry);
}
