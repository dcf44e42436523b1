/*
 * Parcelable map point with coordinates, name, label, notes, score flag, type and date. Equality
 * and hashing use latitude, longitude and name only. getPoints turns a numeric label into a score
 * for a course modifier. The Parcel constructor reads in exactly the order writeToParcel writes,
 * including the markers for a missing type and date.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MapControlPoint extends Object implements Parcelable {

    public static final Parcelable.Creator<MapControlPoint> CREATOR = new MapControlPointCreator();
    /**
     * Starts at Integer.MAX_VALUE and is carried through parcelling.
     */
    public int sortOrder = Integer.MAX_VALUE;

    public String name;
    public double latitude;
    public double longitude;
    public String label; //  The map label, also holding the score points
    public String notes;
    public boolean hasScore;
    public PointType type;
    public Date date;

    public MapControlPoint() {}

    /**
     * This constructor leaves label, notes, type and date unset.
     */
    public MapControlPoint(double lat, double lng, String text) {
        latitude = lat;
        longitude = lng;
        hasScore = false;
        name = text;
    }

    public MapControlPoint(double lat, double lng, String displayName, String labelString, String notes, PointType pointType) {
        latitude = lat;
        longitude = lng;
        label = labelString;
        this.notes = notes;
        name = displayName;
        hasScore = false;

        type = pointType;
    }

    /**
     * Read order must match writeToParcel: coordinates, name, notes, label, score byte, type
     * ordinal, date string, sortOrder.
     */
    public MapControlPoint(Parcel parcel) {
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        name = parcel.readString();
        notes = parcel.readString();
        label = parcel.readString();
        hasScore = parcel.readByte() != 0;

        int pTypeIndex = parcel.readInt();
        String dateStr = parcel.readString();
        sortOrder = parcel.readInt();

        // An index of -1 marks a missing type and leaves type null. The index is an ordinal, so
        // reordering PointType changes what parcelled values mean.
        if (pTypeIndex >= 0) type = PointType.values()[pTypeIndex];
        // An empty string marks a missing date. Parsing uses month/day/year in the default locale,
        // so only the day survives a round trip and any time of day is lost. A parse failure
        // leaves date null.
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                date = (new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())).parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(name);
        dest.writeString(notes);
        dest.writeString(label);
        // The boolean is written as one byte, 1 or 0, and read back as non-zero.
        dest.writeByte((byte)(hasScore ? 1 : 0));

        if (type != null)
            dest.writeInt(type.ordinal());
        else
            dest.writeInt(-1);
        if (date != null) {
            dest.writeString(new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date));
        } else {
            // An empty string stands for no date and is read back as null.
            dest.writeString("");
        }
        dest.writeInt(sortOrder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the value of the points for a course modifier
     * ({@code "Q"}: {@code "83" -> 80}, {@code "V"}: 20, otherwise 0).
     *
     * @param modName course modifier
     * @return the value of the points.
     */
    public final int getPoints(String modName) {
        // A point without a score, with a non-numeric label, or with a zero value gives 0 points.
        int points = 0;

        if (hasScore) {
            int value = 0;

            // Get the score value
            try {
                // A label such as "83" parses to 83; a label like "A" throws and is logged,
                // leaving value at 0.
                value = Integer.parseInt(label);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Apply course modifications.
            if (!TextUtils.isEmpty(modName) && value != 0) {
                if ("Q".equals(modName)) {
                    // Modifier "Q" rounds down to the tens: 83 gives 83 - 3 = 80.
                    points = value - (value % 10);
                } else if ("V".equals(modName)) {
                    // Modifier "V" gives a flat 20 for any non-zero score. Any other modifier, or
                    // an empty one, leaves 0.
                    points = 20;
                }
            }
        }
        return points;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if(o instanceof MapControlPoint) {
            MapControlPoint rhndControlPoint = (MapControlPoint)o;
            // Coordinates are compared with exact double equality and names with TextUtils.equals,
            // so two null names match. Label, notes, type and date are ignored.
            if(this.latitude == rhndControlPoint.latitude && this.longitude == rhndControlPoint.longitude && TextUtils.equals(this.name, rhndControlPoint.name)) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Built from the fields that equals compares.
        return java.util.Objects.hash(latitude, longitude, name);
    }

    @Override
    public String toString() {
        // Returns the label, which is null when only the three-argument constructor was used.
        return label;
    }

}
