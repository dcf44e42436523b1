package com.google.d.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The feed client's HTTP side: fetches a feed, and sends an entry to update it.
 */
public class a {

    /** Fetches a URL; an answer other than 200 throws with its status and body. */
    public InputStream a(String authToken, String url) throws d, IOException {
        return open(authToken, url, null);
    }

    /** Sends the serialized entry to the URL with PUT; the answer's body. */
    public InputStream a(String authToken, String url, com.google.d.a.d.a_2 serializer) throws d, IOException {
        return open(authToken, url, serializer);
    }

    private static InputStream open(String authToken, String url, com.google.d.a.d.a_2 serializer) throws d, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (authToken != null) {
            connection.setRequestProperty("Authorization", "GoogleLogin auth=" + authToken);
        }
        if (serializer != null) {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", serializer.a());
            OutputStream out = connection.getOutputStream();
            try {
                serializer.a(out, 0);
            } catch (com.google.d.a.c.b e) {
                throw new IOException(e.getMessage(), e);
            } finally {
                out.close();
            }
        }
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new d("HTTP " + status, status, connection.getErrorStream());
        }
        return connection.getInputStream();
    }
}
