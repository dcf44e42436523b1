/*
 * Parcelable creator that rebuilds SendRequest objects from a parcel and allocates SendRequest
 * arrays of the requested size.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.os.Parcel;
import android.os.Parcelable;

final class SendRequestCreator implements
    Parcelable.Creator {

    SendRequestCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SendRequest(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SendRequest[i];
    }
}
