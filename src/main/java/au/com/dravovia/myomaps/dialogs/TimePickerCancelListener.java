package au.com.dravovia.myomaps.dialogs;

import android.view.View;

/**
 * Cancel of the date-time picker: closes it without a date.
 */
public final class TimePickerCancelListener implements View.OnClickListener {
    private final DateTimePickerDialog dialog;

    /**
     * Nothing reaches the action listener, and selectedDate is left as it was.
     */
    public TimePickerCancelListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
