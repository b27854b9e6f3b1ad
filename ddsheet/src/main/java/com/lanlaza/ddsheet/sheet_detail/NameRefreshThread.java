/*
 * While name.isActive is true, this background thread posts a NameRefreshTask to the UI thread
 * every 800 ms, so drawLayout never runs on this thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class NameRefreshThread extends Thread {
    final Name name;


    NameRefreshThread(Name name) {
        this.name = name;
    }

    public void run() {
        while (name.isActive) {
            try {
                name.runOnUiThread(new NameRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // A failure is only logged, and the loop continues while isActive is true.
                Log.i("Name", e.toString());
            }
        }
    }
}
