/* Small replacement for the simpleKML library (not served by any registry): reads and writes the KML elements the app uses through simple-xml. */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "Folder", strict = false)
public class Folder extends Feature {
    @ElementListUnion({
        @ElementList(entry = "Document", type = Document.class, inline = true, required = false),
        @ElementList(entry = "Folder", type = Folder.class, inline = true, required = false),
        @ElementList(entry = "GroundOverlay", type = GroundOverlay.class, inline = true, required = false)
    })
    private List<Feature> featureList;

    public List<Feature> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<Feature> featureList) {
        this.featureList = featureList;
    }
}
