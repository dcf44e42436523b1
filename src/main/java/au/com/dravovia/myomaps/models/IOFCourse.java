/*
 * Parcelable IOF course: a name, ids, a start point, an ordered list of controls, a finish point
 * and a list of short codes. writeToParcel and readFromParcel must keep the same field order, and
 * the lists are created in both constructors so they are non-null from the start.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class IOFCourse implements Parcelable {

    public static final Parcelable.Creator<IOFCourse> CREATOR = new IOFCourseCreator();

    public int id;
    public int sortIndex;
    public String name; //  The course name
    public int numControls;
    public boolean allControls;  //  True for the course holding all controls.

    public ArrayList<String> codes;                 // The short names

    public IOFControlPoint startPoint;
    public ArrayList<IOFControlPoint> controls;
    public IOFControlPoint finishPoint;

    public IOFCourse() {
        codes = new ArrayList<String>();
        controls = new ArrayList<IOFControlPoint>();
    }

    /**
     * The codes list must exist before readFromParcel, because readStringList fills an existing
     * list.
     */
    public IOFCourse(Parcel parcel) {
        codes = new ArrayList<String>();
        controls = new ArrayList<IOFControlPoint>();

        readFromParcel(parcel);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Save this object settings within a Parcelable object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sortIndex);
        dest.writeInt(numControls);
        dest.writeString(name);

        // The single boolean is written as a one-element array and read back the same way.
        boolean[] b = {allControls};
        dest.writeBooleanArray(b);

        // writeParcelable records the class with each point, so a null start or finish point
        // round-trips as null.
        dest.writeParcelable(startPoint, flags);

        // The count is written first so the reader knows how many control points follow.
        dest.writeInt(controls.size());
        for (Iterator<IOFControlPoint> iterator = controls.iterator(); iterator.hasNext(); ) {
            IOFControlPoint controlPoint = iterator.next();
            dest.writeParcelable(controlPoint, flags);
        }

        dest.writeParcelable(finishPoint, flags);
        dest.writeStringList(codes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restore the object settings from the Parcel.
     */
    private void readFromParcel(Parcel parcel) {
        // Fields are read in the same order writeToParcel writes them; changing one side without
        // the other corrupts every later field.
        id = parcel.readInt();
        sortIndex = parcel.readInt();
        numControls = parcel.readInt();
        name = parcel.readString();
        boolean[] b = new boolean[1];
        parcel.readBooleanArray(b);
        allControls = b[0];

        startPoint = parcel.readParcelable(IOFControlPoint.class.getClassLoader());

        int size = parcel.readInt();
        // A fresh list replaces the one made by the constructor, holding the points in their
        // parcelled order.
        controls = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            IOFControlPoint controlPoint = parcel.readParcelable(IOFControlPoint.class.getClassLoader());
            controls.add(controlPoint);
        }

        finishPoint = parcel.readParcelable(IOFControlPoint.class.getClassLoader());
        parcel.readStringList(codes);
    }
}
