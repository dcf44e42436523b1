package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.wireless.gdata2.client.AuthenticationException;
import com.google.wireless.gdata2.client.GDataClient;
import com.google.wireless.gdata2.client.GDataParserFactory;
import com.google.wireless.gdata2.client.GDataServiceClient;
import com.google.wireless.gdata2.client.HttpException;
import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.GDataParser;
import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.serializer.GDataSerializer;

import java.io.IOException;
import java.io.InputStream;

public final class FeedService extends GDataServiceClient {

    public FeedService(GDataClient httpRequest, GDataParserFactory parserFactory) {
        super(httpRequest, parserFactory);
    }

    /**
     * Create a GDataParser object for parsing the response stream from
     * Google Maps.
     *
     * @param entryClass   The entry class handed to the parser factory.
     * @param authToken    Authorisation token
     * @param url The url for the GET request for the Atom feed.
     */
    public final GDataParser fetchFeed(Class<? extends Entry> entryClass, String authToken, String url)
            throws ParseException, AuthenticationException, IOException {
        // Copies the inherited request and parser factory into locals so the rest of the method
        // reads them once.
        GDataClient request = gDataClient;
        GDataParserFactory parserFactory = gDataParserFactory;
        GDataParser parser;
        try {
            // Retrieve the input stream for the response
            InputStream inputStream = request.getFeedAsStream(authToken, url);
            parser = parserFactory.createParser(entryClass, inputStream);
        } catch (HttpException e) {
            // Only 401 and 403 become the authentication exception; every other HTTP status
            // becomes a plain IOException that carries the message.
            switch (e.status) {
                case 401:  // 401 Authorization Required
                case 403  : // 403 Forbidden
                    throw new AuthenticationException("Could not fetch parser feed.", e);
                default:
                    throw new IOException("Could not fetch parser feed.: " + e.getMessage());
            }
        }
        return parser;
    }

    /**
     * Sends an updated Atom feed to Google Maps.
     *
     * @param authToken The authorisation token.
     * @param updateUrl The URL to post the feed to. This must be an "edit" URL
     *                  (retrieved from an entry feed or created by a call to
     *                  {@link au.com.dravovia.myomaps.io.feed.model.MapUrlBuilder#featureUrl(String)} )
     * @param entry     The entry feed with its method, type & payload.
     */
    @Override
    public final Entry updateEntry(
            String authToken, String updateUrl, Entry entry)
            throws ParseException, IOException {
        GDataParserFactory parserFactory = gDataParserFactory;
        GDataSerializer updater = parserFactory.createSerializer(entry);
        InputStream inputStream;
        try {
            inputStream = gDataClient.updateEntry(authToken, updateUrl, updater);
        } catch (HttpException e) {
            // The class is taken before the switch so a 409 body can be parsed as the same entry
            // type.
            Class<? extends Entry> entryClass = entry.getClass();
            switch (e.status) {
                case 400: // 400 Bad Request
                    throw new ParseException("Could not update entry.: " + e);
                // Unlike fetchFeed, authentication failures here are reported as IOException, not
                // the authentication exception.
                case 401: // 401 Authorization Required
                case 403:  // 403 Forbidden
                    throw new IOException("Could not update entry.");
                 case 409:  // 409 Conflict. Try to use response as data.
                    // On 409 a response body is parsed and returned as the entry; without one the
                    // update fails with IOException.
                    if (entryClass != null && e.responseStream != null) {
                       return parseStream(entryClass, e.responseStream);
                    }
                    throw new IOException("Could not update entry.");
                default:
                    throw new IOException("Could not update entry.: " + e.getMessage());
            }
        }
        GDataParser parser = parserFactory.createParser(entry.getClass(), inputStream);
        // The parser is released in finally, so it is closed whether or not reading the entry
        // throws.
        try {
            return parser.parseStandaloneEntry();
        } finally {
            parser.close();
        }
    }

    @Override
    public final GDataParser getParserForFeed(
            Class entryClass, String authToken, String url)
            throws ParseException, IOException {
        try {
            return fetchFeed(entryClass, authToken, url);
        } catch (AuthenticationException e) {
            throw new IOException("Authentication Failure: " + e.getMessage());
        }
    }


    /**
     * Parses a single entry from the stream and always releases the parser, even when parsing
     * fails.
     */
    private Entry parseStream(Class<? extends Entry> entryClass, InputStream inputStream)
            throws ParseException, IOException {
        GDataParser parser = null;
        try {
            parser = gDataParserFactory.createParser(entryClass, inputStream);
            return parser.parseStandaloneEntry();
        } finally {
            // The factory may throw before a parser is assigned, so the null check avoids
            // releasing nothing.
            if (parser != null) {
                parser.close();
            }
        }
    }
}
