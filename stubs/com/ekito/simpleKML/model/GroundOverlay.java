/* Small replacement for the simpleKML library (not served by any registry): reads and writes the KML elements the app uses through simple-xml. */
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GroundOverlay", strict = false)
public class GroundOverlay extends Feature {
    @Element(name = "drawOrder", required = false)
    private Integer drawOrder;

    @Element(name = "Icon", required = false)
    private Icon icon;

    @Element(name = "LatLonBox", required = false)
    private LatLonBox latLonBox;

    public void setDrawOrder(Integer drawOrder) {
        this.drawOrder = drawOrder;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public LatLonBox getLatLonBox() {
        return latLonBox;
    }

    public void setLatLonBox(LatLonBox latLonBox) {
        this.latLonBox = latLonBox;
    }
}
