package com.google.d.a.d;

import com.google.d.a.c.b;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface for objects that write their data to an output stream.
 */
public interface a_2 {
    /**
     * Declared without a body, so every implementer must define it; it shares the name a with the
     * writing method below.
     */
    public String a();

    /**
     * Writes out the data.
     * 
     * @param out {@code non-null;} where to write
     * @param flags flags controlling the output
     * @throws b if there is a problem with the data
     * @throws IOException on I/O problems
     */
    public void a(OutputStream out, int flags) throws b, IOException;
}
