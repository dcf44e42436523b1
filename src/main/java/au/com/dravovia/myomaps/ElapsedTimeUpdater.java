/*
 * Drives a once-per-second clock for TrackControllerView through the controller's handler. A run
 * that finds recording stopped or paused does not repost itself, which ends the loop.
 */
package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.network.StringUtils;

// Updates the total time field every second while recording
final class ElapsedTimeUpdater implements Runnable {
    final TrackControllerView controller;

    ElapsedTimeUpdater(TrackControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.recording && !controller.paused) {
            // Adds the time since startTime to the total stored at the last state change, e.g.
            // 60000 ms stored plus 5000 ms shows 65 seconds.
            controller.totalTimeView.setText(StringUtils.formatElapsedTime(
                (System.currentTimeMillis() - controller.startTime + controller.elapsedTime)));

            controller.handler.postDelayed(this, 1000L);
        }
    }
}
