package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.d.a.c.a_2;

import java.io.IOException;
import java.io.InputStream;

public final class FeedService extends com.google.d.a.a.c {

    public FeedService(com.google.d.a.a.a httpRequest, com.google.d.a.a.b parserFactory) {
        super(httpRequest, parserFactory);
    }

    /**
     * Create an a_2 object for parsing the response stream from
     * Google Maps.
     *
     * @param entryClass   The entry class handed to the parser factory.
     * @param authToken    Authorisation token
     * @param url The url for the GET request for the Atom feed.
     */
    public final a_2 fetchFeed(Class<? extends com.google.d.a.b.a> entryClass, String authToken, String url)
            throws com.google.d.a.c.b, com.google.d.b.a.a, IOException {
        // Copies the inherited request and parser factory into locals so the rest of the method
        // reads them once.
        com.google.d.a.a.a request = a;
        com.google.d.a.a.b parserFactory = b;
        a_2 parser;
        try {
            // Retrieve the input stream for the response
            InputStream inputStream = request.a(authToken, url);
            parser = parserFactory.a(entryClass, inputStream);
        } catch (com.google.d.a.a.d e) {
            // Only 401 and 403 become the authentication exception; every other HTTP status
            // becomes a plain IOException that carries the message.
            switch (e.a) {
                case 401:  // 401 Authorization Required
                case 403  : // 403 Forbidden
                    throw new com.google.d.b.a.a("Could not fetch parser feed.", e);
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
    public final com.google.d.a.b.a a(
            String authToken, String updateUrl, com.google.d.a.b.a entry)
            throws com.google.d.a.c.b, IOException {
        com.google.d.a.a.b parserFactory = b;
        com.google.d.a.d.a_2 updater = parserFactory.a(entry);
        InputStream inputStream;
        try {
            inputStream = a.a(authToken, updateUrl, updater);
        } catch (com.google.d.a.a.d e) {
            // The class is taken before the switch so a 409 body can be parsed as the same entry
            // type.
            Class<? extends com.google.d.a.b.a> entryClass = entry.getClass();
            switch (e.a) {
                case 400: // 400 Bad Request
                    throw new com.google.d.a.c.b("Could not update entry.: " + e);
                // Unlike fetchFeed, authentication failures here are reported as IOException, not
                // the authentication exception.
                case 401: // 401 Authorization Required
                case 403:  // 403 Forbidden
                    throw new IOException("Could not update entry.");
                 case 409:  // 409 Conflict. Try to use response as data.
                    // On 409 a response body is parsed and returned as the entry; without one the
                    // update fails with IOException.
                    if (entryClass != null && e.b != null) {
                       return parseStream(entryClass, e.b);
                    }
                    throw new IOException("Could not update entry.");
                default:
                    throw new IOException("Could not update entry.: " + e.getMessage());
            }
        }
        a_2 parser = parserFactory.a(entry.getClass(), inputStream);
        // The parser is released in finally, so it is closed whether or not reading the entry
        // throws.
        try {
            return parser.d();
        } finally {
            parser.f();
        }
    }

    @Override
    public final a_2 b(
            Class entryClass, String authToken, String url)
            throws com.google.d.a.c.b, IOException {
        try {
            return fetchFeed(entryClass, authToken, url);
        } catch (com.google.d.b.a.a e) {
            throw new IOException("Authentication Failure: " + e.getMessage());
        }
    }


    /**
     * Parses a single entry from the stream and always releases the parser, even when parsing
     * fails.
     */
    private com.google.d.a.b.a parseStream(Class<? extends com.google.d.a.b.a> entryClass, InputStream inputStream)
            throws com.google.d.a.c.b, IOException {
        a_2 parser = null;
        try {
            parser = b.a(entryClass, inputStream);
            return parser.d();
        } finally {
            // The factory may throw before a parser is assigned, so the null check avoids
            // releasing nothing.
            if (parser != null) {
                parser.f();
            }
        }
    }
}
