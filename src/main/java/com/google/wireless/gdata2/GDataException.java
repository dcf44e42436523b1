package com.google.wireless.gdata2;

public class GDataException extends Exception {
    private final Throwable cause;

    public GDataException() {
        this.cause = null;
    }

    /**
     * The cause goes to the field, not to Exception; getCause and toString below read the field.
     */
    public GDataException(String message, Throwable cause) {
        super(message);

        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        // Returns the cause kept in the field cause, not the one held by Throwable itself.
        return cause;
    }

    @Override
    public String toString() {
        // Appends the cause's text after one space; with no cause the result equals Throwable's
        // own text.
        return (super.toString() + ((cause == null) ?
                "" :
                " " + cause.toString()));
    }
}
