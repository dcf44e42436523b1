/* Small replacement for the simpleKML library (not served by any registry): reads and writes the KML elements the app uses through simple-xml. */
package com.ekito.simpleKML;

import com.ekito.simpleKML.model.Kml;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.io.InputStream;

public class Serializer {
    private final Persister persister = new Persister();

    public Kml read(InputStream in) throws Exception {
        return persister.read(Kml.class, in, false);
    }

    public File write(Kml kml, File file) throws Exception {
        persister.write(kml, file);
        return file;
    }
}
