/*
 * Shows the help layout and hands its About and Close buttons to separate listener objects, each
 * given this activity.
 */
package au.com.dravovia.myomaps;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Help text with About and Close buttons.
 */
public class HelpActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        findViewById(R.id.help_about).setOnClickListener(new HelpAboutListener(this));
        findViewById(R.id.help_close).setOnClickListener(new HelpCloseListener(this));
    }
}
