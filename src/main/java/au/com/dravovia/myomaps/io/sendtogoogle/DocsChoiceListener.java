/*
 * Account-choice callback for the "writely" service: a chosen account moves on to the activity's
 * permission check with the request's sendDocs flag and docsCallback, and a cancelled choice hands
 * off to AccountChooserActivity.cancel.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

final class DocsChoiceListener implements AccountChoiceCallback {

    final AccountChooserActivity activity;

    DocsChoiceListener(AccountChooserActivity accountChooserActivity) {
        activity = accountChooserActivity;
    }

    /**
     * Continues with the "writely" service once an account has been chosen.
     */
    @Override
    public final void onChosen() {
        activity.checkPermission("writely", activity.sendRequest.sendDocs, activity.docsCallback);
    }


    @Override
    public final void onCancelled() {
        // Cancelling is handled the same way as in the other account-choice callback, through the
        // static cancel helper.
        AccountChooserActivity.cancel(activity);
    }
}
