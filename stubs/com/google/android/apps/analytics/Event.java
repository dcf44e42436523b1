/* Stand-in for the old Google Analytics SDK (not served by any registry): keeps state, sends nothing. */
package com.google.android.apps.analytics;

public class Event {
    public int randomValue;
    public int sampleRate;
    public CustomVariableBuffer customVariables;

    public Event(String account, String category, String action, String label, int value, int width, int height) {
    }
}
