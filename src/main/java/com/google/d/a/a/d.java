package com.google.d.a.a;

import java.io.InputStream;

/**
 * An HTTP answer other than 200: its status (a) and its body (b).
 */
public class d extends Exception {

    public final int a;
    public final InputStream b;

    public d(String message, int status, InputStream body) {
        super(message);
        this.a = status;
        this.b = body;
    }
}
