package au.com.dravovia.myomaps.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import au.com.dravovia.myomaps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker and a time picker; its owner sets it up and reads selectedDate.
 */
public class DateTimePickerDialog extends Dialog {

    public final Context context;
    public OnDialogActionListener actionListener;
    /**
     * Must be set before the date picker fires, because the listener takes the time of day from
     * it.
     */
    public Date selectedDate;
    public boolean showTime;

    /** Keeps selectedDate and the date label in step with the date picker. */
    public final DatePicker.OnDateChangedListener dateChangeListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            // Only year, month and day change; the time of day in selectedDate is kept.
            // monthOfYear is zero-based, as Calendar expects.
            calendar.set(year, monthOfYear, dayOfMonth);
            selectedDate = calendar.getTime();
            // dateText must be in the content view that the owner sets.
            TextView dateText = (TextView) findViewById(R.id.dateText);
            // The month name follows the device's default locale.
            dateText.setText(new SimpleDateFormat("MMMM d, yyyy").format(selectedDate));
        }
    };

    public DateTimePickerDialog(Context context) {
        super(context);
        this.context = context;
    }
}
