/*
 * Runnable that AgeRefreshThread posts to the UI thread; each run calls drawLayout on that
 * thread's Age screen.
 */
package com.lanlaza.ddsheet.sheet_detail;

class AgeRefreshTask implements Runnable {
    private final AgeRefreshThread thread;

    AgeRefreshTask(AgeRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.age.drawLayout();
    }
}
