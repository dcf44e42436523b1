/*
 * Ties the HTTP client to the parser factory. A non-200 answer, raised as HttpException, comes
 * back out as an IOException with its message. For an update the entry is serialized and sent,
 * then the reply is parsed as one entry of the same class and the parser is closed. For a feed,
 * the open stream goes to a new parser that the caller reads.
 */
package com.google.wireless.gdata2.client;

import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.GDataParser;
import com.google.wireless.gdata2.parser.ParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A feed service: its HTTP client and its parser factory.
 */
public abstract class GDataServiceClient {

    protected final GDataClient gDataClient;
    protected final GDataParserFactory gDataParserFactory;

    public GDataServiceClient(GDataClient client, GDataParserFactory parserFactory) {
        this.gDataClient = client;
        this.gDataParserFactory = parserFactory;
    }

    /** Sends an updated entry; the entry as the server answers it. */
    public Entry updateEntry(String authToken, String updateUrl, Entry entry)
            throws ParseException, IOException {
        InputStream inputStream;
        try {
            // The serializer writes the body during this call, before the reply is read.
            inputStream = gDataClient.updateEntry(authToken, updateUrl, gDataParserFactory.createSerializer(entry));
        } catch (HttpException e) {
            throw new IOException("Could not update entry: " + e.getMessage(), e);
        }
        GDataParser parser = gDataParserFactory.createParser(entry.getClass(), inputStream);
        try {
            // The parser is closed even when parsing fails; XmlGDataParser closes the reply stream
            // there.
            return parser.parseStandaloneEntry();
        } finally {
            parser.close();
        }
    }

    /** A parser over the feed at the URL. */
    public GDataParser getParserForFeed(Class entryClass, String authToken, String url) throws ParseException, IOException {
        try {
            // The returned parser holds the open feed stream; the caller reads entries with
            // readNextEntry and then closes it.
            return gDataParserFactory.createParser(entryClass, gDataClient.getFeedAsStream(authToken, url));
        } catch (HttpException e) {
            throw new IOException("Could not fetch feed: " + e.getMessage(), e);
        }
    }
}
