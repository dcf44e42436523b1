/*
 * Turns the date, and the time when the dialog shows it, from the picker dialog into a Date,
 * stores it on the dialog, passes it to the dialog's action listener and closes the dialog.
 */
package au.com.dravovia.myomaps.dialogs;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import au.com.dravovia.myomaps.R;

import java.util.Calendar;

/**
 * OK of the date-time picker: hands the picked date and time to the owner and closes.
 */
public final class TimePickerOkListener implements View.OnClickListener {
    private final DateTimePickerDialog dialog;

    public TimePickerOkListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes every field, so seconds and milliseconds are always zero and, when
        // the time is hidden, the result is midnight of the picked day.
        calendar.clear();
        // DatePicker months are zero-based like Calendar's, so they pass through unchanged.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (dialog.showTime) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        dialog.selectedDate = calendar.getTime();
        dialog.actionListener.onDateSelected(dialog.selectedDate);
        dialog.dismiss();
    }
}
