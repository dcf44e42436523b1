package com.google.wireless.gdata2.client;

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
    public com.google.wireless.gdata2.data.Entry updateEntry(String authToken, String updateUrl, com.google.wireless.gdata2.data.Entry entry)
            throws com.google.wireless.gdata2.parser.ParseException, IOException {
        InputStream inputStream;
        try {
            inputStream = gDataClient.updateEntry(authToken, updateUrl, gDataParserFactory.createSerializer(entry));
        } catch (HttpException e) {
            throw new IOException("Could not update entry: " + e.getMessage(), e);
        }
        com.google.wireless.gdata2.parser.GDataParser parser = gDataParserFactory.createParser(entry.getClass(), inputStream);
        try {
            return parser.parseStandaloneEntry();
        } finally {
            parser.close();
        }
    }

    /** A parser over the feed at the URL. */
    public com.google.wireless.gdata2.parser.GDataParser getParserForFeed(Class entryClass, String authToken, String url) throws com.google.wireless.gdata2.parser.ParseException, IOException {
        try {
            return gDataParserFactory.createParser(entryClass, gDataClient.getFeedAsStream(authToken, url));
        } catch (HttpException e) {
            throw new IOException("Could not fetch feed: " + e.getMessage(), e);
        }
    }
}
