package au.com.dravovia.myomaps.io.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The file formats tracks are written in.
 */
public final class TrackWriterFactory {

    /** In the order of R.array.file_types. */
    public enum TrackFileFormat implements Parcelable {
        GPX, KML, CSV, TCX;

        public static final Parcelable.Creator<TrackFileFormat> CREATOR = new Parcelable.Creator<TrackFileFormat>() {
            @Override
            public TrackFileFormat createFromParcel(Parcel source) {
                return values()[source.readInt()];
            }

            @Override
            public TrackFileFormat[] newArray(int size) {
                return new TrackFileFormat[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }
}
