package com.google.wireless.gdata2.parser.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Makes the XML pull parsers that the feed parsers read with.
 */
public class XmlParserFactory {

    public XmlPullParser createParser() throws XmlPullParserException {
        // A new parser on each call, so none is shared.
        return Xml.newPullParser();
    }
}
