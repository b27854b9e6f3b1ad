/*
 * While treasuresLeft.drawPending is true, this background thread posts a TreasuresLeftRefreshTask
 * to the UI thread every 800 ms; clearing drawPending is what ends the loop.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class TreasuresLeftRefreshThread extends Thread {
    final TreasuresLeft treasuresLeft;


    TreasuresLeftRefreshThread(TreasuresLeft treasuresLeft) {
        this.treasuresLeft = treasuresLeft;
    }

    public void run() {
        while (treasuresLeft.drawPending) {
            try {
                treasuresLeft.runOnUiThread(new TreasuresLeftRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // An interrupted sleep or failed post is only logged, and the loop goes on while
                // drawPending stays true.
                Log.i("Treasures Left", e.toString());
            }
        }
    }
}
