package au.com.dravovia.myomaps.util;

import android.content.Context;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.DriveHelper;
import au.com.dravovia.myomaps.network.StringUtils;

import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A FileSource implementation for fetching data from Google Drive
 *
 * There is some redundancy with ServerFileSource here, so maybe have both extend an abstract FileSource that
 * implements getParent identically
 */
public final class RemoteFileSource implements FileSource {

    private Drive service;
    private Context context;

    public RemoteFileSource() {
    }

    public RemoteFileSource(Drive service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public final ArrayList<ServerFile> listChildren(final ServerFile fileItem) {
        // Drive browsing goes through listDownloadable only, so this method always returns an
        // empty list.
        return new ArrayList<ServerFile>();// Child listing is not supported here
    }

    @Override
    public final ArrayList<ServerFile> listDownloadable(final ServerFile fileItem) {
        // An I/O failure is logged and gives an empty list instead of an exception.
        ArrayList<ServerFile> fileList = new ArrayList<ServerFile>();
        try {
            fileList = DriveHelper.listDriveFolderFiles(
                    context,
                    service, fileItem, "", "UNREQUIRED_EXTENSION");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @Override
    public final ServerFile getParent(final ServerFile fileItem) {
        // Navigate to parent folder
        final String[] parts = fileItem.displayPath.split("/");
        String parentName = "";
        String parentPath = "";
        for (int i= 0; i< parts.length - 1; i++) {
            if (parts[i].length() == 0 && parts.length > 2) {
                continue;
            }
            parentPath += "/" + parts[i];
            if (i == parts.length - 2) {
                parentName = parts[i];
            }
        }
        final ServerFile parentItem = new ServerFile();
        parentItem.displayPath = parentPath;
        parentItem.displayName = "Up";
        parentItem.name = parentName;
        parentItem.downloadLink = fileItem.downloadLink;
        parentItem.isDirectory = true;
        final String parentId = fileItem.parentId;
        // The parent id is filled in only when the child knows its parent; its own parentId is the
        // folder that holds it.
        if (!StringUtils.isEmpty(parentId)) {
            parentItem.id = parentId;
            parentItem.parentId = DriveHelper.findParentId(this.service, parentId);
        }

        // A path with no usable parts, for example "", yields a blank ServerFile instead of an
        // "Up" entry.
        if (StringUtils.isEmpty(parentName) && StringUtils.isEmpty(parentPath)) {
            return new ServerFile();
        }

        return parentItem;
    }
}
