/*
 * While sheetDetail.drawPending is true, this background thread posts a SheetDetailRefreshTask to
 * the UI thread every 800 ms; clearing drawPending is what ends the loop.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class SheetDetailRefreshThread extends Thread {
    final SheetDetail sheetDetail;


    SheetDetailRefreshThread(SheetDetail sheetDetail) {
        this.sheetDetail = sheetDetail;
    }

    public void run() {
        while (sheetDetail.drawPending) {
            try {
                sheetDetail.runOnUiThread(new SheetDetailRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // An interrupted sleep or failed post is only logged, and the loop goes on while
                // drawPending stays true.
                Log.i("SheetDetail", e.toString());
            }
        }
    }
}
