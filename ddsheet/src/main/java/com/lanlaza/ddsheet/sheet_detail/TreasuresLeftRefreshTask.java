/*
 * Runnable that TreasuresLeftRefreshThread posts to the UI thread; each run calls drawLayout on
 * that thread's TreasuresLeft screen, off the background thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

class TreasuresLeftRefreshTask implements Runnable {
    private final TreasuresLeftRefreshThread thread;

    TreasuresLeftRefreshTask(TreasuresLeftRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.treasuresLeft.drawLayout();
    }
}
