/* Small replacement for the simpleKML library (not served by any registry): reads and writes the KML elements the app uses through simple-xml. */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "kml", strict = false)
@Namespace(reference = "http://www.opengis.net/kml/2.2")
public class Kml {
    /**
     * Fewer root features than simpleKML, which also maps Placemark and others here.
     */
    @ElementUnion({
        @Element(name = "Document", type = Document.class, required = false),
        @Element(name = "Folder", type = Folder.class, required = false),
        @Element(name = "GroundOverlay", type = GroundOverlay.class, required = false)
    })
    private Feature feature;

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }
}
