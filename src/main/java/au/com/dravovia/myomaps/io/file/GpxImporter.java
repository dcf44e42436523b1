/*
 * Parses a GPX stream with SAX and builds one Track per trk element from its trkpt points, name
 * and description. Each track with points is stored with statistics got by replaying its points
 * through a TripTracker. Element text collects in a shared buffer that every start tag resets, and
 * the track and point fields record where the parser is. The ids of the stored tracks come back in
 * document order.
 */
package au.com.dravovia.myomaps.io.file;

import android.location.Location;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackStore;
import au.com.dravovia.myomaps.stats.TripTracker;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the tracks of a GPX file into the store, with their statistics; segments are separated as
 * pauses are when recording.
 */
public final class GpxImporter extends DefaultHandler {

    private final TrackStore store;
    private final int minRecordingDistance;
    private final List<Long> ids = new ArrayList<Long>();
    /**
     * Holds the text since the last start tag, which for leaf elements such as ele or time is
     * their whole content.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Non-null only between the start and end of a trk element; point is likewise non-null only
     * inside a trkpt.
     */
    private Track track;
    private Location point;

    private GpxImporter(TrackStore store, int minRecordingDistance) {
        this.store = store;
        this.minRecordingDistance = minRecordingDistance;
    }

    /** The ids of the tracks read; a file that is not well-formed GPX throws and stores nothing more. */
    public static long[] importGpxFile(InputStream in, TrackStore store, int minRecordingDistance)
            throws ParserConfigurationException, SAXException, IOException {
        GpxImporter importer = new GpxImporter(store, minRecordingDistance);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, importer);
        } finally {
            // The stream is closed whether or not parsing fails; tracks stored before a failure
            // stay stored.
            in.close();
        }
        long[] result = new long[importer.ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = importer.ids.get(i);
        }
        return result;
    }

    private static String local(String localName, String qName) {
        // A parser that is not namespace aware reports an empty local name, so the qualified name
        // is used.
        return localName == null || localName.length() == 0 ? qName : localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String name = local(localName, qName);
        text.setLength(0);
        if ("trk".equals(name)) {
            track = new Track();
        } else if ("trkseg".equals(name) && track != null && !track.locations.isEmpty()) {
            // A break is added only once the track has points, so the first trkseg adds none; two
            // segments of three points give seven locations.
            Location separator = new Location("gpx");
            // Latitude 100 is outside the ±90 range of real latitudes, so this location marks a
            // segment break and not a position; it takes the time of the point before it.
            separator.setLatitude(100);
            separator.setLongitude(100);
            separator.setTime(track.locations.get(track.locations.size() - 1).getTime());
            track.locations.add(separator);
        } else if ("trkpt".equals(name) && track != null) {
            point = new Location("gpx");
            try {
                point.setLatitude(Double.parseDouble(attributes.getValue("lat")));
                point.setLongitude(Double.parseDouble(attributes.getValue("lon")));
            } catch (RuntimeException e) {
                // A missing or non-numeric lat or lon makes parseDouble throw, which aborts the
                // whole import.
                throw new SAXException("Bad track point", e);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = local(localName, qName);
        String value = text.toString().trim();
        if (point != null && "ele".equals(name)) {
            try {
                point.setAltitude(Double.parseDouble(value));
            } catch (NumberFormatException e) {
                throw new SAXException("Bad elevation " + value, e);
            }
        } else if (point != null && "time".equals(name)) {
            try {
                // The time must carry an offset such as Z; a value without one fails to parse and
                // aborts the import.
                point.setTime(OffsetDateTime.parse(value).toInstant().toEpochMilli());
            } catch (RuntimeException e) {
                throw new SAXException("Bad time " + value, e);
            }
        } else if ("trkpt".equals(name) && point != null) {
            track.locations.add(point);
            point = null;
        } else if (track != null && point == null && "name".equals(name)) {
            // Requiring point to be null keeps a trkpt's own name or desc from overwriting the
            // track's.
            track.name = value;
        } else if (track != null && point == null && "desc".equals(name)) {
            track.description = value;
        } else if ("trk".equals(name) && track != null) {
            store(track);
            track = null;
        }
    }

    private void store(Track imported) {
        // A trk without points is dropped and gets no id.
        if (imported.locations.isEmpty()) {
            return;
        }
        long start = imported.locations.get(0).getTime();
        // The tracker starts at the first point's time, so the statistics are measured from the
        // start of the recording.
        TripTracker tracker = new TripTracker(start);
        for (Location location : imported.locations) {
            tracker.processLocation(location, minRecordingDistance);
        }
        imported.statistics = tracker.getStatistics();
        ids.add(store.insertTrack(imported));
    }
}
