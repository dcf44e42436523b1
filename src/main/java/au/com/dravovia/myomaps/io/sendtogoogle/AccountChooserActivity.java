package au.com.dravovia.myomaps.io.sendtogoogle;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.io.file.TrackWriterFactory;
import au.com.dravovia.myomaps.network.LocationUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import googleservices.GoogleDocuments;

import java.util.ArrayList;

/**
 * Picks the Google account to send with, gets its permission for Docs ("writely") and Fusion
 * Tables as the request asks, sends the track and shows the result.
 */
public class AccountChooserActivity extends Activity {

    SendRequest sendRequest;
    private String account;

    /** After Docs: on to Fusion Tables. */
    final AccountChoiceCallback docsCallback = new AccountChoiceCallback() {
        @Override
        public void onChosen() {
            new FusionTablesChoiceListener(AccountChooserActivity.this).onChosen();
        }

        @Override
        public void onCancelled() {
            cancel(AccountChooserActivity.this);
        }
    };

    /** After Fusion Tables: send. */
    final AccountChoiceCallback fusionTablesCallback = new AccountChoiceCallback() {
        @Override
        public void onChosen() {
            send();
        }

        @Override
        public void onCancelled() {
            cancel(AccountChooserActivity.this);
        }
    };

    /** Gives up the send and hands back to the screen it came from. */
    static void cancel(AccountChooserActivity activity) {
        // Cancelling only finishes this screen, so nothing is sent and no result screen is shown.
        activity.finish();
    }

    /** Asks the account's permission for a scope when needed; the callback hears the answer. */
    void checkPermission(String scope, boolean needed, AccountChoiceCallback callback) {
        // A scope that is not needed goes straight on without asking the account.
        if (!needed || GoogleDocuments.grant(account, scope)) {
            callback.onChosen();
        } else {
            callback.onCancelled();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request arrives under the "sendRequest" key that ConfirmSharingActivity uses when it
        // starts this screen.
        sendRequest = getIntent().getParcelableExtra("sendRequest");
        // The chosen account comes back through onActivityResult, which does not check request
        // code 1.
        startActivityForResult(GoogleAccountCredential.usingOAuth2(this, "https://www.googleapis.com/auth/drive")
                .newChooseAccountIntent(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or a result without data leaves account null, and the flow takes the
        // cancel route.
        account = resultCode == RESULT_OK && data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (account == null) {
            new DocsChoiceListener(this).onCancelled();
        } else {
            new DocsChoiceListener(this).onChosen();
        }
    }

    /** Sends the track as a CSV document to Docs and its segments as KML lines to Fusion Tables. */
    private void send() {
        Track track = TrackRepository.getInstance(this).getTrack(sendRequest.trackId);
        // With neither service requested, link stays null and the result screen reports that
        // nothing was sent. With both, the Fusion Tables link replaces the Docs link.
        String link = null;
        if (sendRequest.sendDocs) {
            link = GoogleDocuments.send(account, "writely", track.name, csv(track));
        }
        if (sendRequest.sendFusionTables) {
            StringBuilder rows = new StringBuilder();
            // Each segment becomes one KML LineString. KML puts longitude before latitude, with
            // points separated by spaces.
            for (Track segment : TrackSplitter.splitTrack(track, track.locations)) {
                rows.append("<LineString><coordinates>");
                for (Location location : segment.locations) {
                    rows.append(location.getLongitude()).append(',').append(location.getLatitude()).append(' ');
                }
                rows.append("</coordinates></LineString>\n");
            }
            link = GoogleDocuments.send(account, "fusiontables", track.name, rows.toString());
        }
        // This screen finishes once the result screen starts, so Back does not return to it.
        startActivity(new Intent(this, UploadResultActivity.class).putExtra("sendRequest", sendRequest).putExtra("shareUrl", link));
        finish();
    }

    private static String csv(Track track) {
        StringBuilder text = new StringBuilder("latitude,longitude,time\n");
        for (Location location : track.locations) {
            // Separators and out-of-range points are left out, so every CSV row is a real fix. The
            // time is in epoch milliseconds.
            if (!LocationUtils.isValidLocation(location)) {
                continue;
            }
            text.append(location.getLatitude()).append(',').append(location.getLongitude()).append(',')
                    .append(location.getTime()).append('\n');
        }
        return text.toString();
    }
}
