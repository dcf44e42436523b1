package com.google.d.a.c;

/**
 * A feed or entry that can't be read or written.
 */
public class b extends Exception {

    public b(String message) {
        super(message);
    }

    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
