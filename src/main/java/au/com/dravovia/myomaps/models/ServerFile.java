/*
 * File or directory entry filled from server JSON by Gson through the SerializedName mappings, and
 * carried between components as a Parcelable. The Parcel constructor reads in the same order
 * writeToParcel writes, and ServerFileCreator calls it. hasMapFile checks whether any map file
 * path is present.
 */
package au.com.dravovia.myomaps.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A file or directory entry provided by the server.
 */
public class ServerFile implements Parcelable {

    public static final Parcelable.Creator<ServerFile> CREATOR = new ServerFileCreator();

    public String id;

    public String name;

    public String parentId;  // the id of the directory

    /**
     * Gson maps these JSON keys onto the fields, for example "relative_url" onto displayPath;
     * fields without an annotation use their own names as keys.
     */
    @SerializedName("relative_url")
    public String displayPath;
    @SerializedName("displayed_name")
    public String displayName;

    @SerializedName("real_url")
    public String downloadLink;

    @SerializedName("is_directory")
    public boolean isDirectory;

    /**
     * Gson maps the type's JSON values through the SerializedName names on ServerFileType's
     * constants.
     */
    public ServerFileType type;

    @SerializedName("kmz_url")
    public String kmzFilePath;
    @SerializedName("kml_url")
    public String kmlFilePath;
    @SerializedName("xml_url")
    public String xmlFilePath;

    public ServerFile() {}

    /**
     * Both name and displayName get the same text, so toString shows the display name.
     */
    public ServerFile(String displayName) {
        this.displayName = displayName;
        name = displayName;
    }

    public ServerFile(String name, String displayName, String displayPath) {
        this.name = name;
        this.displayName = displayName;
        this.displayPath = displayPath;
    }

    public ServerFile(String name, String displayName, String downloadLink, String displayPath) {
        this.name = name;
        this.displayName = displayName;
        this.downloadLink = downloadLink;
        this.displayPath = displayPath;
    }

    public ServerFile(String id, String name, String displayName, String downloadLink, String displayPath, String parentId, boolean isDirectory) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.downloadLink = downloadLink;
        this.displayPath = displayPath;
        this.parentId = parentId;
        this.isDirectory = isDirectory;
    }

    /**
     * Returns true if the current file has a file that can be displayed on the map.
     */
    public final boolean hasMapFile() {
        // True when at least one of the KMZ, KML or XML paths is non-null and non-empty.
        return !TextUtils.isEmpty(kmlFilePath) || !TextUtils.isEmpty(kmzFilePath) || !TextUtils.isEmpty(xmlFilePath);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Read order must match writeToParcel: six strings, the directory byte, the type ordinal, then
     * the three map paths.
     */
    public ServerFile(Parcel p) {
        id = p.readString();
        name = p.readString();
        displayName = p.readString();
        downloadLink = p.readString();
        displayPath = p.readString();
        parentId = p.readString();

        isDirectory = p.readByte() != 0;

        // -1 marks a missing type and leaves it null; other values are ordinals, so they depend on
        // the order of ServerFileType's constants.
        int tyIndex = p.readInt();

        if (tyIndex >= 0) type = ServerFileType.values()[tyIndex];

        kmzFilePath = p.readString();
        kmlFilePath = p.readString();
        xmlFilePath = p.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(id);
        p.writeString(name);
        p.writeString(displayName);
        p.writeString(downloadLink);
        p.writeString(displayPath);
        p.writeString(parentId);
        // The directory flag is written as one byte, 1 or 0.
        p.writeByte((byte)(isDirectory ? 1 : 0));

        if (type != null)
            p.writeInt(type.ordinal());
        else
            p.writeInt(-1);

        p.writeString(kmzFilePath);
        p.writeString(kmlFilePath);
        p.writeString(xmlFilePath);
    }
}
