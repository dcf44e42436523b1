package au.com.dravovia.myomaps.stats;

import android.location.Location;
import android.util.Log;

import au.com.dravovia.myomaps.network.LocationUtils;

/**
 * This is a class that calculates statistics for the current trip.
 *
 * This object is NOT thread safe.
 */
public final class TripTracker {
  /**
   * Holds only segments closed by a latitude-100 fix. The open segment is kept separately until
   * then.
   */
  private final TripStatistics totals;
  private TripStatistics segment;
  /* Smoothing factor for speed and altitude: */
  private static final int FACTOR = 25;
  public final CircularBuffer speedWindow = new CircularBuffer(FACTOR);
  public final CircularBuffer altitudeWindow = new CircularBuffer(FACTOR);
  private final CircularBuffer distanceWindow = new CircularBuffer(FACTOR);
  private final CircularBuffer gradeWindow = new CircularBuffer(5);
  private Location lastLocation;
  /**
   * The last counted fix, used for distance. Unlike lastLocation, it does not move when a
   * near-stationary fix is skipped.
   */
  private Location previousLocation;

  /**
   * Creates a new stats utils and marks the start time of the trip.
   *
   * @param tripStartTime the starting time of the trip
   */
  public TripTracker(final long tripStartTime) {
    totals = createStatistics(tripStartTime);
    segment = createStatistics(tripStartTime);
  }

  /**
   * Update the time on all the statistics.
   *
   * @param time the new time
   */
  public final void updateTime(long time) {
    // Only the open segment's time moves. totals gets time only through merge().
    segment.stopTime = time;
    segment.totalTime = time - segment.startTime;
  }

  /**
   * Get the total statistics for this trip.
   *
   * @return the total statistics object.
   */
  public final TripStatistics getStatistics() {
    // Combines the closed segments with the open segment, so callers see the whole trip so far.
    TripStatistics result = new TripStatistics(totals);
    result.merge(segment);
    return result;
  }

  /**
   * Processes a location fix and updates all
   * statistics data.
   *
   * @param location the new location
   * @param minRecordingDistance the minimum distance to count a point
   */
  public final void processLocation(
      final Location location,
      int minRecordingDistance) {
    if (LocationUtils.isValidLocation(location)) {
      double newAltitude = location.getAltitude();
      // The average is taken before and after adding, so gain is the change in smoothed altitude.
      // For example, 100.0 to 100.2 adds 0.2.
      double lastAverageAltitude = altitudeWindow.average();
      altitudeWindow.add(newAltitude);
      double newAverageAltitude = altitudeWindow.average();
      segment.elevationExtremities.update(newAverageAltitude);
      double gain = 0;
      // Gain counts only after 25 altitude samples, so early noisy fixes add nothing to
      // totalElevationGain.
      if (altitudeWindow.full) {
        gain = newAverageAltitude - lastAverageAltitude;
      }
      if (gain > 0) {
        segment.totalElevationGain += gain;
      }

      segment.latitudeExtremities.update(location.getLatitude());
      segment.longitudeExtremities.update(location.getLongitude());

      // Distance and speed need a previous fix. The first fix after a start or a break only sets
      // the references.
      if ((lastLocation != null) && (previousLocation != null)) {
        double distance = previousLocation.distanceTo(location);
        // If delta is less than minRecordingDistance and speed is less than
        // 0.224 meter per second, we throw the point away.
        if (distance < minRecordingDistance
            && location.getSpeed() < 0.224) {
          // Don't count the point, but record the time.
          updateTime(location.getTime());
          lastLocation = location;
          return;
        }

        long timeDifference = location.getTime() - lastLocation.getTime();
        // Fixes that go back in time are timed but not counted, which keeps movingTime from
        // decreasing.
        if (timeDifference < 0) {
          updateTime(location.getTime());
          lastLocation = location;
          /* Don't count the data collected in this point: */
          return;
        }
        
        segment.addTotalDistance(distance);
        segment.movingTime += timeDifference;

        final long newtime = location.getTime();
        final long oldtime = lastLocation.getTime();

        final double newspeed = location.getSpeed();
        final double oldspeed = lastLocation.getSpeed();
        boolean validSpeed = false;
        
        // Times are milliseconds. The allowed change is 0.02 per ms of gap, for example 20 for a
        // 1000 ms gap. A speed of 0, or one within 1 of 128, is rejected. Once the window is full,
        // the speed must also be under 10 times the average and within the same bound of it.
        validSpeed = (newspeed != 0.0 && Math.abs(newspeed - 128) >= 1.0)
            && (Math.abs(
                oldspeed - newspeed) <= 2.0 / 100 * (newtime - oldtime))
                && (!speedWindow.full
                    || (newspeed < 10 * speedWindow.average()
                        && Math.abs(speedWindow.average() - newspeed)
                        < 2.0 / 100 * (newtime - oldtime)));

        if (!validSpeed) {
          Log.d("MyTracks", "Invalid speed. speed: " + newspeed
              + " lastLocationSpeed: " + oldspeed);
        } else {
          speedWindow.add(newspeed);
          if (newspeed > segment.maxSpeed) {
            segment.maxSpeed = newspeed;
          }
        }
        // Measured from lastLocation, so steps between skipped fixes also feed the distance
        // window.
        final double newlgd = lastLocation.distanceTo(location);

        // Make sure we have a reasonable distance window
        distanceWindow.add(newlgd);

        double averageDistance = distanceWindow.average();
        // Only update the grade when both windows are full and the moving
        // distance is large enough.
        if (altitudeWindow.full
            && distanceWindow.full && !(averageDistance < 5)) {
          // Uses the signed gain, so descents give negative grades even though only positive gain
          // is totalled. The check that averageDistance is at least 5 keeps tiny average steps from
          // producing huge grades.
          gradeWindow.add(gain / averageDistance);
          final double grade = gradeWindow.average();
          segment.gradeExtremities.update(grade);
        }
      }
      updateTime(location.getTime());
      lastLocation = location;
      previousLocation = location;
    } else {
      long breakTime = location.getTime();
      updateTime(breakTime);
      // Only a fix with latitude 100 adds the finished segment to the totals.
      if (location.getLatitude() == 100.0) {
        if (lastLocation != null && previousLocation != null
            && lastLocation != previousLocation) {
          // Adds the stretch from the last counted fix to the last seen fix that the
          // near-stationary skip left out.
          segment.addTotalDistance(previousLocation.distanceTo(lastLocation));
        }
        totals.merge(segment);
      }
      segment = createStatistics(breakTime);
      lastLocation = null;
      previousLocation = null;
      // The smoothing windows restart, so gain and grade again wait for full windows in the new
      // segment.
      speedWindow.reset();
      altitudeWindow.reset();
      distanceWindow.reset();
      gradeWindow.reset();
    }
  }

  /** Gets the current altitude. Note: This may fluctuate and may not be exact. */
  public final double getAverageAltitude() {
    return altitudeWindow.average();
  }

  private static TripStatistics createStatistics(long startTime) {
    TripStatistics result = new TripStatistics();
    result.startTime = startTime;
    result.stopTime = startTime;
    return result;
  }
}
