package com.google.d.a.b;

/**
 * An entry of a feed.
 */
public class a {
    public String id;
    public String title;
    public String content;
}
