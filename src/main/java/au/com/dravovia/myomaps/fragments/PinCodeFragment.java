package au.com.dravovia.myomaps.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.Toast;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.TrackDetailActivity;
import au.com.dravovia.myomaps.TrackListActivity;
import au.com.dravovia.myomaps.network.CodeEncoder;
import au.com.dravovia.myomaps.network.IntentFactory;

/**
 * Asks for the PIN of a locked track. The PIN is the two-character code that CodeEncoder gives for
 * the pin number handed in; a number out of its range (such as -1) has no code, and the track stays
 * locked until its event ends.
 */
public class PinCodeFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * The pin number, not its code, is kept in arguments; the code is worked out only on OK.
     */
    public static PinCodeFragment newInstance(String namePrefix, int pin) {
        PinCodeFragment fragment = new PinCodeFragment();
        Bundle args = new Bundle();
        args.putString("namePrefix", namePrefix);
        args.putInt("pin", pin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pin_code_title)
                .setView(getActivity().getLayoutInflater().inflate(R.layout.pin_code, null))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = CodeEncoder.toCode(getArguments().getInt("pin"));
        String entered = ((EditText) getDialog().findViewById(R.id.pin_code)).getText().toString();
        // The track opened is the activity's selectedTrackId, which must be set before this dialog
        // is shown.
        TrackListActivity activity = (TrackListActivity) getActivity();
        // A code of "__" never opens the track, even when typed; otherwise the entry must match
        // the code exactly, untrimmed and case kept.
        if (!"__".equals(code) && code.equals(entered)) {
            activity.startActivity(IntentFactory.newLaunchIntent(activity, TrackDetailActivity.class)
                    .putExtra("track_id", activity.selectedTrackId));
        } else {
            Toast.makeText(activity, R.string.pin_code_wrong, Toast.LENGTH_SHORT).show();
        }
    }
}
