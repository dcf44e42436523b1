/*
 * Browses folders on the default map server. Children come from a listing of the display path,
 * downloadable files from the folder's download link, and the parent is rebuilt from the display
 * path alone.
 */
package au.com.dravovia.myomaps.util;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.RemoteFiles;

import java.util.ArrayList;

/**
 * A FileSource implementation for fetching data from the default server
 */
public final class ServerFileSource implements FileSource {

    @Override
    public final ArrayList<ServerFile> listChildren(final ServerFile fileItem) {
        return RemoteFiles.fetchFileList(fileItem.displayPath);
    }

    @Override
    public final ArrayList<ServerFile> listDownloadable(final ServerFile fileItem) {
        final String downloadLink = fileItem.downloadLink;
        // Ensures the link ends in a slash before fetching, so a link without a trailing "/" gets
        // one added.
        return RemoteFiles.fetchFilesFromUrl(downloadLink.endsWith("/")
                ? downloadLink : downloadLink + "/"
        , "", "UNREQUIRED_EXTENSION");
    }

    @Override
    public final ServerFile getParent(final ServerFile fileItem) {// Navigate to parent folder
        final String[] parts = fileItem.displayPath.split("/");
        String parentName = "";
        String parentPath = "";
        for (int i= 0; i< parts.length - 1; i++) {
            // Splitting an absolute path yields an empty first part, which is skipped unless there
            // are only two parts. For example, "/a/b" gives ["", "a", "b"], parent path "/a" and
            // name "a". In contrast, "/a" gives ["", "a"], parent path "/" and an empty name.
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
        // Paths longer than three characters swap the "/ao/" prefix for the server base URL.
        // Shorter ones such as "/ao" swap "/ao". Spaces become %20 in both cases.
        parentItem.downloadLink = (parentPath.length() > 3
            ? parentPath.replace("/ao/", "http://ao.mapserver.example/")
                .replace(" ", "%20")
            : parentPath.replace("/ao", "http://ao.mapserver.example/")
                .replace(" ", "%20"));
        parentItem.isDirectory = true;
        return parentItem;
    }
}
