/*
 * Account-choice callback for the "fusiontables" service: once an account is chosen it calls the
 * activity's permission check with the request's sendFusionTables flag and fusionTablesCallback; a
 * cancelled choice goes to AccountChooserActivity.cancel.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

final class FusionTablesChoiceListener implements AccountChoiceCallback {

    final AccountChooserActivity activity;

    FusionTablesChoiceListener(AccountChooserActivity accountChooserActivity) {
        activity = accountChooserActivity;
    }

    /**
     * Continues with the "fusiontables" service once an account has been chosen.
     */
    @Override
    public final void onChosen() {
        activity.checkPermission("fusiontables", activity.sendRequest.sendFusionTables, activity.fusionTablesCallback);
    }


    @Override
    public final void onCancelled() {
        // A cancelled account choice takes the same static cancel path as the docs callback.
        AccountChooserActivity.cancel(activity);
    }
}
