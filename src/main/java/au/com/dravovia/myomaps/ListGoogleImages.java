/*
 * Lists Google Drive images and handles the account-picker and authorization results involved in
 * reading them. onCreate starts LoadFolderFilesTask. populateImageList shows the images field in
 * the mylist view and wires taps to GoogleImageClickListener. Once an account is chosen, the
 * shared Drive client is rebuilt and loading restarts. After authorization loading restarts, and a
 * refused authorization reopens the account picker.
 */
package au.com.dravovia.myomaps;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.dravovia.myomaps.models.ServerFile;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;

public class ListGoogleImages extends Activity
{
	private static final int REQUEST_ACCOUNT_PICKER = 1;
	private static final int REQUEST_AUTHORIZATION = 2;

	ArrayList<ServerFile> images = new ArrayList<ServerFile>();
	/**
	 * Static, so the client built here is shared by every instance of the class.
	 */
	static Drive driveClient;
	GoogleAccountCredential credential;

	/**
	 * Each ServerFile is shown through its toString, since ArrayAdapter renders items that way
	 * into text1.
	 */
	static void populateImageList(ListGoogleImages activity) {
		ListView listView = (ListView) activity.findViewById(R.id.mylist);
		ArrayAdapter<ServerFile> arrayAdapter = new ArrayAdapter<ServerFile>(activity,
				android.R.layout.simple_list_item_1, android.R.id.text1);
		for (int i = 0; i < activity.images.size(); i++) {
			arrayAdapter.add(activity.images.get(i));
		}
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new GoogleImageClickListener(activity));
	}

	/**
	 * credential must already hold the selected account; onActivityResult sets it just before
	 * calling this.
	 */
	final Drive buildDriveClient() {
		return new Drive.Builder(AndroidHttp.newCompatibleTransport(),
				new GsonFactory(), credential).build();
	}

	@Override
	protected void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		setContentView(R.layout.mylistview);

		new LoadFolderFilesTask(this).execute();

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case REQUEST_ACCOUNT_PICKER:
			// A cancelled pick or a missing account name leaves the screen as it is, with no new
			// load.
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				if (accountName != null) {
					credential.setSelectedAccountName(accountName);
					driveClient = buildDriveClient();
					new LoadFolderFilesTask(this).execute();
				}
			}
			break;
		case REQUEST_AUTHORIZATION:
			if (resultCode == Activity.RESULT_OK)
			{
				new LoadFolderFilesTask(this).execute();
			}
			else
			{
				// A refused authorization asks for an account again, and a successful pick comes
				// back through the REQUEST_ACCOUNT_PICKER branch.
				startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
			}
			break;
		}
	}
}
