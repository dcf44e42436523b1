/*
 * Maps each offered file format to a writer that streams a track's points as text into a UTF-8
 * file. Every writer walks the locations in order and turns each one that
 * LocationUtils.isValidLocation rejects into a segment break: a new trkseg, LineString or TCX
 * Track, or the next CSV segment number. Files go to a per-format folder on external storage and
 * are named from the track's name and id, unless the caller supplies the file.
 */
package au.com.dravovia.myomaps.io.file;

import android.location.Location;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.network.LocationUtils;
import au.com.dravovia.myomaps.network.NameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes tracks in the file formats the app offers, one segment per stretch between pauses.
 */
public final class TrackWriterFactory {

    /** In the order of R.array.file_types. */
    public enum TrackFileFormat implements Parcelable {
        /**
         * Parcels carry the ordinal, so reordering these constants changes what an already written
         * parcel reads back as.
         */
        GPX, KML, CSV, TCX;

        public static final Parcelable.Creator<TrackFileFormat> CREATOR = new Parcelable.Creator<TrackFileFormat>() {
            @Override
            public TrackFileFormat createFromParcel(Parcel source) {
                // Reads back the ordinal written by writeToParcel; 1, for example, gives KML.
                return values()[source.readInt()];
            }

            @Override
            public TrackFileFormat[] newArray(int size) {
                return new TrackFileFormat[size];
            }
        };

        public String getExtension() {
            // Locale.US keeps the lower-casing independent of the device language, so GPX always
            // becomes gpx.
            return name().toLowerCase(Locale.US);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    /** The folder that tracks of a format are saved to and imported from: MyTracks/<extension>. */
    public static File getFolder(TrackFileFormat format) {
        return new File(Environment.getExternalStorageDirectory(), "MyTracks/" + format.getExtension());
    }

    /** Writes a track into the format's folder, named after the track; the file. */
    public static File writeTrack(Track track, TrackFileFormat format) throws IOException {
        File folder = getFolder(format);
        // Creates the folder if it is missing and leaves an existing one as it is.
        folder.mkdirs();
        String name = NameUtil.formatName(null, track.name);
        // An empty formatted name falls back to track, so track 42 with no name, saved as GPX,
        // becomes track_42.gpx.
        File file = new File(folder, (name.length() == 0 ? "track" : name) + "_" + track.id + "." + format.getExtension());
        writeTrack(track, format, file);
        return file;
    }

    public static void writeTrack(Track track, TrackFileFormat format, File file) throws IOException {
        // Written as UTF-8 to match the encoding that the XML headers declare.
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            switch (format) {
                case GPX:
                    writeGpx(track, out);
                    break;
                case KML:
                    writeKml(track, out);
                    break;
                case CSV:
                    writeCsv(track, out);
                    break;
                // TCX is the only constant left, so it takes the default branch.
                default:
                    writeTcx(track, out);
                    break;
            }
        } finally {
            // Closed in finally, so the file handle is released even when a writer throws.
            out.close();
        }
    }

    private static String time(long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; with UTC set,
        // the literal Z is correct.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static String xml(String text) {
        // Ampersands are replaced first so the entities added after them are not escaped again, so
        // a<b & c becomes a&lt;b &amp; c; null becomes an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void writeGpx(Track track, Writer out) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"MyOMaps\" "
                + "xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk>\n<name>" + xml(track.name) + "</name>\n<desc>"
                + xml(track.description) + "</desc>\n<trkseg>\n");
        for (Location location : track.locations) {
            if (!LocationUtils.isValidLocation(location)) {
                // Closes the open segment and opens a new one; the closing tags after the loop end
                // whichever segment is open then.
                out.write("</trkseg>\n<trkseg>\n");
                continue;
            }
            out.write("<trkpt lat=\"" + location.getLatitude() + "\" lon=\"" + location.getLongitude() + "\"><ele>"
                    + location.getAltitude() + "</ele><time>" + time(location.getTime()) + "</time></trkpt>\n");
        }
        out.write("</trkseg>\n</trk>\n</gpx>\n");
    }

    private static void writeKml(Track track, Writer out) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n<name>"
                + xml(track.name) + "</name>\n<Placemark>\n<name>" + xml(track.name) + "</name>\n<description>"
                + xml(track.description) + "</description>\n<MultiGeometry>\n<LineString><coordinates>");
        for (Location location : track.locations) {
            if (!LocationUtils.isValidLocation(location)) {
                out.write("</coordinates></LineString>\n<LineString><coordinates>");
                continue;
            }
            // KML coordinates are longitude, latitude and altitude, with spaces between points.
            out.write(location.getLongitude() + "," + location.getLatitude() + "," + location.getAltitude() + " ");
        }
        out.write("</coordinates></LineString>\n</MultiGeometry>\n</Placemark>\n</Document>\n</kml>\n");
    }

    private static void writeCsv(Track track, Writer out) throws IOException {
        out.write("\"Name\",\"Segment\",\"Point\",\"Latitude (deg)\",\"Longitude (deg)\",\"Altitude (m)\",\"Time\"\n");
        int segment = 1;
        int point = 1;
        // Quotes inside the name are doubled as CSV requires, so Run "A" becomes "Run ""A"""; a
        // null name becomes an empty quoted field.
        String name = "\"" + (track.name == null ? "" : track.name.replace("\"", "\"\"")) + "\"";
        for (Location location : track.locations) {
            if (!LocationUtils.isValidLocation(location)) {
                // Each break starts the next segment with point numbering back at 1, so after one
                // break the next row is segment 2, point 1.
                segment++;
                point = 1;
                continue;
            }
            out.write(name + "," + segment + "," + point++ + "," + location.getLatitude() + "," + location.getLongitude()
                    + "," + location.getAltitude() + "," + time(location.getTime()) + "\n");
        }
    }

    private static void writeTcx(Track track, Writer out) throws IOException {
        // totalTime is divided by 1000.0 for TotalTimeSeconds, so 90500 gives 90.5; start time and
        // distance come from the track's statistics.
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TrainingCenterDatabase "
                + "xmlns=\"http://www.garmin.com/xmlschemas/TrainingCenterDatabase/v2\">\n<Activities>\n"
                + "<Activity Sport=\"Running\">\n<Id>" + time(track.statistics.startTime) + "</Id>\n<Lap StartTime=\""
                + time(track.statistics.startTime) + "\">\n<TotalTimeSeconds>" + track.statistics.totalTime / 1000.0
                + "</TotalTimeSeconds>\n<DistanceMeters>" + track.statistics.totalDistance + "</DistanceMeters>\n"
                + "<Intensity>Active</Intensity>\n<TriggerMethod>Manual</TriggerMethod>\n<Track>\n");
        for (Location location : track.locations) {
            if (!LocationUtils.isValidLocation(location)) {
                // Ends the current Track element and opens another inside the same Lap.
                out.write("</Track>\n<Track>\n");
                continue;
            }
            out.write("<Trackpoint><Time>" + time(location.getTime()) + "</Time><Position><LatitudeDegrees>"
                    + location.getLatitude() + "</LatitudeDegrees><LongitudeDegrees>" + location.getLongitude()
                    + "</LongitudeDegrees></Position><AltitudeMeters>" + location.getAltitude() + "</AltitudeMeters></Trackpoint>\n");
        }
        out.write("</Track>\n</Lap>\n<Notes>" + xml(track.name) + "</Notes>\n</Activity>\n</Activities>\n</TrainingCenterDatabase>\n");
    }
}
