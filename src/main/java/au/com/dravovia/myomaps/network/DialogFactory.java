/*
 * Builds the app's standard Android dialogs: a cancelable OK/Cancel confirmation under a generic
 * title, and an indeterminate progress dialog whose style depends on which overload is called.
 * Both progress overloads funnel into one private builder, passing a flag for spinner versus
 * horizontal style. Callers still have to show the returned dialog.
 */
package au.com.dravovia.myomaps.network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import au.com.dravovia.myomaps.R;

public final class DialogFactory {

  /**
   * Message-only shortcut with no custom view and no Cancel listener, so Cancel just dismisses.
   */
  public static Dialog createConfirmDialog(Context context, int msgId, DialogInterface.OnClickListener posButtonListener) {
    return DialogFactory.createConfirmDialog(context, msgId, null, posButtonListener, null);
  }

  public static Dialog createConfirmDialog(Context context, int msgId, View view, DialogInterface.OnClickListener posButtonListener, DialogInterface.OnClickListener negButtonListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setCancelable(true)
           .setIcon(android.R.drawable.ic_dialog_alert)
           .setNegativeButton(android.R.string.cancel, negButtonListener)
           .setPositiveButton(android.R.string.ok, posButtonListener)
           .setTitle(R.string.generic_confirm_title);
    // -1 means no message resource, e.g. when the passed view carries the content.
    if (msgId != -1) {
      builder.setMessage(msgId);
    }
    if (view != null) {
      builder.setView(view);
    }
    return builder.create();
  }

  public static ProgressDialog createProgressDialog(Context context, int msgId, DialogInterface.OnCancelListener onCancelListener) {
    return DialogFactory.buildProgressDialog(true, context, msgId, onCancelListener);
  }

  /**
   * Calls with trailing format arguments resolve here and get the horizontal style; a plain
   * three-argument call picks the spinner overload above.
   */
  public static ProgressDialog createProgressDialog(Context context, int msgId, DialogInterface.OnCancelListener onCancelListener, Object... msgArgs) {
    return DialogFactory.buildProgressDialog(false, context, msgId, onCancelListener, msgArgs);
  } 

  private static ProgressDialog buildProgressDialog(boolean styleSpinner, Context context, int msgId, DialogInterface.OnCancelListener onCancelListener, Object... msgArgs) {
    ProgressDialog dialog = new ProgressDialog(context);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setIcon(android.R.drawable.ic_dialog_info);
    dialog.setIndeterminate(true);
    // msgArgs fill the string resource's format placeholders; the spinner path passes none.
    dialog.setMessage(context.getString(msgId, msgArgs));
    dialog.setOnCancelListener(onCancelListener);
    dialog.setProgressStyle(styleSpinner == true ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
    dialog.setTitle(R.string.generic_progress_title);    
    return dialog;
  }

}
