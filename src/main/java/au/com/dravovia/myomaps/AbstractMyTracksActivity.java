/*
 * Base screen that sets its content from the layout resource each subclass returns, during
 * creation.
 */
package au.com.dravovia.myomaps;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * A screen whose layout its subclass names.
 */
public abstract class AbstractMyTracksActivity extends FragmentActivity {

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, with the layout id supplied by the subclass override.
        setContentView(getLayoutResource());
    }
}
