package com.google.d.b;

public class a_2 extends Exception {
    private final Throwable a;

    public a_2() {
        this.a = null;
    }

    public a_2(String message, Throwable cause) {
        super(message);

        this.a = cause;
    }

    @Override
    public Throwable getCause() {
        // Returns the cause kept in the field a, not the one held by Throwable itself.
        return a;
    }

    @Override
    public String toString() {
        // Appends the cause's text after one space; with no cause the result equals Throwable's
        // own text.
        return (super.toString() + ((a == null) ?
                "" :
                " " + a.toString()));
    }
}
