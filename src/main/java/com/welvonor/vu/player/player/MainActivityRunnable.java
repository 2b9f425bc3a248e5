/*
 * Lets MainActivity post one of four actions as a Runnable, to a handler or the UI thread, picked
 * by the index given at construction.
 */
package com.welvonor.vu.player.player;

public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int caseIndex;

    public MainActivityRunnable(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 shows the payment confirmation, 1 the not-confirmed toast, and 2 loads the splash
        // images. Any other index, such as 3, closes the dialog and recreates the activity.
        switch (caseIndex) {
            case 0:
                activity.hideGifAndConfirm();
                break;
            case 1:
                activity.notConfirmedToast();
                break;
            case 2:
                activity.onCreateImages();
                break;
            default:
                activity.animationPaymentConfirmed();
                break;
        }
    }
}
