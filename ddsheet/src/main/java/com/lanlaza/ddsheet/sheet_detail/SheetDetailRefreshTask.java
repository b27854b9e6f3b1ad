/*
 * Runnable that SheetDetailRefreshThread posts to the UI thread; each run calls drawLayout on that
 * thread's SheetDetail screen.
 */
package com.lanlaza.ddsheet.sheet_detail;

class SheetDetailRefreshTask implements Runnable {
    private final SheetDetailRefreshThread thread;

    SheetDetailRefreshTask(SheetDetailRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        thread.sheetDetail.drawLayout();
    }
}
