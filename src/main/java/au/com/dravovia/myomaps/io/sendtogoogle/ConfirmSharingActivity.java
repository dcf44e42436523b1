/*
 * Asks for the user's consent before a track is sent. When the stored ask-first setting is false,
 * it forwards the request straight to account choice; otherwise it shows a dialog with a
 * don't-ask-again checkbox, and its buttons and its cancel each get a listener holding this
 * activity.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * Asks before a track ("sendRequest") is shared, unless the user said not to ask again.
 */
public class ConfirmSharingActivity extends Activity {

    CheckBox checkBox;

    /** Goes on to the account choice. */
    void proceed() {
        // Passes on the request from this activity's own intent, and finish() then closes this
        // screen.
        startActivity(new Intent(this, AccountChooserActivity.class).putExtra("sendRequest",
                (SendRequest) getIntent().getParcelableExtra("sendRequest")));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of true means the dialog shows until the setting has been written.
        if (!PreferenceUtils.getBoolean(this, R.string.show_confirm_sharing_dialog_key, true)) {
            proceed();
            return;
        }
        checkBox = new CheckBox(this);
        checkBox.setText(R.string.send_confirm_dont_ask);
        new AlertDialog.Builder(this).setMessage(R.string.send_confirm_message).setView(checkBox)
                .setPositiveButton(android.R.string.ok, new ConfirmSharingOkListener(this))
                .setNegativeButton(android.R.string.cancel, new ConfirmSharingDismissListener(this))
                .setOnCancelListener(new ConfirmSharingCancelListener(this)).show();
    }
}
