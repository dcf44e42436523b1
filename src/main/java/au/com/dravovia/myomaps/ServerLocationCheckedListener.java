/*
 * Turns the chosen server location radio button into a location string and saves it through
 * MyOMapsApplication.saveServerLocation. The button is matched by its visible label against string
 * resources, so the labels in the layout must equal those resources.
 */
package au.com.dravovia.myomaps;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import au.com.dravovia.myomaps.network.StringUtils;

/**
 * Listener to click events for the server location radio buttons.
 */
final class ServerLocationCheckedListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Parent activity for the listener.
     */
    private final ChooseServerLocationActivity activity;

    /**
     * Initialise the listener with it's parent activity.
     *
     * @param activity Parent activity
     */
    ServerLocationCheckedListener(final ChooseServerLocationActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        final RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
        final String google_drive = this.activity.getResources().getString(R.string.google_drive);
        final String appServer = this.activity.getResources().getString(R.string.fne_server);
        final String localFS = this.activity.getResources().getString(R.string.local_file_system);
        final String checkedRadioString = checkedRadioButton.getText().toString();
        String serverLocation = "";

        // An empty label falls through to the application server, the same as that server's own
        // label.
        if (StringUtils.isEmpty(checkedRadioString) || checkedRadioString.equals(appServer)) {
            serverLocation = "http://ao.mapserver.example/";
        } else if (checkedRadioString.equals(google_drive)) {
            serverLocation = "https://drive.google.com";
            // Choosing the drive option also starts account selection in the activity.
            ChooseServerLocationActivity.chooseAccount(this.activity);
        } else if (checkedRadioString.equals(localFS)) {
            serverLocation = "local_file_system";
        }

        // A label that matches none of the three saves the empty string.
        MyOMapsApplication.saveServerLocation(serverLocation);
    }

}
