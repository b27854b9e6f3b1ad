/*
 * While backstory.active is true, this background thread posts a BackstoryRefreshTask to the UI
 * thread every 800 ms, so drawLayout never runs on this thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class BackstoryRefreshThread extends Thread {
    final Backstory backstory;


    BackstoryRefreshThread(Backstory backstory) {
        this.backstory = backstory;
    }

    public void run() {
        while (backstory.active) {
            try {
                backstory.runOnUiThread(new BackstoryRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // An interrupted sleep or failed post is only logged, and the loop goes on while
                // active stays true.
                Log.i("Backstory", e.toString());
            }
        }
    }
}
