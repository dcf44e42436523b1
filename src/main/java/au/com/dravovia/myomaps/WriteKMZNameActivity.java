package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the name that a new KMZ map is saved under; hands it back as "name".
 */
public class WriteKMZNameActivity extends Activity {

    /**
     * Hands the name back as the "name" extra with RESULT_OK, then closes this screen so the
     * caller receives the result.
     */
    static void saveKmzWithName(WriteKMZNameActivity activity, String mapName) {
        activity.setResult(RESULT_OK, new Intent().putExtra("name", mapName));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_kmz_name);
        findViewById(R.id.write_kmz_name_save).setOnClickListener(new WriteKMZNameSaveClickListener(this));
    }
}
