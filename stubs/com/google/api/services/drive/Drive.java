/*
 * Small replacement for the Google Drive client: Drive storage backed by a local folder. The folder
 * is the system property "myomaps.drive.folder", or "drive" in the working folder; each account has
 * its own sub-folder, and without an account there is none.
 */
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.File;

public final class Drive {
    public final File root;

    Drive(GoogleAccountCredential credential) {
        String base = System.getProperty("myomaps.drive.folder", "drive");
        String account = credential == null ? null : credential.getSelectedAccountName();
        root = account == null ? null : new File(base, account);
    }

    /** Builds the local Drive replacement; the transport and the JSON factory are unused. */
    public static final class Builder {
        private final GoogleAccountCredential credential;

        public Builder(Object transport, Object jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        public Drive build() {
            return new Drive(credential);
        }
    }
}
