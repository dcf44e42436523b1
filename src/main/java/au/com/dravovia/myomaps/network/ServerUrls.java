/*
 * Holds the event-list endpoints, a mirror host with the same paths, and the results CGI script
 * name, each picked at class load by a fixed package-name comparison.
 */
package au.com.dravovia.myomaps.network;

public final class ServerUrls {
  /**
   * The two literals differ, so every ternary here takes its second, unfiltered branch.
   */
  public final static String eventsUrl = "au.com.dravovia.myomaps".equals("au.com.dravovia.maprun") ? "http://www.mapserver.example/aouploads/FetchEventsFiltered.php?EventNameFilter=MR" : "http://www.mapserver.example/aouploads/FetchEvents.php";
  public final static String eventsUrlMirror = "au.com.dravovia.myomaps".equals("au.com.dravovia.maprun") ? "http://a.mapserver.example/aouploads/FetchEventsFiltered.php?EventNameFilter=MR" : "http://a.mapserver.example/aouploads/FetchEvents.php";
  public final static String resultsCgi = "au.com.dravovia.myomaps".equals("au.com.dravovia.maprun") ? "SelectResultFileForSplitsBrowserFiltered.cgi?EventNameFilter=MR&HideCombinedResults=yes" : "SelectResultFileForSplitsBrowser.cgi";
  public final static String defaultEventsUrl = eventsUrl;
}
