/*
 * Shows the terms with Accept and Decline, and onClick handles both buttons. Accept sets the
 * accepted flag through EulaPrefs and asks HomeActivity to continue its startup dialogs. Decline
 * finishes the activity.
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
 * The terms of use: accepting stores the flag and goes on with the startup dialogs, declining
 * closes the app.
 */
public class EulaDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static EulaDialogFragment newInstance(boolean hasAccepted) {
        EulaDialogFragment fragment = new EulaDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("hasAccepted", hasAccepted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so neither back nor a touch outside can close the dialog without one of
        // the two answers.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_text)
                .setPositiveButton(R.string.eula_accept, this)
                .setNegativeButton(R.string.eula_decline, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Decline is the only other button, so the else branch ends the activity.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The flag is written before HomeActivity is asked to go on with the startup dialogs.
            EulaPrefs.setEulaFlag(getActivity(), "eula.google_mobile_tos_accepted", true);
            ((HomeActivity) getActivity()).showStartupDialogs();
        } else {
            getActivity().finish();
        }
    }
}
