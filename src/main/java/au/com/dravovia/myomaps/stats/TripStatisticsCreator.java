/*
 * Rebuilds a TripStatistics from a Parcel by reading its fields one after another: start, stop and
 * total times, distance and moving time, then the latitude and longitude ranges, maximum speed,
 * elevation range, elevation gain and grade range. The order of the reads is the layout the parcel
 * must have.
 */
package au.com.dravovia.myomaps.stats;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The creator used to create a trip statistics from a parcel.
 */
public final class TripStatisticsCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel source) {
    TripStatistics tripStatistics = new TripStatistics();

    tripStatistics.startTime = source.readLong();
    tripStatistics.stopTime = source.readLong();
    tripStatistics.totalDistance = source.readDouble();
    tripStatistics.totalTime = source.readLong();
    tripStatistics.movingTime = source.readLong();
    // Java evaluates arguments left to right, so the first double read becomes the minimum and the
    // second the maximum, as in every range below.
    tripStatistics.latitudeExtremities.set(source.readDouble(),
        source.readDouble());
    tripStatistics.longitudeExtremities.set(source.readDouble(),
        source.readDouble());
    tripStatistics.maxSpeed = source.readDouble();
    tripStatistics.elevationExtremities.set(source.readDouble(),
        source.readDouble());
    tripStatistics.totalElevationGain = source.readDouble();
    tripStatistics.gradeExtremities.set(source.readDouble(),
        source.readDouble());
    
    return tripStatistics;
  }

  @Override
  public final Object[] newArray(int size) {
    return new TripStatistics[size];
  }
}
