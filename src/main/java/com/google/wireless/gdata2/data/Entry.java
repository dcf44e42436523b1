package com.google.wireless.gdata2.data;

/**
 * An entry of a feed.
 */
public class Entry {
    /**
     * Fields left null are left out when XmlEntryGDataSerializer writes the entry.
     */
    public String id;
    public String title;
    public String content;
}
