/*
 * Checks the feed layer two ways. The first test fetches an Atom feed over HTTP from a MapServer
 * that serves a temporary directory. It reads entries one at a time until the parser returns null,
 * then expects a ParseException for a file that is not XML. The second test sends a MapEntry
 * through serialize, parse and serialize again. It checks that the link and a text extra survive,
 * and that an author element is skipped without losing the title and summary after it.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.dravovia.myomaps.io.feed.fetch.FeedEntry;
import au.com.dravovia.myomaps.io.feed.fetch.FeedParserFactory;
import au.com.dravovia.myomaps.io.feed.fetch.FeedService;
import au.com.dravovia.myomaps.io.feed.model.EntryParserFactory;
import au.com.dravovia.myomaps.io.feed.model.MapEntry;

import com.google.wireless.gdata2.client.GDataClient;
import com.google.wireless.gdata2.data.Entry;
import com.google.wireless.gdata2.parser.GDataParser;
import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.parser.xml.XmlParserFactory;

import mapserver.MapServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void fetchesAFeedWithTwoEntriesAndRefusesOneThatIsNotXml() throws Exception {
        // The temporary directory is the server's document root, so each file name here becomes
        // the path after server.address().
        File root = Files.createTempDirectory("feeds").toFile();
        // The first entry has a title and content but no author. The second has an author and no
        // content, so the parser has to handle both shapes in one feed.
        Files.write(new File(root, "maps.xml").toPath(), ("<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
                + "<title>Maps</title><entry><id>1</id><title>Forest</title><content>North part</content></entry>"
                + "<entry><id>2</id><author><name>Jo</name></author><title>Park</title></entry></feed>").getBytes());
        Files.write(new File(root, "broken.xml").toPath(), "this is no feed".getBytes());
        // URLs below are built from server.address() rather than from the number passed here.
        MapServer server = new MapServer(root, 0);
        try {
            // GDataClient makes the request, and the FeedParserFactory, built on the XML parser
            // factory, turns the response body into a GDataParser.
            FeedService service = new FeedService(new GDataClient(), new FeedParserFactory(new XmlParserFactory()));
            // FeedEntry.class picks the entry type that readNextEntry builds for each entry
            // element.
            GDataParser feed = service.fetchFeed(FeedEntry.class, null, server.address() + "maps.xml");
            Entry first = feed.readNextEntry();
            assertEquals("Forest", first.title);
            assertEquals("North part", first.content);
            Entry second = feed.readNextEntry();
            assertEquals("2", second.id);
            assertEquals("Park", second.title);
            // A null from readNextEntry marks the end of the feed, so this checks that exactly two
            // entries were read.
            assertNull(feed.readNextEntry());
            feed.close();
            try {
                // A plain-text body must make fetchFeed itself throw, before any entry is read;
                // fail() catches the case where it returns normally.
                service.fetchFeed(FeedEntry.class, null, server.address() + "broken.xml");
                fail();
            } catch (ParseException expected) {
                // the client's parse exception
            }
        } finally {
            // The server stops in finally, whether the assertions pass or throw.
            server.stop();
        }
    }

    @Test
    public void mapEntriesKeepTheirLinkAndExtrasThroughWritingAndReading() throws Exception {
        // One factory builds both the serializer and the parser, so both sides use the same XML
        // parser factory.
        EntryParserFactory factory = new EntryParserFactory(new XmlParserFactory());
        MapEntry entry = new MapEntry();
        entry.title = "Forest";
        entry.link = "http://ao.mapserver.example/Forest.kmz";
        // The extra is written as an element named after its key; the later contains check looks
        // for "<summary>Spring</summary>".
        entry.putExtra("summary", "Spring");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        factory.createSerializer(entry).serialize(out, 0);
        // parseStandaloneEntry reads a single entry that has no enclosing feed. It returns an
        // Entry, so a cast is needed to reach the link field.
        MapEntry read = (MapEntry) factory.createParser(MapEntry.class, new ByteArrayInputStream(out.toByteArray())).parseStandaloneEntry();
        assertEquals("Forest", read.title);
        assertEquals(entry.link, read.link);
        out.reset();
        // The extra is not read off the parsed entry directly; serializing the parsed copy again
        // proves the parser restored it.
        factory.createSerializer(read).serialize(out, 0);
        assertTrue(new String(out.toByteArray()).contains("<summary>Spring</summary>"));

        // An Atom author is passed over whole; the entry keeps its title and its text extras.
        read = (MapEntry) factory.createParser(MapEntry.class, new ByteArrayInputStream(
                "<entry><author><name>Jo</name></author><title>Hill</title><summary>Autumn</summary></entry>".getBytes())).parseStandaloneEntry();
        // Hill is read correctly even though the author element comes first, so the author has
        // been skipped as a whole.
        assertEquals("Hill", read.title);
        out.reset();
        factory.createSerializer(read).serialize(out, 0);
        assertTrue(new String(out.toByteArray()).contains("<summary>Autumn</summary>"));
    }
}
