package au.com.dravovia.myomaps.fragments;

/**
 * What a fragment asks of the activity that holds it.
 */
public interface OnFragmentActionListener {

    /**
     * Called by the fragment; what it does is up to the activity.
     */
    void onFragmentAction();
}
