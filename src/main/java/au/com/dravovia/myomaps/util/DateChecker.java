/*
 * Decides whether a text holding a "PZ" marker followed by a ten-digit date is still current:
 * parseDate extracts and parses the digits, and isCurrent compares the result with the present
 * time.
 */
package au.com.dravovia.myomaps.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateChecker {

    /**
     * Returns false for empty text or text without PZ, true when no date can be read, and
     * otherwise true only if the date is not before now.
     */
    public static boolean isCurrent(String sEvents) {
        boolean current = false;

        if (!TextUtils.isEmpty(sEvents)) {
            if (sEvents.contains("PZ")) {

                boolean valid;
                Date dat = parseDate(sEvents);

                if (dat != null) {
                    Calendar cal = Calendar.getInstance();
                    Date current_time = cal.getTime();

                    if (dat.before(current_time)) {
                        valid = false;
                    } else {
                        valid = true;
                    }
                } else {
                    valid = true;
                }
                return valid;
            }
        }
        return current;
    }

    public static Date parseDate(String mapEvents) {
        // Uses the first PZ; e.g. in "abPZ1234567890" the digits start at 4 and endIndex stops at
        // 13, a difference of 9, so the run passes the length test.
        int startIndex = (mapEvents.indexOf("PZ") + 2);
        int endIndex = startIndex;
        Date d = null;

        if (startIndex == mapEvents.length()) {
            return null;
        }

        int index = startIndex;
        while ((index < mapEvents.length()) && (Character.isDigit(mapEvents.charAt(index)))) {
            endIndex = index;
            index++;
        }

        // The date follows "PZ" as ten digits (kkddMMyyyy)
        if (endIndex - startIndex != 9) {
            return null;
        }

        String sDate = mapEvents.substring(startIndex, endIndex + 1);

        if (!TextUtils.isEmpty(sDate)) {

            // The format is lenient by default and uses the default time zone, so out-of-range
            // fields roll over instead of failing.
            SimpleDateFormat dateFormat = new SimpleDateFormat("kkddMMyyyy");

            try {
                d = dateFormat.parse(sDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return d;
    }
}
