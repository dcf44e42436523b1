/*
 * Shows the welcome text with one OK button; OK stores the welcome flag as false through EulaPrefs
 * and asks HomeActivity to go on with the startup dialogs.
 */
package au.com.dravovia.myomaps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import au.com.dravovia.myomaps.HomeActivity;
import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.EulaPrefs;

/**
 * Shown once after the terms are accepted; OK clears its flag and goes on with the startup dialogs.
 */
public class WelcomeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.welcome_text)
                .setPositiveButton(android.R.string.ok, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog has only a positive button, so every click lands here.
        EulaPrefs.setEulaFlag(getActivity(), "showWelcome", false);
        ((HomeActivity) getActivity()).showStartupDialogs();
    }
}
