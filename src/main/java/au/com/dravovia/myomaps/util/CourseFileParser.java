/*
 * Fills an EventMap either from a text header plus an XML course document, read through a pull
 * parser the caller assigns, or from KML placemarks read into a DOM by parseKml. readMapHeader
 * sets allControlsCreated, and the XML pass branches on it to choose which header elements and
 * which position element to expect. parseCourseData hands each run of StartPoint, FinishPoint,
 * Control and Course elements to parsePoints or parseCourses, which read until a require call
 * fails and leave the parser on the first element they did not consume. Courses look up their
 * points by code, so points must come before courses.
 */
package au.com.dravovia.myomaps.util;

import android.graphics.PointF;

import au.com.dravovia.myomaps.models.EventMap;
import au.com.dravovia.myomaps.models.IOFControlPoint;
import au.com.dravovia.myomaps.models.IOFCourse;
import au.com.dravovia.myomaps.models.PointType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CourseFileParser {

    // We don't use namespaces
    private static final String namespace = null;
    /**
     * The caller sets this parser's input and must leave it on the CourseData start tag, because
     * the first require call in parseCourseData checks for exactly that event.
     */
    public XmlPullParser parser;
    /**
     * readMapHeader and parseCourseData write into whatever EventMap is already assigned here, so
     * it must exist before they run; parseKml replaces it with a fresh one.
     */
    public EventMap mapData;

    public CourseFileParser() {};

    /**
     * Scans the header lines for an encoding line, which sets allControlsCreated to whether it
     * mentions ISO, and for a coordinate-system line, which fills description, scale, location and
     * isPublic when it names a UTM Zone. The stream is closed on every path, and only IOException
     * is caught here.
     */
    public final void readMapHeader(InputStream in) {

        // No charset is given, so the header is decoded with the platform default whatever its
        // encoding line says.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        String line;
        try {
            while((line = reader.readLine()) != null) {
                // The scan keeps going until the coordinate-system line, so a later encoding line
                // overwrites the flag set by an earlier one.
                if (line.contains("encoding")){
                    if (line.contains("ISO")) {
                        mapData.allControlsCreated = true;
                    } else {
                        mapData.allControlsCreated = false;
                    }
                }
                if (line.contains("coordinate system")){
                    if (line.contains("Zone") && line.contains("UTM")) {
                        // Splitting is on single spaces, so values are taken by position: tokens 5
                        // and 6 form the description, token 9 must parse as an integer scale and
                        // token 10 picks South or North, which needs at least eleven tokens.
                        String[] parts = line.split(" ");
                        mapData.description = parts[5] + " " + parts[6];
                        mapData.scale = Integer.parseInt(parts[9].trim());
                        mapData.location = parts[10].contains("South") ? "South" : "North";
                        mapData.isPublic = true;
                    }
                    // The scan stops at the first coordinate-system line even when it is not UTM,
                    // so nothing below it is read.
                    break;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads the fixed header of the XML course document, then dispatches its sibling elements
     * until a CourseData start tag or the end of the document. An XmlPullParserException or
     * IOException that reaches this method is printed and ends the parse, keeping whatever was
     * stored so far.
     */
    public final void parseCourseData() {
        try {
            parser.require(XmlPullParser.START_TAG, namespace, "CourseData");
            parser.nextTag();
            // Only when allControlsCreated is false does the header carry IOFVersion, whose
            // version attribute becomes mapData.name, followed by an optional ModifyDate.
            if (!mapData.allControlsCreated){
                parser.require(XmlPullParser.START_TAG, namespace, "IOFVersion");
                String version = parser.getAttributeValue(null, "version");
                mapData.name = version;
                parser.nextTag();
                // The first nextTag lands on the IOFVersion end tag, as the element is read for
                // its attribute only; the second reaches the following sibling.
                parser.nextTag();
                if (parser.getName().equals("ModifyDate")) {
                    // skipElement leaves the parser on the ModifyDate end tag, so one nextTag
                    // reaches Map.
                    skipElement();
                    parser.nextTag();
                }
            }
            parser.require(XmlPullParser.START_TAG, namespace, "Map");
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, namespace, "Scale");
            String scale = "";
            if (parser.next() == XmlPullParser.TEXT) {
                scale = parser.getText();
                scale = scale.trim();
                mapData.distance = Double.parseDouble(scale);
            }
            // Moves to the Scale end tag; the nextTag calls that follow count on this position.
            parser.nextTag();

            if (!mapData.allControlsCreated) {
                parser.nextTag();
                parser.require(XmlPullParser.START_TAG, namespace, "MapPosition");
                String x = parser.getAttributeValue(null, "x");
                String y = parser.getAttributeValue(null, "y");
                // Y is negated; every position parsePoints reads is flipped the same way, e.g. x
                // 120.5 and y 40 become (120.5, -40).
                mapData.center = new PointF(Float.parseFloat(x), -Float.parseFloat(y));

            } else {
                // Without a MapPosition the centre is fixed at the origin.
                mapData.center = new PointF(Float.parseFloat("0.0"), -Float.parseFloat("0.0"));
            }

            // Steps over the MapPosition end tag, which exists only on the branch that read it.
            if (!mapData.allControlsCreated) {
                parser.nextTag();
            }

            // These two steps cross the Map end tag and land on the first element after Map, where
            // dispatch begins.
            parser.nextTag();
            parser.nextTag();

            // Each branch returns once its run of sibling elements ends. Anything else, an end tag
            // left by a branch too, moves the parser on; the end of the document breaks out.
            while(true) {
                // Only a start tag yields a name; text and end tags give null and fall through to
                // the advance in the last test.
                String name = parser.getEventType() == XmlPullParser.START_TAG ? parser.getName() : null;
                if ("StartPoint".equals(name)) {
                    // The else branch holds every other case, so the loop goes straight back to
                    // test the element where parsePoints stopped.
                    this.parsePoints(PointType.START_POINT);

                } else {
                    if ("FinishPoint".equals(name)) {
                        this.parsePoints(PointType.FINISH_POINT);

                        continue;
                    }

                    if ("Control".equals(name)) {
                        this.parsePoints(PointType.NORMAL_POINT);

                        continue;
                    }

                    if ("Course".equals(name)) {
                        this.parseCourses();

                        continue;
                    }

                    // Short-circuiting means a CourseData start tag stops the loop without
                    // advancing the parser.
                    if ("CourseData".equals(name) || parser.next() == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads consecutive elements of one point kind, each holding a code element, an optional
     * ControlPosition, an optional PunchingUnit and a Coordinate or MapPosition chosen by
     * allControlsCreated. The loop has no normal exit: when the element under the parser has
     * another name the require at the top throws, the exception is printed and the loop breaks,
     * leaving the parser on that element for parseCourseData to dispatch. A failure inside an
     * element ends the run too, with the parser left inside it.
     */
    private void parsePoints(PointType pointType) {
        // Chosen once from the point kind; for any other PointType it stays empty and the first
        // require fails at once.
        String sName = "";

        if (pointType.equals(PointType.START_POINT)) {
            sName = "StartPoint";
        } else if (pointType.equals(PointType.FINISH_POINT)) {
            sName = "FinishPoint";
        } else if (pointType.equals(PointType.NORMAL_POINT)) {
            sName = "Control";
        }

        while (true) {
            try {
                parser.require(XmlPullParser.START_TAG, namespace, sName);

                String typString = "";

                if (pointType.equals(PointType.START_POINT)) {
                    typString = "StartPointCode";
                } else if (pointType.equals(PointType.FINISH_POINT)) {
                    typString = "FinishPointCode";
                } else if (pointType.equals(PointType.NORMAL_POINT)) {
                    typString = "ControlCode";
                }

                // A point is stored only after its position is read, so an error earlier in the
                // element drops it.
                IOFControlPoint point = new IOFControlPoint();

                point.type = pointType;

                parser.nextTag();
                parser.require(XmlPullParser.START_TAG, namespace, typString);

                if (parser.next() == XmlPullParser.TEXT) {
                    String code = parser.getText();
                    point.code = code.trim();
                }

                parser.nextTag();
                // Crosses the code end tag and lands on the next child, whose name decides the
                // optional branches below.
                parser.nextTag();

                // ControlPosition fills mapPosition, kept apart from the position read below, and
                // finding one sets mapData.isLoaded.
                if (parser.getName().equals("ControlPosition")) {
                    mapData.isLoaded = true;
                    parser.require(XmlPullParser.START_TAG, namespace, "ControlPosition");

                    String x = parser.getAttributeValue(null, "x");
                    String y = parser.getAttributeValue(null, "y");

                    float dX = Float.parseFloat(x);
                    float dY = -Float.parseFloat(y);

                    point.mapPosition = new PointF(dX, dY);

                    parser.nextTag();
                    // Crosses the ControlPosition end tag to the next child.
                    parser.nextTag();
                }

                // PunchingUnit is optional and its content is ignored.
                if (parser.getName().equals("PunchingUnit")) {
                    skipElement();
                    parser.nextTag();
                }

                // Any element other than the one the flag asks for ends the run through the catch
                // below.
                if (mapData.allControlsCreated) {
                    parser.require(XmlPullParser.START_TAG, namespace, "Coordinate");

                } else {
                    parser.require(XmlPullParser.START_TAG, namespace, "MapPosition");
                }

                String x = parser.getAttributeValue(null, "x");
                String y = parser.getAttributeValue(null, "y");

                float dX = Float.parseFloat(x);
                float dY = -Float.parseFloat(y);
                point.position = new PointF(dX, dY);

                // Each kind has its own table keyed by code, so a later point with the same code
                // in that kind replaces the earlier one.
                if (pointType.equals(PointType.START_POINT)) {
                    mapData.startControls.put(point.code, point);

                } else if (pointType.equals(PointType.FINISH_POINT)) {
                    mapData.finishControls.put(point.code, point);

                } else if (pointType.equals(PointType.NORMAL_POINT)) {
                    mapData.controls.put(point.code, point);
                }

                // Crosses the position end tag and the point's end tag and lands on the next
                // sibling, which the require at the top then checks; this needs the position
                // element to be the point's last child.
                parser.nextTag();
                parser.nextTag();
                parser.nextTag();

            } catch (XmlPullParserException e1) {
                // The normal end of a run: the require at the top fails on a sibling of another
                // name.
                e1.printStackTrace();
                break;

            } catch (IOException e1) {
                // A read error ends the points, as the stream can't go on.
                e1.printStackTrace();
                break;
            }
        }
    }

    /**
     * Reads consecutive Course elements: name, integer id, any number of ClassShortName codes,
     * then one CourseVariation with its id, optional length and climb, start code, CourseControl
     * list and finish code. Each stage ends by letting a require fail and reading what must follow
     * inside the catch, so the loops are left only through continue courseLoop after a complete
     * course or a break on an error. A course reaches mapData.courses only once its finish code
     * and closing tags are read.
     */
    private void parseCourses() {
        courseLoop:
        while (true) {
            try {
                // Failing here is the normal way out once the run of Course elements ends, through
                // the outer catch.
                parser.require(XmlPullParser.START_TAG, namespace, "Course");

                IOFCourse course = new IOFCourse();
                parser.nextTag();
                parser.require(XmlPullParser.START_TAG, namespace, "CourseName");

                if (parser.next() == XmlPullParser.TEXT) {
                    String name = parser.getText();
                    course.name = name.trim();
                }

                parser.nextTag();
                parser.nextTag();
                parser.require(XmlPullParser.START_TAG, namespace, "CourseId");

                if (parser.next() == XmlPullParser.TEXT) {
                    String id = parser.getText();
                    // The id must be an integer; other text throws NumberFormatException, which
                    // none of the catch blocks here or in parseCourseData handle.
                    course.id = Integer.parseInt(id.trim());
                }

                parser.nextTag();
                parser.nextTag();

                while(true) {
                    while(true) {
                        try {
                            // Each ClassShortName adds one code; when the next element is not one,
                            // the require throws and the catch reads the CourseVariation that must
                            // follow.
                            parser.require(XmlPullParser.START_TAG, namespace, "ClassShortName");

                            if (parser.next() == XmlPullParser.TEXT) {
                                String classShortname = parser.getText();
                                classShortname = classShortname.trim();
                                course.codes.add(classShortname);
                            }

                            // Crosses the ClassShortName end tag to the next sibling, which the
                            // loop tests again.
                            parser.nextTag();
                            parser.nextTag();

                        } catch (XmlPullParserException e1) {
                            e1.printStackTrace();
                            // Anything thrown from here on comes from inside a catch block, so it
                            // bypasses the catches of this try and reaches the outermost one,
                            // which ends parseCourses.
                            parser.require(XmlPullParser.START_TAG, namespace, "CourseVariation");
                            parser.nextTag();
                            parser.require(XmlPullParser.START_TAG, namespace, "CourseVariationId");

                            if (parser.next() == XmlPullParser.TEXT) {
                                String var = parser.getText();
                                // The CourseVariationId text is stored as numControls and must
                                // parse as an integer.
                                course.numControls = Integer.parseInt(var.trim());
                            }

                            parser.nextTag();
                            parser.nextTag();

                            // CourseLength is optional; its integer text becomes sortIndex, and a
                            // course without it gets 0.
                            if (parser.getName().equals("CourseLength")) {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    String length = parser.getText();
                                    course.sortIndex = Integer.parseInt(length.trim());
                                }

                                parser.nextTag();
                                parser.nextTag();

                            } else {
                                course.sortIndex = 0;
                            }

                            // CourseClimb is optional and its content is ignored.
                            if (parser.getName().equals("CourseClimb")) {
                                this.skipElement();
                                parser.nextTag();
                            }

                            parser.require(XmlPullParser.START_TAG, namespace, "StartPointCode");

                            if (parser.next() == XmlPullParser.TEXT) {
                                String startCode = parser.getText();
                                startCode = startCode.trim();
                                // The start point comes from startControls by code, so the
                                // StartPoint elements must already have been parsed.
                                course.startPoint = mapData.startControls.get(startCode);
                            }

                            parser.nextTag();
                            parser.nextTag();

                            while(true) {
                                try {
                                    // Each CourseControl becomes a new point that copies position,
                                    // type and code from the matching control; when the next
                                    // element is not a CourseControl the require throws and the
                                    // catch reads the finish code.
                                    parser.require(XmlPullParser.START_TAG, namespace, "CourseControl");

                                    IOFControlPoint point = new IOFControlPoint();

                                    parser.nextTag();
                                    parser.require(XmlPullParser.START_TAG, namespace, "Sequence");

                                    String sequence = "";

                                    if (parser.next() == XmlPullParser.TEXT) {
                                        sequence = parser.getText();
                                        sequence = sequence.trim();
                                    }

                                    parser.nextTag();
                                    parser.nextTag();
                                    parser.require(XmlPullParser.START_TAG, namespace, "ControlCode");

                                    try {
                                        if (parser.next() == XmlPullParser.TEXT) {
                                            String controlCode = parser.getText();
                                            controlCode = controlCode.trim();
                                            // Any exception from this lookup or the copy below,
                                            // such as for a code not in controls, goes to the
                                            // catch for Exception and the point is not added.
                                            IOFControlPoint ioControl = mapData.controls.get(controlCode);
                                            point.mapPosition = ioControl.mapPosition;
                                            point.position = ioControl.position;
                                            point.type = ioControl.type;
                                            point.code = ioControl.code;
                                        }

                                        // The Sequence text becomes the description, e.g. sequence
                                        // 3 gives description "3".
                                        point.description = sequence;
                                        parser.nextTag();
                                        parser.nextTag();

                                        // ScoreOPoints is optional and skipped.
                                        if (parser.getName().equals("ScoreOPoints")) {
                                            this.skipElement();
                                            parser.nextTag();
                                        }

                                        // LegLength text becomes number and must be an integer;
                                        // other text throws into the catch for Exception and the
                                        // point is dropped.
                                        if (parser.getName().equals("LegLength")) {
                                            if (parser.next() == XmlPullParser.TEXT) {
                                                String length = parser.getText();
                                                point.number = Integer.parseInt(length.trim());
                                            } else {
                                                point.number = 0;
                                            }

                                            // Moves to the LegLength end tag, so the two steps
                                            // after this try reach the CourseControl end tag and
                                            // then the next sibling.
                                            parser.next();
                                        }

                                        course.controls.add(point);

                                    } catch (Exception e3) {
                                        // Unknown control: skip to the end of its leg length
                                        parser.nextTag();
                                        parser.nextTag();
                                        parser.require(XmlPullParser.START_TAG, namespace, "LegLength");
                                        parser.next();
                                    }

                                    parser.nextTag();
                                    parser.nextTag();

                                } catch (XmlPullParserException e2) {
                                    e2.printStackTrace();
                                    // Once the controls run out a FinishPointCode must follow; its
                                    // text is looked up in finishControls.
                                    parser.require(XmlPullParser.START_TAG, namespace, "FinishPointCode");

                                    if (parser.next() == XmlPullParser.TEXT) {
                                        String finishCode = parser.getText();
                                        finishCode = finishCode.trim();
                                        course.finishPoint = mapData.finishControls.get(finishCode);
                                    }

                                    parser.nextTag();
                                    parser.nextTag();
                                    // Skips the element after the finish code without checking its
                                    // name; the three nextTag calls then cross the CourseVariation
                                    // and Course end tags and land on the next sibling, which
                                    // needs that element to be the last child of CourseVariation.
                                    this.skipElement();
                                    parser.nextTag();
                                    parser.nextTag();
                                    parser.nextTag();

                                    // Reached only after the finish code and closing tags, so a
                                    // course cut short by an error is never added.
                                    mapData.courses.add(course);
                                    // The course is complete; read the next one
                                    continue courseLoop;

                                } catch (IOException ioControl) {
                                    // A read error ends the whole run and the current course is
                                    // not saved.
                                    ioControl.printStackTrace();
                                    break courseLoop;
                                }
                            }

                        } catch (IOException e1) {
                            e1.printStackTrace();
                            break courseLoop;
                        }
                    }
                }
            } catch (XmlPullParserException e1) {
                // Reached when the next element is not a Course or a required element inside one
                // is missing; the parser stays where the failure happened, for parseCourseData to
                // continue from.
                e1.printStackTrace();
                break;
            } catch (IOException e1) {
                e1.printStackTrace();
                break;
            }
        }
    }

    /**
     * Consumes the element whose start tag is current, nested content included, and returns on its
     * matching end tag, so callers follow it with nextTag. The cases 2 and 3 are the XmlPullParser
     * START_TAG and END_TAG values; other events leave the depth alone.
     */
    private void skipElement() throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        } else {
            // For <a><b/></a>: the start of b gives 2, the end of b 1 and the end of a 0, which
            // stops the loop.
            int depth = 1;

            while(depth != 0) {
                switch(parser.next()) {
                    case 2:
                        ++depth;
                        break;
                    case 3:
                        --depth;
                }
            }
        }
    }

    /**
     * Builds a fresh EventMap from the Placemark elements of a KML document: the first placemark
     * becomes start S1, the last finish F1 and each one between a control, and one course lists
     * those controls in placemark order. mapData is replaced even when the stream is null, and
     * then the new map is left as constructed. Any exception during the build is printed and stops
     * it, so the course may be missing; the stream is closed either way.
     */
    public final void parseKml(InputStream in) {
            mapData = new EventMap();

            if(in != null) {
                mapData.isLoaded = true;
                mapData.isPublic = true;
                // The centre is fixed at the origin, as in the XML branch without a MapPosition.
                mapData.center = new PointF(Float.parseFloat("0.0"), -Float.parseFloat("0.0"));
                mapData.location = "";
                mapData.description = "";

                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Keep external entities out of the parsed document
                    try {
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e2) {
                        // The platform parser does not know these features
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The whole stream is parsed at once, so a parse error reaches the catch below
                    // before any point is stored.
                    Document dom = db.parse(in);
                    NodeList nl = dom.getElementsByTagName("Placemark");
                    NodeList location = null;
                    int number = 0;
                    // Both the class code and the course name are the fixed text Course1, and
                    // number yields the single course id 1.
                    String courseCode = "Course1";

                    int k;
                    String pName;
                    String pData;
                    int start;

                    for(start = 0; start < nl.getLength(); ++start) {
                        location = nl.item(start).getChildNodes();

                        // Searches the children for the name child; when none exists k ends at the
                        // length, item returns null and the catch below takes over.
                        for(k = 0; k < location.getLength() && !location.item(k).getNodeName().equals("name"); ++k) {
                            ;
                        }

                        // The name text is used only as the code of middle placemarks; start and
                        // finish get fixed codes.
                        pName = location.item(k).getChildNodes().item(0).getNodeValue();

                        for(k = 0; k < location.getLength() && !location.item(k).getNodeName().equals("Point"); ++k) {
                            ;
                        }

                        // The coordinates element of Point holds space-separated "lon,lat" or
                        // "lon,lat,alt" tuples; tuples with other counts are skipped.
                        pData = ((org.w3c.dom.Element) location.item(k)).getElementsByTagName("coordinates").item(0).getTextContent().trim();
                        // Doubled spaces leave empty pieces, which split into one part and fail
                        // the count test below.
                        String[] sData = pData.split(" ");

                        for(int m = 0; m < sData.length; ++m) {
                            String[] resData = sData[m].split(",");
                            double longitude;
                            double latitude;

                            if(resData.length == 2 || resData.length == 3) {
                                // Values are parsed as float before widening, so they keep only
                                // float precision, about seven significant digits.
                                longitude = (double) Float.parseFloat(resData[0]);
                                latitude = (double) Float.parseFloat(resData[1]);

                                IOFControlPoint sPoint = new IOFControlPoint();
                                PointType controlType;

                                // The role depends on the placemark index, not the tuple: with
                                // four placemarks, index 0 is S1, index 3 is F1 and indexes 1 and
                                // 2 are controls keyed "1" and "2". A single placemark is both
                                // first and last and becomes S1 only.
                                if (start == 0) {
                                    controlType = PointType.START_POINT;
                                    sPoint.type = controlType;
                                    sPoint.code = "S1";
                                    sPoint.description = "S1";

                                } else if (start == nl.getLength() - 1) {
                                    controlType = PointType.FINISH_POINT;
                                    sPoint.type = controlType;
                                    sPoint.code = "F1";
                                    sPoint.description = "F1";

                                } else {
                                    controlType = PointType.NORMAL_POINT;
                                    sPoint.type = controlType;
                                    sPoint.code = pName;
                                    // The placemark index becomes the table key below, which lets
                                    // the course loop find the control again by index.
                                    sPoint.description = String.valueOf(start);
                                }

                                sPoint.latitude = latitude;
                                sPoint.longitude = longitude;
                                // Only latitude and longitude carry the location; position is the
                                // origin for every KML point and mapPosition is not set.
                                sPoint.position = new PointF(Float.parseFloat("0.0"), -Float.parseFloat("0.0"));

                                // Keys are descriptions, so several tuples in one placemark write
                                // the same key and the last one is kept.
                                if(controlType.equals(PointType.START_POINT)) {
                                    mapData.startControls.put(sPoint.description, sPoint);

                                } else if(controlType.equals(PointType.FINISH_POINT)) {
                                    mapData.finishControls.put(sPoint.description, sPoint);

                                } else if(controlType.equals(PointType.NORMAL_POINT)) {
                                    mapData.controls.put(sPoint.description, sPoint);
                                }
                            }
                        }
                    }

                    NodeList names = dom.getElementsByTagName("name");

                    // The document name is read, but the course keeps its default class name
                    if(names != null && names.getLength() > 0) {
                        names.item(0).getChildNodes().item(0).getNodeValue();
                    }

                    IOFCourse course = new IOFCourse();
                    course.name = "Course1";
                    course.id = ++number;
                    course.codes.add(courseCode);
                    course.numControls = 0;
                    course.sortIndex = 0;
                    course.startPoint = mapData.startControls.get("S1");
                    course.finishPoint = mapData.finishControls.get("F1");

                    // Walks the middle indexes 1 to n-2 in order, e.g. 1 and 2 for four
                    // placemarks, copying each control into a new point with leg number 0.
                    for(start = 1; start < nl.getLength() - 1; ++start) {
                        IOFControlPoint point = new IOFControlPoint();
                        IOFControlPoint control = mapData.controls.get(String.valueOf(start));
                        point.mapPosition = control.mapPosition;
                        point.position = control.position;
                        point.latitude = control.latitude;
                        point.longitude = control.longitude;
                        point.type = control.type;
                        point.code = control.code;
                        point.description = String.valueOf(start);
                        point.number = 0;
                        course.controls.add(point);
                    }

                    // Added only after every middle control was copied.
                    mapData.courses.add(course);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
    }
}
