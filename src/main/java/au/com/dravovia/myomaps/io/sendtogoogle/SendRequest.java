/*
 * Carries one send request between activities as a parcel: a track id and two flags naming the
 * services to send to.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track to send, and to which services.
 */
public final class SendRequest implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SendRequestCreator();

    public final long trackId;
    public final boolean sendDocs;
    public final boolean sendFusionTables;

    public SendRequest(long trackId, boolean sendDocs, boolean sendFusionTables) {
        this.trackId = trackId;
        this.sendDocs = sendDocs;
        this.sendFusionTables = sendFusionTables;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, a long and then one byte per flag;
     * any non-zero byte reads as true.
     */
    SendRequest(Parcel parcel, byte unused) {
        this(parcel.readLong(), parcel.readByte() != 0, parcel.readByte() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        // Each boolean is written as the byte 1 or 0.
        dest.writeByte((byte) (sendDocs ? 1 : 0));
        dest.writeByte((byte) (sendFusionTables ? 1 : 0));
    }
}
