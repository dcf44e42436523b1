package au.com.dravovia.myomaps.dialogs;

import java.util.Date;

/**
 * What a dialog reports back to the screen that opened it.
 */
public interface OnDialogActionListener {

    void onDialogAction(int id);

    void onDateSelected(Date date);
}
