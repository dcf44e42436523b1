/* Small replacement for the simpleKML library (not served by any registry): reads and writes the KML elements the app uses through simple-xml. */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Icon", strict = false)
public class Icon {
    @Element(name = "href", required = false)
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
