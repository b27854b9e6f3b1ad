/*
 * While allies.active is true, this background thread posts an AlliesRefreshTask to the UI thread
 * every 800 ms, so drawLayout never runs on this thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class AlliesRefreshThread extends Thread {
    final Allies allies;


    AlliesRefreshThread(Allies allies) {
        this.allies = allies;
    }

    public void run() {
        while (allies.active) {
            try {
                allies.runOnUiThread(new AlliesRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // A failure is only logged, and the loop continues while active is true.
                Log.i("Allies", e.toString());
            }
        }
    }
}
