package com.google.wireless.gdata2.client;

import com.google.wireless.gdata2.parser.ParseException;
import com.google.wireless.gdata2.serializer.GDataSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The feed client's HTTP side: fetches a feed, and sends an entry to update it.
 */
public class GDataClient {

    /** Fetches a URL; an answer other than 200 throws with its status and body. */
    public InputStream getFeedAsStream(String authToken, String url) throws HttpException, IOException {
        return open(authToken, url, null);
    }

    /** Sends the serialized entry to the URL with PUT; the answer's body. */
    public InputStream updateEntry(String authToken, String url, GDataSerializer serializer) throws HttpException, IOException {
        return open(authToken, url, serializer);
    }

    private static InputStream open(String authToken, String url, GDataSerializer serializer) throws HttpException, IOException {
        // Only http and https URLs give an HttpURLConnection; another scheme fails this cast.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (authToken != null) {
            connection.setRequestProperty("Authorization", "GoogleLogin auth=" + authToken);
        }
        // A serializer makes the request a PUT with a body; without one it stays a GET.
        if (serializer != null) {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", serializer.getContentType());
            OutputStream out = connection.getOutputStream();
            try {
                // Flags 0. A ParseException becomes an IOException, and the output is closed
                // whether or not writing succeeds.
                serializer.serialize(out, 0);
            } catch (ParseException e) {
                throw new IOException(e.getMessage(), e);
            } finally {
                out.close();
            }
        }
        // Sends the request if it has not gone yet, and blocks for the answer.
        int status = connection.getResponseCode();
        // Only 200 counts as success; 201 or 204 also throw.
        if (status != HttpURLConnection.HTTP_OK) {
            // getErrorStream may be null when the server sent no body; the stream is left open for
            // the catcher.
            throw new HttpException("HTTP " + status, status, connection.getErrorStream());
        }
        return connection.getInputStream();
    }
}
