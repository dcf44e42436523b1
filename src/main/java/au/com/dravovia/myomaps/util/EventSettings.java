/*
 * Holds an event's course state in one shared instance: control points, punch counters, the race
 * time, and the scoring type parsed from a style name. addVisitedControl and resetPoint mark
 * points and move the counters together, and computeStatus and getActivePoints read each point's
 * scored flag. parseScore sets scoreType, scoreLimit and rangeCode, which the scoring methods then
 * combine with raceTime to give penalties and overtime.
 */
package au.com.dravovia.myomaps.util;

import android.text.TextUtils;

import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.models.PointType;
import au.com.dravovia.myomaps.network.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class EventSettings {

    /**
     * Created on the first getInstance call and reused after that; the public constructor still
     * allows other instances that do not share this state.
     */
    private static EventSettings instance;

    /**
     * Raised by every addVisitedControl call and lowered by resetPoint, never below zero; it also
     * supplies each punch's sortOrder.
     */
    public int activeCount;
    public String label;
    public boolean enabled;
    public boolean modified;
    public boolean started;
    /**
     * Read as H:mm:ss by getScore and getTimeDiffText, and in seconds by getDurationSeconds.
     */
    public String raceTime;
    public Date startDate;
    public String finishTime;
    public String timeText;
    /**
     * Written by computeStatus.
     */
    public int pointCode;
    public int pointTotal;
    public int lapCount;
    /**
     * Changes only when a non-null point is given, so it can differ from activeCount.
     */
    public int remainingCount;
    /**
     * Set by parseScore to Q, V or empty.
     */
    public String scoreType;
    /**
     * A limit in minutes, compared with the race time's minutes in getTimeRemaining.
     */
    public int scoreLimit;
    public String rangeCode;

    public ArrayList<MapControlPoint> controlPoints = new ArrayList<>();
    public String courseCode;
    public int timedPointCount;
    public ArrayList<MapControlPoint> pendingPoints = new ArrayList<>();

    public static EventSettings getInstance() {
        if (instance == null) {
            instance = new EventSettings();
        }
        return instance;
    }

    public EventSettings() {
        super();
    }

    /**
     * Returns the unscored points in course order, in a new list on each call; an empty course
     * gives an empty list.
     */
    public final ArrayList<MapControlPoint> getActivePoints() {
        ArrayList<MapControlPoint> activePoints = new ArrayList<>();

        for (int i = 0; i < controlPoints.size(); ++i) {
            MapControlPoint mapControlPoint = controlPoints.get(i);
            if (!mapControlPoint.hasScore) {
                activePoints.add(mapControlPoint);
            }
        }

        return activePoints;
    }

    /**
     * Undoes a punch by clearing the point's score and time and lowering both counters, never
     * below zero. A null point still lowers activeCount and clears modified.
     */
    public final void resetPoint(MapControlPoint mapControlPoint) {
        if (mapControlPoint != null) {

            if (remainingCount > 0) {
                --remainingCount;
            }

            mapControlPoint.hasScore = false;
            mapControlPoint.date = null;
        }

        modified = false;

        if (activeCount > 0) {
            --activeCount;
        }
    }

    /** Records a punch: the point is scored now, in visit order. The inverse of resetPoint. */
    public final void addVisitedControl(MapControlPoint mapControlPoint) {
        // A point punched already keeps its punch.
        if (mapControlPoint != null && mapControlPoint.hasScore) {
            return;
        }
        if (mapControlPoint != null) {
            mapControlPoint.hasScore = true;
            mapControlPoint.date = new Date();
            // sortOrder takes the count before it is raised, so punches are numbered 0, 1, 2 in
            // the order they happen.
            mapControlPoint.sortOrder = activeCount;
            ++remainingCount;
        }
        modified = true;
        // A null point still raises activeCount and sets modified, though it leaves remainingCount
        // alone.
        ++activeCount;
    }

    public final int computeStatus() {
        // The last unscored point decides: 1 start, 2 finish, 3 any other point.
        pointCode = 0;

        for(int i = 0; i < controlPoints.size(); ++i) {
            MapControlPoint mapControlPoint = controlPoints.get(i);

            if(PointType.START_POINT == mapControlPoint.type && !mapControlPoint.hasScore) {
                pointCode = 1;
            }
            else if(PointType.FINISH_POINT == mapControlPoint.type && !mapControlPoint.hasScore) {
                pointCode = 2;
            }
            else if(!mapControlPoint.hasScore) {
                pointCode = 3;
            }
        }

        // Example: a scored start, an unscored control and an unscored finish give 2; when every
        // point is scored, or there are no points, the result is 0. The result is also kept in
        // pointCode.
        return pointCode;
    }

    public final int getTotalScore() {
        int totalScore = 0;

        // Loop through controlPoints calculating scoreTotal
        for (MapControlPoint mapControlPoint : controlPoints) {
            // Each point's getPoints value for the current scoreType is added; an empty course
            // gives 0.
            totalScore += mapControlPoint.getPoints(scoreType);
        }

        return totalScore;
    }

    /**
     * getTimeRemaining is zero or negative, so this is a penalty: minutes over the limit times 30
     * for Q or 10 for V, and 0 for any other type. Example: a limit of 60 and a race time of
     * 1:02:10 give -3, so Q scores -90.
     */
    public final int getScore() {
        int score = 0;
        int diff = getTimeRemaining();

        if (!TextUtils.isEmpty(scoreType)) {
            if ("Q".equals(scoreType)) {
                score = 30 * diff;
            }
            else if ("V".equals(scoreType)) {
                score = 10 * diff;
            }
        }

        return score;
    }

    /**
     * Scoring needs both a type and a positive limit, the two values parseScore sets.
     */
    public final boolean hasScore() {
        return scoreLimit > 0 && !TextUtils.isEmpty(scoreType);
    }

    /**
     * Returns 0 when the time cannot be parsed.
     */
    private int getTimeRemaining() {
        // Minutes used are hours times 60 plus minutes, with any leftover seconds counted as a
        // whole minute, and the result is capped at 0 so that only overtime remains. Example: a
        // limit of 60 and a race time of 0:59:30 give 60 minutes used, so 0.
        int diff = 0;

        DateFormat readFormat = new SimpleDateFormat("H:mm:ss");

        String  raceTimeString = raceTime;
        Date    refTime = null;
        // Strict parsing rejects out-of-range fields such as 61 minutes instead of rolling them
        // over.
        readFormat.setLenient(false);

        try {

            refTime = readFormat.parse(raceTimeString);

            // The parse and the Calendar both use the default zone, so the fields read back as
            // written.
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(refTime);

            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);

            int total = (h * 60) + m + (s > 0 ? 1 : 0);
            diff = scoreLimit - total;
            diff = diff > 0 ? 0 : diff;
        }
        catch (ParseException p) {
            p.printStackTrace();
        }

        return diff;

    }

    /**
     * Returns the overtime as H:mm:ss, or an empty string when the race is within the limit or
     * raceTime does not parse. Example: a limit of 60 and a race time of 1:02:10 give a diff of
     * -130 seconds, formatted as 0:02:10.
     */
    public final String getTimeDiffText() {
        String score = "";

        DateFormat readFormat = new SimpleDateFormat("H:mm:ss");

        String  raceTimeString = raceTime;
        Date    refTime = null;
        readFormat.setLenient(false);

        try {

            refTime = readFormat.parse(raceTimeString);

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(refTime);

            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);

            int total = (h * (60 * 60)) + (m * 60) + s;
            int diff = (scoreLimit * 60) - total;

            if (diff < 0) {
                // The overtime is read in UTC, so the zone's offset does not shift it.
                Calendar diffCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // Negating the diff gives positive milliseconds, so the calendar sits that far
                // past midnight.
                diffCal.setTimeInMillis(diff * 1000 * -1);
                diffCal.set(Calendar.HOUR_OF_DAY, 0);
                readFormat.setTimeZone(diffCal.getTimeZone());
                score = readFormat.format(diffCal.getTime());
            }
        }
        catch (ParseException p) {
            p.printStackTrace();
        }

        return score;

    }

    /**
     * Reads scoring from a style name, ignoring case: "scoreq" or "scorev" sets the type, and the
     * two characters after it are parsed as the limit. Example: "Class ScoreQ45" gives type Q and
     * limit 45. If those characters are not a number or run past the end, the type is still set
     * and the old limit stays. A name with "score" but neither suffix leaves both unchanged.
     */
    public final void parseScore(String styleName) {

        String[] tokens = styleName.split(" ");
        String text = styleName.toLowerCase();

        if (text.contains("score")) {
            if (text.contains("scoreq")) {
                scoreType = "Q";

                try {
                    int startIndex = text.indexOf("scoreq") + 6;
                    int endIndex = startIndex + 2;
                    scoreLimit = Integer.parseInt(text.substring(startIndex, endIndex));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (text.contains("scorev")) {
                scoreType = "V";

                try {
                    int startIndex = text.indexOf("scorev") + 6;
                    int endIndex = startIndex + 2;
                    scoreLimit = Integer.parseInt(text.substring(startIndex, endIndex));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            scoreType = "";
            scoreLimit = 0;
        }

        // The first match in this order wins, so a name containing both "pxac" and "pxus" gives
        // PXAC.
        if (text.contains("pxac")) {
            rangeCode = "PXAC";
        }
        else if (text.contains("pxus")) {
            rangeCode = "PXUS";
        }
        else if (text.contains("pxas")) {
            rangeCode = "PXAS";
        }
        else if (text.contains("pxuc")) {
            rangeCode = "PXUC";
        }
        else {
            rangeCode = "";
        }

        // When a score type is set, PXAC becomes PXAS and PXUC becomes PXUS.
        if (!TextUtils.isEmpty(scoreType)) {
            if (rangeCode.equals("PXAC")) {
                rangeCode = "PXAS";
            }
            else if (rangeCode.equals("PXUC")) {
                rangeCode = "PXUS";
            }
        }
    }


    /** Seconds after midnight at which the race started, 0 when it has not. */
    public final int getStartSeconds() {
        if (startDate == null) {
            return 0;
        }
        // Uses the default zone, so the count follows the local clock. Example: a start at
        // 09:30:15 gives 34215.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /** The race time ("H:mm:ss" in raceTime) in seconds. */
    public final int getDurationSeconds() {
        return StringUtils.parseSeconds(raceTime);
    }
}
