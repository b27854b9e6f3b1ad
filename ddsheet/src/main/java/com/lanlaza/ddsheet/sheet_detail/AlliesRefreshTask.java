/*
 * Runnable that AlliesRefreshThread posts to the UI thread; each run calls drawLayout on that
 * thread's Allies screen.
 */
package com.lanlaza.ddsheet.sheet_detail;

class AlliesRefreshTask implements Runnable {
    private final AlliesRefreshThread thread;

    AlliesRefreshTask(AlliesRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.allies.drawLayout();

    }
}
