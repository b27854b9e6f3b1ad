/*
 * Runnable that FeaturesRightRefreshThread posts to the UI thread; each run calls drawLayout on
 * that thread's FeaturesRight screen, off the background thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

class FeaturesRightRefreshTask implements Runnable {
    private final FeaturesRightRefreshThread thread;

    FeaturesRightRefreshTask(FeaturesRightRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.featuresRight.drawLayout();
    }
}
