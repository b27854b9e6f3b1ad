/*
 * Runnable that FeaturesLeftRefreshThread posts to the UI thread; each run calls drawLayout on
 * that thread's FeaturesLeft screen, off the background thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

class FeaturesLeftRefreshTask implements Runnable {
    private final FeaturesLeftRefreshThread thread;

    FeaturesLeftRefreshTask(FeaturesLeftRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.featuresLeft.drawLayout();
    }
}
