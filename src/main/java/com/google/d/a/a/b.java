package com.google.d.a.a;

import java.io.InputStream;

/**
 * Makes the parsers and serializers of a feed's entries.
 */
public interface b {

    com.google.d.a.c.a_2 a(Class entryClass, InputStream inputStream) throws com.google.d.a.c.b;

    com.google.d.a.d.a_2 a(com.google.d.a.b.a entry);
}
