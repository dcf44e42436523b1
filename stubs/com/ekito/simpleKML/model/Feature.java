/* Small replacement for the simpleKML library (not served by any registry): reads and writes the KML elements the app uses through simple-xml. */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;

public abstract class Feature {
    @Element(name = "name", required = false)
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
