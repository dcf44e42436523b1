package com.google.wireless.gdata2.client;

import java.io.InputStream;

/**
 * Makes the parsers and serializers of a feed's entries.
 */
public interface GDataParserFactory {

    com.google.wireless.gdata2.parser.GDataParser createParser(Class entryClass, InputStream inputStream) throws com.google.wireless.gdata2.parser.ParseException;

    com.google.wireless.gdata2.serializer.GDataSerializer createSerializer(com.google.wireless.gdata2.data.Entry entry);
}
