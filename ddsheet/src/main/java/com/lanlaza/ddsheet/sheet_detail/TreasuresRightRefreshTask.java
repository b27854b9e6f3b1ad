/*
 * Runnable that TreasuresRightRefreshThread posts to the UI thread; each run calls redraw on that
 * thread's TreasuresRight screen.
 */
package com.lanlaza.ddsheet.sheet_detail;

class TreasuresRightRefreshTask implements Runnable {
    private final TreasuresRightRefreshThread thread;

    TreasuresRightRefreshTask(TreasuresRightRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.treasuresRight.redraw();
    }
}
