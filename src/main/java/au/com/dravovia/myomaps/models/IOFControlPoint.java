/*
 * Parcelable control point of an IOF course, with code, description, number, type, drawing and map
 * positions and a latitude/longitude pair. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and IOFControlPointCreator calls that constructor.
 */
package au.com.dravovia.myomaps.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * IOF control point class
 */
public class IOFControlPoint implements Parcelable {

    public static final Parcelable.Creator<IOFControlPoint> CREATOR = new IOFControlPointCreator();

    public String code;  // The control code
    public String description;  // Control description
    public int number;
    public PointF position;
    public PointF mapPosition;
    /**
     * Latitude and longitude start at Double.MAX_VALUE until they are assigned.
     */
    public double latitude = Double.MAX_VALUE;
    public double longitude = Double.MAX_VALUE;

    public PointType type;

    public IOFControlPoint() {
    }

    public IOFControlPoint(Parcel in) {
        code = in.readString();
        description = in.readString();
        number = in.readInt();
        // The type travels as its enum name, so valueOf needs the exact name that writeToParcel
        // wrote.
        type = PointType.valueOf(in.readString());
        // Java evaluates arguments left to right, so x is read before y, matching the write order.
        position = new PointF(in.readFloat(), in.readFloat());
        mapPosition = new PointF(in.readFloat(), in.readFloat());
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * @param useIofDescription If true use the IOF description field
     * @return  the code for start and finish points, otherwise the description or the code.
     */
    public final String getDisplayName(boolean useIofDescription) {
        // Start and finish points always show their code; other points show the description when
        // useIofDescription is true, else the code. For example, a normal point with code "31" and
        // description "A" shows "A" when the flag is true.
        return (type == PointType.START_POINT || type == PointType.FINISH_POINT) ? code : (useIofDescription) ? description : code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeInt(number);
        // type and position are dereferenced here, so both must be set before the point is
        // parcelled.
        dest.writeString(type.toString());
        dest.writeFloat(position.x);
        dest.writeFloat(position.y);
        // A missing mapPosition is written as (0, 0), so after a round trip it comes back as
        // PointF(0, 0) rather than null.
        if (mapPosition != null) {
            dest.writeFloat(mapPosition.x);
            dest.writeFloat(mapPosition.y);
        } else {
            dest.writeFloat(0f);
            dest.writeFloat(0f);
        }
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
