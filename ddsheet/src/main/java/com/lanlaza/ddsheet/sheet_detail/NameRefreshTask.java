/*
 * Runnable that NameRefreshThread posts to the UI thread; each run calls drawLayout on that
 * thread's Name screen.
 */
package com.lanlaza.ddsheet.sheet_detail;

class NameRefreshTask implements Runnable {
    private final NameRefreshThread thread;

    NameRefreshTask(NameRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.name.drawLayout();
    }
}
