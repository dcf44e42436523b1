/*
 * Parcelable creator that rebuilds ServerFile objects from a parcel and allocates ServerFile
 * arrays of a given size.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ServerFileCreator implements
        Parcelable.Creator {

    ServerFileCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ServerFile serverFile = new ServerFile(parcel);
        return serverFile;
    }

    @Override
    public final Object[] newArray(int i) {
        ServerFile[] serverFiles = new ServerFile[i];
        return serverFiles;
    }
}
