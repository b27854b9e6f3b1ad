/*
 * While treasuresRight.running is true, this background thread posts a TreasuresRightRefreshTask
 * to the UI thread every 800 ms; the loop ends once redraw or a close path clears running.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class TreasuresRightRefreshThread extends Thread {
    final TreasuresRight treasuresRight;


    TreasuresRightRefreshThread(TreasuresRight treasuresRight) {
        this.treasuresRight = treasuresRight;
    }

    public void run() {
        while (treasuresRight.running) {
            try {
                treasuresRight.runOnUiThread(new TreasuresRightRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // An interrupted sleep or failed post is only logged, and the loop keeps going
                // while running stays true.
                Log.i("Treasures Right", e.toString());
            }
        }
    }
}
