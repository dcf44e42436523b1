/*
 * Lets the user choose where maps are stored, showing the saved server location as the checked
 * radio button and passing later choices to ServerLocationCheckedListener. It also handles Google
 * account selection: chooseAccount opens the account picker under request code 1, and
 * onActivityResult saves the picked name through MyOMapsApplication.
 */
package au.com.dravovia.myomaps;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import au.com.dravovia.myomaps.network.StringUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

public class ChooseServerLocationActivity extends Activity {

	GoogleAccountCredential credential;

	// Shows the Google account picker when no account has been saved yet.
	static void chooseAccount(ChooseServerLocationActivity activity) {
		// Once a Gmail address is saved, the picker is skipped and the credential field is left
		// untouched.
		if (StringUtils.isEmpty(MyOMapsApplication.getGmail())) {
			activity.credential = GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
			// Request code 1 must match the case in onActivityResult, or the chosen account is
			// never saved.
			activity.startActivityForResult(activity.credential.newChooseAccountIntent(), 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.choose_server);
		String serverLocation = MyOMapsApplication.getServerLocation();
		RadioGroup group = (RadioGroup) findViewById(R.id.servers);

		// An empty location counts as the default server, so a first run checks fne_server; a
		// value matching none of the three leaves no button checked.
		if (StringUtils.isEmpty(serverLocation) || 
				serverLocation.equals("http://ao.mapserver.example/")) {
			group.check(R.id.fne_server);
		} else if (serverLocation.equals("https://drive.google.com")) {
			group.check(R.id.google_drive);
		} else if (serverLocation.equals("local_file_system")){
			group.check(R.id.local_file_system);
		}
		((RadioGroup) findViewById (R.id.servers)).setOnCheckedChangeListener(new ServerLocationCheckedListener(this) );
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, missing extras or a null account name leave the saved Gmail
		// unchanged.
		switch (requestCode) {
		 case 1:
		      if (resultCode == RESULT_OK) {
		        if (data != null && data.getExtras() != null) {
		          String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		          if (accountName != null) {
		            MyOMapsApplication.saveGmail(accountName);
		          }
		        }
		      }
		 }
		
	}

}
