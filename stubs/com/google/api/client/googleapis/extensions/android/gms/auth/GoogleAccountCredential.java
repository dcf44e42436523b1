/* Stand-in for the Google sign-in credential (google-api-client-android): holds the chosen account name, signs nothing. */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

public class GoogleAccountCredential {
    private final String scope;
    private String selectedAccountName;

    private GoogleAccountCredential(String scope) {
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, String scope) {
        return new GoogleAccountCredential(scope);
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        selectedAccountName = accountName;
        return this;
    }

    public String getSelectedAccountName() {
        return selectedAccountName;
    }

    /** The account picker of the platform. */
    public Intent newChooseAccountIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, scope, null, null);
    }
}
