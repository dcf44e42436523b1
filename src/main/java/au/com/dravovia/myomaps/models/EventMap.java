/*
 * Holds one event's data: control points in three string-keyed maps split by role (start, normal,
 * finish), display and placement fields, and the list of courses. buildAllControlsCourse reads the
 * three maps and appends a course named "All Controls" to courses, so the maps must be filled
 * before it is called.
 */
package au.com.dravovia.myomaps.models;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the information for a given event.
 */
public final class EventMap {
    public boolean allControlsCreated = false;
    /**
     * Values are read back in HashMap iteration order, which does not follow insertion order.
     */
    public HashMap<String, IOFControlPoint> startControls = new HashMap<>();
    public HashMap<String, IOFControlPoint> controls = new HashMap<>();
    public HashMap<String, IOFControlPoint> finishControls = new HashMap<>();

    public boolean isLoaded;
    /** True when the file gives its controls in public map coordinates (UTM or ISO). */
    public boolean isPublic;
    public boolean isSelected;
    public String location;
    public String name;
    public String description;
    public PointF center;
    public int scale;
    public double distance;

    public ArrayList<IOFCourse> courses = new ArrayList<>();

    /**
     * Public constructor
     */
    public EventMap() {
    }

    /**
     * Build an All Controls course
     */
    public final void buildAllControlsCourse() {
        // The new course's codes list holds the single entry "All Controls", and its controls list
        // is filled in place through controlPoints.
        IOFCourse allControlsCourse = new IOFCourse();

        allControlsCourse.name = "All Controls";
        allControlsCourse.codes.add("All Controls");
        ArrayList<IOFControlPoint> controlPoints = allControlsCourse.controls;

        // add all the normal control points
        List<Map.Entry<String, IOFControlPoint>> allControlPointsList = new ArrayList<>(controls.entrySet());
        // Every normal control goes into the course first, in HashMap iteration order.
        for (int i = 0; i < allControlPointsList.size(); i++) {
            Map.Entry<String, IOFControlPoint> controlMapEntry = allControlPointsList.get(i);
            controlPoints.add(controlMapEntry.getValue());
        }

        // add the start points
        List<Map.Entry<String, IOFControlPoint>> startPointsList = new ArrayList<>(startControls.entrySet());
        // The first start entry in iteration order becomes startPoint. startControls must hold at
        // least one entry, otherwise get(0) throws IndexOutOfBoundsException.
        allControlsCourse.startPoint = startPointsList.get(0).getValue();
        // Any further starts are appended to the controls list; for example three start controls
        // give one startPoint and two extra entries in controls.
        for (int i = 1; i < startPointsList.size(); i++) {
            Map.Entry<String, IOFControlPoint> controlMapEntry = startPointsList.get(i);
            controlPoints.add(controlMapEntry.getValue());
        }

        // add the finish points
        List<Map.Entry<String, IOFControlPoint>> finishPointsList = new ArrayList<>(finishControls.entrySet());
        // Finish controls follow the same rule: at least one entry is required, the first in
        // iteration order becomes finishPoint, and any others are appended to controls.
        allControlsCourse.finishPoint = finishPointsList.get(0).getValue();
        for (int i = 1; i < finishPointsList.size(); i++) {
            Map.Entry<String, IOFControlPoint> controlMapEntry = finishPointsList.get(i);
            controlPoints.add(controlMapEntry.getValue());
        }

        allControlsCourse.allControls = true;

        // Each call appends a new course, so calling it twice leaves two "All Controls" courses.
        courses.add(allControlsCourse);
    }
}
