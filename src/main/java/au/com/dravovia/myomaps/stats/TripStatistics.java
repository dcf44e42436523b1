/*
 * Totals move between processes by parcel and add up with merge. The copy constructor gives a
 * snapshot whose ranges are separate objects. A value of -1 in startTime or stopTime means unset.
 */
package au.com.dravovia.myomaps.stats;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Totals of a trip or of one of its segments: times in milliseconds, distances in metres, speeds
 * in metres per second.
 */
public final class TripStatistics implements Parcelable {

    public static final Parcelable.Creator CREATOR = new TripStatisticsCreator();

    /**
     * Stay -1 until set; merge treats -1 as unset for startTime.
     */
    public long startTime = -1L;
    public long stopTime = -1L;
    public long totalTime;
    public long movingTime;
    public double totalDistance;
    public double maxSpeed;
    public double totalElevationGain;
    public final MinMaxRange latitudeExtremities = new MinMaxRange();
    public final MinMaxRange longitudeExtremities = new MinMaxRange();
    public final MinMaxRange elevationExtremities = new MinMaxRange();
    public final MinMaxRange gradeExtremities = new MinMaxRange();

    public TripStatistics() {
    }

    public TripStatistics(TripStatistics other) {
        startTime = other.startTime;
        stopTime = other.stopTime;
        totalTime = other.totalTime;
        movingTime = other.movingTime;
        totalDistance = other.totalDistance;
        maxSpeed = other.maxSpeed;
        totalElevationGain = other.totalElevationGain;
        // The ranges are final, so their bounds are copied rather than the objects, and later
        // changes to other do not reach the copy.
        latitudeExtremities.set(other.latitudeExtremities.min, other.latitudeExtremities.max);
        longitudeExtremities.set(other.longitudeExtremities.min, other.longitudeExtremities.max);
        elevationExtremities.set(other.elevationExtremities.min, other.elevationExtremities.max);
        gradeExtremities.set(other.gradeExtremities.min, other.gradeExtremities.max);
    }

    /** Adds a later part of the trip: the start stays, the rest adds up or widens. */
    public void merge(TripStatistics other) {
        // Example: this -1 and other 5000 gives 5000; 8000 and 5000 gives 5000; 8000 and -1 keeps
        // 8000, so an unset start never wins the minimum.
        if (startTime == -1L) {
            startTime = other.startTime;
        } else if (other.startTime != -1L) {
            startTime = Math.min(startTime, other.startTime);
        }
        // No check is needed here: the max of -1 and a set time is the set time, and two unset
        // times stay -1.
        stopTime = Math.max(stopTime, other.stopTime);
        // Times, distances and gain add up, so merging the same part twice counts it twice.
        totalTime += other.totalTime;
        movingTime += other.movingTime;
        totalDistance += other.totalDistance;
        maxSpeed = Math.max(maxSpeed, other.maxSpeed);
        totalElevationGain += other.totalElevationGain;
        widen(latitudeExtremities, other.latitudeExtremities);
        widen(longitudeExtremities, other.longitudeExtremities);
        widen(elevationExtremities, other.elevationExtremities);
        widen(gradeExtremities, other.gradeExtremities);
    }

    /**
     * A range with no valid values is skipped, so an empty part leaves the bounds alone; otherwise
     * both of its ends go through update.
     */
    private static void widen(MinMaxRange range, MinMaxRange other) {
        if (other.isValid()) {
            range.update(other.min);
            range.update(other.max);
        }
    }

    public void addTotalDistance(double distance) {
        totalDistance += distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** In the order that TripStatisticsCreator reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change of order or type here has to be matched in TripStatisticsCreator, or every
        // field after it reads wrong.
        dest.writeLong(startTime);
        dest.writeLong(stopTime);
        dest.writeDouble(totalDistance);
        dest.writeLong(totalTime);
        dest.writeLong(movingTime);
        dest.writeDouble(latitudeExtremities.min);
        dest.writeDouble(latitudeExtremities.max);
        dest.writeDouble(longitudeExtremities.min);
        dest.writeDouble(longitudeExtremities.max);
        dest.writeDouble(maxSpeed);
        dest.writeDouble(elevationExtremities.min);
        dest.writeDouble(elevationExtremities.max);
        dest.writeDouble(totalElevationGain);
        dest.writeDouble(gradeExtremities.min);
        dest.writeDouble(gradeExtremities.max);
    }
}
