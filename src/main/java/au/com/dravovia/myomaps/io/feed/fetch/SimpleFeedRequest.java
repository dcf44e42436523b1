package au.com.dravovia.myomaps.io.feed.fetch;

import com.google.wireless.gdata2.client.GDataClient;
import com.google.wireless.gdata2.client.GDataParserFactory;
import com.google.wireless.gdata2.client.GDataServiceClient;

/**
 * Service client built from an HTTP request and a parser factory.
 */
public final class SimpleFeedRequest extends GDataServiceClient {

    public SimpleFeedRequest(GDataClient httpRequest, GDataParserFactory parserFactory) {
        super(httpRequest, parserFactory);
    }

}
