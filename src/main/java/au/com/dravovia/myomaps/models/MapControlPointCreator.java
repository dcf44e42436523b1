/*
 * Parcelable creator that rebuilds MapControlPoint objects through the Parcel constructor and
 * allocates MapControlPoint arrays of a given size.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Map control point creator.
 */
final class MapControlPointCreator implements Parcelable.Creator {
    MapControlPointCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        MapControlPoint p = new MapControlPoint(parcel);
        return p;
    }

    @Override
    public final Object[] newArray(int size) {
        MapControlPoint[] p = new MapControlPoint[size];
        return p;
    }
}
