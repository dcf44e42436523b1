package com.google.d.a.c.a;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Makes the XML pull parsers that the feed parsers read with.
 */
public class b {

    public XmlPullParser a() throws XmlPullParserException {
        return Xml.newPullParser();
    }
}
