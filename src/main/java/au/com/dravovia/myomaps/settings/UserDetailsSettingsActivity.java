package au.com.dravovia.myomaps.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * The user's details that results carry; closing it reports OK so the caller reads them again.
 */
public class UserDetailsSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(PreferenceUtils.SETTINGS_NAME);
        addPreferencesFromResource(R.xml.user_details);
        // Set at creation, so every way out of the screen, the back key included, reports OK.
        setResult(RESULT_OK);
    }
}
