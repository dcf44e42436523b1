package com.google.wireless.gdata2.parser;

/**
 * A feed or entry that can't be read or written.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying XML or I/O error as the cause.
     */
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
