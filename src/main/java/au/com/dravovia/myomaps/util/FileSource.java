package au.com.dravovia.myomaps.util;

import au.com.dravovia.myomaps.models.ServerFile;

import java.util.ArrayList;

/**
 * Interface representing data source to allow an event to be downloaded, abstracting the underlying file system
 */
public interface FileSource {
    /**
     * Data source for browsing and downloading an event independently of where the files are
     * stored.
     */
    public ArrayList<ServerFile> listChildren(ServerFile fileItem);

    public ArrayList<ServerFile> listDownloadable(ServerFile fileItem);

    /**
     * Returns a directory entry, displayed as "Up", for the folder above fileItem.
     */
    public ServerFile getParent(ServerFile fileItem);
}
