/*
 * While age.active is true, this background thread posts an AgeRefreshTask to the UI thread every
 * 800 ms, so drawLayout never runs on this thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class AgeRefreshThread extends Thread {
    final Age age;


    AgeRefreshThread(Age age) {
        this.age = age;
    }

    public void run() {
        while (age.active) {
            try {
                age.runOnUiThread(new AgeRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // A failure is only logged, and the loop goes on while active stays true.
                Log.i("Age", e.toString());
            }
        }
    }
}
