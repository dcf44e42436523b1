/*
 * Exports the current event result as a two-line CSV (a header row and one competitor row) and
 * imports such a file back into the EventSettings singleton. The writer fills columns from
 * EventSettings, user preferences and app fields, then appends a label and split pair for each
 * control. The reader walks the same column layout by position and rebuilds settings.controlPoints
 * as start, controls and finish, numbering punched points in sortOrder. Punch and race times
 * travel as minutes:seconds with hours folded into minutes, produced by formatPunchTime and read
 * back with an "m:ss" parser, so both sides must keep the same column order.
 */
package au.com.dravovia.myomaps.network;

import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;
import au.com.dravovia.myomaps.HomeActivity;
import au.com.dravovia.myomaps.MyOMapsApplication;
import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.models.PointType;
import au.com.dravovia.myomaps.util.EventSettings;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public final class ResultCsv {

  /**
   * Writes to dir + name by plain concatenation, so dir needs its trailing separator. Returns that
   * path, or null when opening or writing fails. Rows end in CRLF.
   */
  public static String writeResultsFile(String dir, String name) {
    EventSettings.getInstance();
    String fileName = null;
    try {
      fileName = dir + name;
      CSVWriter w = new CSVWriter(new FileWriter(fileName), CSVWriter.DEFAULT_SEPARATOR, CSVWriter.DEFAULT_QUOTE_CHARACTER, "\r\n");
      w.writeNext(csvHeaders());
      w.writeNext(buildCsvRow());
      w.close();
    } catch (IOException e) {
      fileName = null; 
      e.printStackTrace();
    }
    
    return fileName;
  }

  final private static String[] csvHeaders() {
    // The header always lists ten control/punch pairs, whatever the real control count, while the
    // data row carries one pair per control.
    String[] row = new String[67]; //46 headers, 10 control/punch pairs and a trailing marker
    int col = 0;
    row[col++] = "Stno";
    row[col++] = "Chip";
    row[col++] = "Database_Id";
    row[col++] = "Surname";
    row[col++] = "First name";
    row[col++] = "YB";
    row[col++] = "S";
    row[col++] = "Block";
    row[col++] = "nc";
    row[col++] = "Start";
    row[col++] = "Finish";
    row[col++] = "Time";
    row[col++] = "Classifier";
    row[col++] = "Club no.";
    row[col++] = "Cl.name";
    row[col++] = "City";
    row[col++] = "Nat";
    row[col++] = "Cl. no.";
    row[col++] = "Short";
    row[col++] = "Long";
    row[col++] = "Num1";
    row[col++] = "Num2";
    row[col++] = "Num3";
    row[col++] = "Text1";
    row[col++] = "Text2";
    row[col++] = "Text3";
    row[col++] = "Adr. name"; 
    row[col++] = "Street";
    row[col++] = "Line2";
    row[col++] = "Zip";
    row[col++] = "City";
    row[col++] = "Phone";
    row[col++] = "Fax";
    row[col++] = "EMail";
    row[col++] = "Id/Club";
    row[col++] = "Rented";
    row[col++] = "Start fee";
    row[col++] = "Paid";
    row[col++] = "Course no.";
    row[col++] = "Course";
    row[col++] = "km";
    row[col++] = "m";
    row[col++] = "Course controls";
    row[col++] = "Pl";
    row[col++] = "Start punch";
    row[col++] = "Finish punch";
    
    //controls
    for (int i = 0; i < 10; i++) {
      row[col++] = "Control" + (i+1);
      row[col++] = "Punch" + (i+1);
    }
    row[col++] = "(may be more) ...";
        
    return row;
  }

  private static String[] buildCsvRow() {
    EventSettings settings = EventSettings.getInstance();
    ArrayList<MapControlPoint> points = settings.controlPoints;
    // Sorts the shared settings list in place into punch order, which also fixes the order of the
    // control pairs written below.
    Collections.sort(points, new PunchOrderComparator());
    // Sized as 47 plus two per point, counting start and finish; e.g. five points give 57 slots,
    // with control pairs starting at index 46.
    String[] row = new String[47 + points.size()*2]; //headers + controls
    int col = 0;
    
    int startTime = settings.getStartSeconds();
    int finishTime = startTime + settings.getDurationSeconds();
    
    row[col++] = "1"; //Stno
    row[col++] = "999999"; //Chip
    row[col++] = ""; //DatabaseId
    row[col++] = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_surname_key, ""); //Surname
    row[col++] = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_firstname_key, ""); //First
    String year = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_yob_key, "");
    // Keeps the last two digits, e.g. "1985" becomes "85"; shorter values pass through.
    year = year.length() > 2 ? year.substring(year.length() - 2) : year;
    row[col++] = year; //YB
    row[col++] = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_gender_key, "");//S;
    row[col++] = ""; //Block;
    row[col++] = "0"; //nc
    // Start and Finish are indices 9 and 10, copied from the punch columns 44 and 45 in the first
    // loop below.
    col += 2; //Start and Finish are filled in from the punches below
    // The race time is "H:mm:ss", as EventSettings keeps it.
    DateFormat srcFMT = new SimpleDateFormat("H:mm:ss");
    String timeStr = settings.raceTime;
    // Strict parsing rejects out-of-range fields such as "1:75:00" instead of rolling them over.
    srcFMT.setLenient(false);
    try {
      Date d = srcFMT.parse(timeStr);
      // Hours are folded into minutes, as in the punch times: "1:05:30" gives "65:30".
      row[col] = formatPunchTime(d); //Time
    } catch (ParseException e) {
      Log.w("MyTracks", "Failed to parse time", e);
      e.printStackTrace();
    }
    // col advances even when parsing failed, so Time is left unset but the later columns keep
    // their positions.
    col++;    
    row[col++] = settings.pointCode + ""; //Classifier
    row[col++] = ""; //Club no.
    String clubName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_club_key, "");
    row[col++] = clubName; //Cl.name
    String cityName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_state_key, "");
    row[col++] = cityName; //City
    row[col++] = ""; //Nat
    row[col++] = "1"; //Cl. no. (fixed)
    row[col++] = settings.label; // Short
    row[col++] = settings.label; // Long
    row[col++] = startTime + ""; //Num1
    row[col++] = finishTime + ""; //Num2
    row[col++] = ""; //Num3
    String punchMode = HomeActivity.userPunchMode ? "UserPunch" : "AutoPunch";
    row[col++] = HomeActivity.packageName + "Android" + HomeActivity.versionName + "_" + punchMode + "_" + MyOMapsApplication.flavor; //Text1
    row[col++] = ""; //Text2
    row[col++] = ""; //Text3
    row[col++] = ""; //Adr. name
    row[col++] = ""; //Street
    row[col++] = ""; //Line2
    
    row[col++] = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_postalcode_key, "");//Zip;
    row[col++] = ""; //City
    row[col++] = ""; //Phone
    row[col++] = ""; //Fax
    String email = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_email_key, "");
    // Drops the placeholder address shipped as the settings default, so only a real entry is
    // exported.
    email = email.equals(MyOMapsApplication.getInstance().getString(R.string.settings_default_email)) ? "" : email;
    row[col++] = email; //EMail
    row[col++] = ""; //Id/Club
    row[col++] = "0"; //Rented
    row[col++] = "0.00"; //Start fee
    row[col++] = "X"; //Paid
    row[col++] = "1"; //Course no.
    row[col++] = settings.label; //Course
    // Metres to kilometres with three decimals in the default locale, e.g. 4250 gives "4.250".
    String km = String.format("%.3f",  MyOMapsApplication.courseLength / 1000.0d);
    row[col++] = km; //km
    row[col++] = ""; //m, not implemented
    // Assumes exactly one start and one finish in the list; e.g. five points give "3".
    row[col++] = points.size() - 2 + ""; //Course controls - points includes start/finish  
    row[col++] = ""; // Position not implemented
    
    // Stays 0 if no start point exists; the row[44] check below then keeps every split at "--".
    int startPointIndex = 0;
    //first the start\finish
    int punchCol = col + 2; //skip the start and finish punch columns
    // First pass puts start and finish punch times in columns 44 and 45, which the split loop
    // needs before any control is written; a missing punch date yields "--".
    for (int i = 0; i < points.size(); i++) {
      MapControlPoint point = points.get(i);
      if (point.type == PointType.START_POINT) {
         row[44] = formatPunchTime(point.date);
         //hack
         row[9] = row[44];
         startPointIndex = i;
      } else if (point.type == PointType.FINISH_POINT) {
        row[45] = formatPunchTime(point.date);
        //hack
        row[10] = row[45];
      }
    }
    // Second pass writes each control's label and its elapsed time since the start punch, in the
    // sorted order.
    for (int i = 0; i < points.size(); i++) {
      MapControlPoint point = points.get(i);
      if (point.type != PointType.START_POINT && point.type != PointType.FINISH_POINT) {
        Date t = point.date;
        // Unpunched controls (null date) stay "--".
        String time = "--";
        if (t != null) {
          // Split times are relative to the start punch, so without a punched start point controls
          // keep "--".
          if (row[44] != null && points.get(startPointIndex).date != null) {
            MapControlPoint startPoint = points.get(startPointIndex);
            long diff = t.getTime() - startPoint.date.getTime();
            // diff is milliseconds since the start punch, e.g. 12 minutes 5 seconds is 725000.
            time = StringUtils.formatDuration(diff);
          }
        }
        row[punchCol++] = point.label;
        row[punchCol++] = time;
      }
    }
    
    return row;
  }

  /**
   * Replaces settings.controlPoints with a new list, then reads every row after the header; a
   * second data row appends to the same list and continues the sortOrder counter. A missing file
   * throws before the list is replaced, and other IO failures are only logged, leaving whatever
   * was read so far.
   */
  public static void readResultsFile(String resultsPath) {
    CSVReader reader = null;
    try {
      EventSettings settings = EventSettings.getInstance();
      reader = new CSVReader(new FileReader(resultsPath));
      String[] headers;
      Date firstPunchTime = null;
      Date lastPunchTime = null;
      int orderCounter = 0;
      settings.controlPoints = new ArrayList<MapControlPoint>();
      ArrayList<MapControlPoint> points = settings.controlPoints;
      reader.readNext(); // the header row
      // Each pass handles one data row, held in headers.
      while ((headers = reader.readNext()) != null) {
        int col = 0;
        // Skips the nine fields before Start, landing on index 9.
        ++col; //stno
        ++col; ////Chip
        ++col; //Database_Id
        ++col; //Surname
        ++col; //First name
        ++col; //Yearr
        ++col; //Sex
        ++col; //Block
        ++col; //nc
        // "m:ss" reads the minute-folded times from formatPunchTime; the lenient default lets
        // minutes past 59 roll into hours, e.g. "130:00" as 2:10:00.
        SimpleDateFormat srcFMT = new SimpleDateFormat("m:ss", Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("H:mm:ss", Locale.getDefault());
        String time = headers[col++];
        try {
          // On a parse failure firstPunchTime keeps its earlier value, which is null for the first
          // row.
          firstPunchTime = srcFMT.parse(time);
        } catch (ParseException e1) {
          e1.printStackTrace();
        }
        MapControlPoint start = new MapControlPoint();
        start.type = PointType.START_POINT;
        start.label = "S1";
        start.name = "S1";
        // Only a parsed start gets a date and the next sortOrder, 0 on the first row.
        if (firstPunchTime != null) {
          start.hasScore = true;
          start.sortOrder = orderCounter;
          start.date = firstPunchTime;
          orderCounter++;
        }
        points.add(start);
        //
        time = headers[col++];

        try {
          lastPunchTime = srcFMT.parse(time);
        } catch (ParseException e1) {
          e1.printStackTrace();
        }
        
        // The finish is created now but numbered and added only after the controls, so its
        // sortOrder follows theirs.
        MapControlPoint finish = new MapControlPoint();
        finish.type = PointType.FINISH_POINT;
        finish.name = "F1";
        finish.label = "F1";
        
        time = headers[col++];
        try {
          // Rebuilds "H:mm:ss", e.g. "65:30" becomes "1:05:30", for the race time.
          time = formatter.format(srcFMT.parse(time));
          settings.raceTime = time;
        } catch (ParseException e1) {
          e1.printStackTrace();
        }
        String classifier = headers[col++];
        // Classifier, index 12, restores pointCode; a non-numeric value throws
        // NumberFormatException, which the IOException handlers do not catch.
        settings.pointCode = Integer.parseInt(classifier.trim());
        
        ++col;  //club no
        ++col;  //club name
        ++col;  //city
        // Seven columns, indices 16 to 22.
        ++col; ++col; ++col; ++col; ++col; ++col; ++col; //nat - num3
        ++col;  //Text1 - app version and punch mode
        ++col;  //Text2
        ++col;  //Text3 - nothing
        ++col;  //adr name
        ++col;  //street
        ++col;  //line2
        ++col;  //zip
        ++col;  //city
        ++col;  //phone
        ++col;  //fax
        ++col;  //email
        ++col;  //id/club
        ++col;  //rented
        ++col;  //entry fee
        ++col;  //paid fee
        
        ++col;  //course no
        // Course at index 39 restores the label the writer put in Short, Long and Course.
        String courseName = headers[col++]; //course name
        settings.label = courseName;
        // courseCode receives the km text as written, e.g. "4.250".
        settings.courseCode = headers[col++]; //km column
        ++col;  //m
        // Course controls at index 42 tells how many label/split pairs follow from index 46.
        String controlCount = headers[col++];
        ++col;  //place
        ++col; ++col; //start and finish punch
        
        int controls = Integer.parseInt(controlCount);
        

        for (int i = 0; i < controls; i++) {
          MapControlPoint cp = new MapControlPoint();
          points.add(cp);
          cp.type = PointType.NORMAL_POINT;
          cp.label = headers[col++];
          cp.name = cp.label;
          // A zero from parseSeconds counts as no punch, so the control is added without a
          // sortOrder or date.
          int seconds = StringUtils.parseSeconds(headers[col++]);
          if (seconds != 0) {
            Calendar cal = Calendar.getInstance();
            // Punch time is rebuilt as start plus split, e.g. start 0:10:00 with 125 seconds gives
            // 0:12:05.
            cal.setTime(firstPunchTime);
            cal.add(Calendar.SECOND, seconds);
            Date punchTime = cal.getTime();
            cp.hasScore = true;
            cp.sortOrder = orderCounter;
            cp.date = punchTime;
            orderCounter++;
          }
        }
        if (lastPunchTime != null) {
          finish.hasScore = true;
          finish.sortOrder = orderCounter;
          finish.date = lastPunchTime;
          orderCounter++;
        }
        points.add(finish);
        // Counts only the points that received a sortOrder, that is, the punched ones.
        settings.timedPointCount = orderCounter;
      }
      
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Reads hour, minute and second in the default time zone, which parsing also uses, and folds
   * hours into minutes; e.g. 1:05:07 gives "65:07" and 0:05:07 gives "5:07", with minutes
   * unpadded. A null date gives "--".
   */
  private static String formatPunchTime(Date date) {
     String time = "--";
     if (date != null) {
       SimpleDateFormat df = new SimpleDateFormat("HH", Locale.getDefault());
       int hour = Integer.parseInt(df.format(date));
       df = new SimpleDateFormat("mm", Locale.getDefault());
       int minute = Integer.parseInt(df.format(date));
       df = new SimpleDateFormat("ss", Locale.getDefault());
       int second = Integer.parseInt(df.format(date));
       minute += (hour * 60);
       time = minute + ":" + (second >= 10 ? second : "0" + second);
     }
     return time;
  }
}
