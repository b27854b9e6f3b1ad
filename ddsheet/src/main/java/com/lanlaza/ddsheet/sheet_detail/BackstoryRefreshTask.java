/*
 * Runnable that BackstoryRefreshThread posts to the UI thread; each run calls drawLayout on that
 * thread's Backstory screen.
 */
package com.lanlaza.ddsheet.sheet_detail;

class BackstoryRefreshTask implements Runnable {
    private final BackstoryRefreshThread thread;

    BackstoryRefreshTask(BackstoryRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.backstory.drawLayout();
    }
}
