package au.com.dravovia.myomaps.io.feed.fetch;

/**
 * Service client built from an HTTP request and a parser factory.
 */
public final class SimpleFeedRequest extends com.google.wireless.gdata2.client.GDataServiceClient {

    public SimpleFeedRequest(com.google.wireless.gdata2.client.GDataClient httpRequest, com.google.wireless.gdata2.client.GDataParserFactory parserFactory) {
        super(httpRequest, parserFactory);
    }

}
