/*
 * Builds a one-button message dialog whose text is the about string filled in with the version
 * name that HomeActivity holds.
 */
package au.com.dravovia.myomaps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import au.com.dravovia.myomaps.HomeActivity;
import au.com.dravovia.myomaps.R;

/**
 * The about box, with the app's version.
 */
public class AboutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener, so pressing it just dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.about_text, HomeActivity.versionName))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
