/*
 * Shows the outcome of a send in a dialog built from the intent's request and share link. A null
 * link gives the nothing-sent message; otherwise the success message includes the link.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.com.dravovia.myomaps.R;

/**
 * Says where the track was sent and offers to share its link.
 */
public class UploadResultActivity extends FragmentActivity {

    SendRequest sendRequest;
    String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendRequest = getIntent().getParcelableExtra("sendRequest");
        shareUrl = getIntent().getStringExtra("shareUrl");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(shareUrl == null ? getString(R.string.send_nothing) : getString(R.string.send_success, shareUrl))
                .setPositiveButton(android.R.string.ok, new UploadResultOkListener(this))
                .setOnCancelListener(new UploadResultCancelListener(this));
        // The share button is offered only when there is a link to share, while the OK and cancel
        // listeners are always set.
        if (shareUrl != null) {
            builder.setNeutralButton(R.string.send_share_link, new ChooseActivityClickListener(this));
        }
        builder.show();
    }
}
