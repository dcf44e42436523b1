package com.google.d.b.a;

import com.google.d.b.a_2;

/**
 * Adds no state; both constructors pass straight through to the parent class.
 */
public final class a extends a_2 {
    public a() {
    }

    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
