package au.com.dravovia.myomaps.models;

import com.google.gson.annotations.SerializedName;

/**
 * Type of a server file entry.
 */
public enum ServerFileType {

    @SerializedName("has_folders")
    Has_Folders,
    @SerializedName("folder")
    Folder,
    @SerializedName("event")
    Event
}
