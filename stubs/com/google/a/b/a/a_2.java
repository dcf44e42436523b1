/*
 * Small replacement for the Google Drive client (obfuscated name as the code calls it): Drive storage
 * backed by a local folder. The folder is the system property "myomaps.drive.folder", or "drive" in
 * the working folder; each account has its own sub-folder, and without an account there is none.
 */
package com.google.a.b.a;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.File;

public final class a_2 {
    public final File root;

    a_2(GoogleAccountCredential credential) {
        String base = System.getProperty("myomaps.drive.folder", "drive");
        String account = credential == null ? null : credential.getSelectedAccountName();
        root = account == null ? null : new File(base, account);
    }
}
