/*
 * While featuresLeft.active is true, this background thread posts a FeaturesLeftRefreshTask to the
 * UI thread every 800 ms, so drawLayout never runs on this thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class FeaturesLeftRefreshThread extends Thread {
    final FeaturesLeft featuresLeft;


    FeaturesLeftRefreshThread(FeaturesLeft featuresLeft) {
        this.featuresLeft = featuresLeft;
    }

    public void run() {
        while (featuresLeft.active) {
            try {
                featuresLeft.runOnUiThread(new FeaturesLeftRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // An interrupted sleep or failed post is only logged, and the loop keeps going
                // while active stays true.
                Log.i("Features Left", e.toString());
            }
        }
    }
}
