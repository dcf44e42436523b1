package au.com.dravovia.myomaps.io.sendtogoogle;

/**
 * Callback used after an account choice has been made.
 */
interface AccountChoiceCallback {

    /**
     * Called if the user chose an account.
     */
    public void onChosen();

    /**
     * Called if the user cancelled the account choice.
     */
    public void onCancelled();
}
