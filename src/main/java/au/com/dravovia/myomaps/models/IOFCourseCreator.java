/*
 * Parcelable creator that rebuilds IOFCourse objects from a parcel and allocates IOFCourse arrays
 * of a given size.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;

final class IOFCourseCreator implements
        Parcelable.Creator {

    IOFCourseCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        IOFCourse course = new IOFCourse(parcel);
        return course;
    }

    @Override
    public final Object[] newArray(int i) {
        IOFCourse[] iofCourses = new IOFCourse[i];
        return iofCourses;
    }
}
