/*
 * A GDataException subtype of its own, whose two constructors pass straight to GDataException.
 */
package com.google.wireless.gdata2.client;

import com.google.wireless.gdata2.GDataException;

public final class AuthenticationException extends GDataException {
    public AuthenticationException() {
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
