/*
 * Parcelable creator that rebuilds IOFControlPoint objects through the Parcel constructor and
 * allocates IOFControlPoint arrays of a given size.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IOF control point creator
 */
final class IOFControlPointCreator implements Parcelable.Creator {
    IOFControlPointCreator() {}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        IOFControlPoint p = new IOFControlPoint(parcel);
        return p;
    }

    @Override
    public final Object[] newArray(int size) {
        IOFControlPoint[] p = new IOFControlPoint[size];
        return p;
    }
}
