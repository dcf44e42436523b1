/*
 * Asks the package manager for activities that accept plain-text ACTION_SEND and lists their
 * labels. It starts the chosen one with a share intent built from the track id and share URL held
 * in the fragment's arguments. The query result is kept so that a tapped position can be mapped
 * back to its activity.
 */
package au.com.dravovia.myomaps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.IntentFactory;

import java.util.List;

/**
 * Lists the apps that can share text; the one chosen gets the track's link and description.
 */
public class ChooseActivityDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Filled in onCreateDialog in the same order as the labels, so the dialog's item index picks
     * the matching entry.
     */
    private List<ResolveInfo> targets;

    /**
     * Keeping both values in the arguments bundle lets them survive the fragment being recreated.
     */
    public static ChooseActivityDialogFragment newInstance(long trackId, String shareUrl) {
        ChooseActivityDialogFragment fragment = new ChooseActivityDialogFragment();
        Bundle args = new Bundle();
        args.putLong("trackId", trackId);
        args.putString("shareUrl", shareUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        targets = getActivity().getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
        CharSequence[] labels = new CharSequence[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = targets.get(i).loadLabel(getActivity().getPackageManager());
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.send_share_link).setItems(labels, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position in labels, and so also in targets.
        ResolveInfo target = targets.get(which);
        startActivity(IntentFactory.createShareIntent(getActivity(), getArguments().getLong("trackId"),
                getArguments().getString("shareUrl"), target.activityInfo.packageName, target.activityInfo.name));
    }
}
