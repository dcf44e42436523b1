package au.com.dravovia.myomaps.ui;

//data structure to represent the pins
public final class MapPin{
    /**
     * View coordinates of the double tap.
     */
    float touchX; // Screen XY when touched the screen
    float touchY; // Screen XY when touched the screen
    /**
     * Drawing position, set on the first draw.
     */
    float screenX; // Screen XY for the pins
    float screenY; // Screen XY for the pins
    boolean positioned; // Boolean to check if the pin has been positioned already
    /**
     * Image pixel coordinates, valid only once positioned is true.
     */
    public float mapX; // Map coordinates
    public float mapY; // Map coordinates
}
