package au.com.dravovia.myomaps.fragments;

import android.support.v4.app.Fragment;

/**
 * The map of the statistics screen; its own issue fills it.
 */
public class MyTracksMapFragment extends Fragment {
}
