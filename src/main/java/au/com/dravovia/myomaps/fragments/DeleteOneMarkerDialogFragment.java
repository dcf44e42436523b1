/*
 * Confirms with OK/Cancel and, on OK, deletes the marker whose id newInstance stored in the
 * arguments.
 */
package au.com.dravovia.myomaps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.content.TrackRepository;

/**
 * Asks before deleting one marker of a track.
 */
public class DeleteOneMarkerDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Both ids go into the arguments bundle, so they are still there if the fragment is recreated
     * before the user answers.
     */
    public static DeleteOneMarkerDialogFragment newInstance(long markerId, long trackId) {
        DeleteOneMarkerDialogFragment fragment = new DeleteOneMarkerDialogFragment();
        Bundle args = new Bundle();
        args.putLong("markerId", markerId);
        args.putLong("trackId", trackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.generic_confirm_title)
                .setMessage(R.string.delete_marker_message)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Cancel has no listener, so this runs only for OK; the marker id is read back from the
     * arguments.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrackRepository.getInstance(getActivity()).deleteMarker(getArguments().getLong("markerId"));
    }
}
