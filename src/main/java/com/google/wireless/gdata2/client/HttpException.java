package com.google.wireless.gdata2.client;

import java.io.InputStream;

/**
 * An HTTP answer other than 200: its status and its body.
 */
public class HttpException extends Exception {

    public final int status;
    /**
     * May be null when the answer had no body; closing it is up to the catcher.
     */
    public final InputStream responseStream;

    public HttpException(String message, int status, InputStream body) {
        super(message);
        this.status = status;
        this.responseStream = body;
    }
}
