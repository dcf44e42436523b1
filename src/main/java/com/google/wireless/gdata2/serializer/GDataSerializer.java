package com.google.wireless.gdata2.serializer;

import com.google.wireless.gdata2.parser.ParseException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface for objects that write their data to an output stream.
 */
public interface GDataSerializer {
    /**
     * Declared without a body, so every implementer must define it; it gives the content type
     * of what the writing method below writes.
     */
    public String getContentType();

    /**
     * Writes out the data.
     * 
     * @param out {@code non-null;} where to write
     * @param flags flags controlling the output
     * @throws ParseException if there is a problem with the data
     * @throws IOException on I/O problems
     */
    public void serialize(OutputStream out, int flags) throws ParseException, IOException;
}
