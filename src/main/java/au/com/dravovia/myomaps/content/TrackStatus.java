package au.com.dravovia.myomaps.content;

/**
 * The recording state that LocationCallback.onStateChanged reports.
 */
public enum TrackStatus {
    /**
     * The states that LocationCallback.onStateChanged can report; there are no others.
     */
    RECORDING, PAUSED, STOPPED
}
