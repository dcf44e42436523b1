package au.com.dravovia.myomaps.io.feed.fetch;

/**
 * Service client built from an HTTP request and a parser factory.
 */
public final class SimpleFeedRequest extends com.google.d.a.a.c {

    public SimpleFeedRequest(com.google.d.a.a.a httpRequest, com.google.d.a.a.b parserFactory) {
        super(httpRequest, parserFactory);
    }

}
