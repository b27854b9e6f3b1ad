/*
 * While featuresRight.isActive is true, this background thread posts a FeaturesRightRefreshTask to
 * the UI thread every 800 ms, so drawLayout never runs on this thread.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.util.Log;

class FeaturesRightRefreshThread extends Thread {
    final FeaturesRight featuresRight;


    FeaturesRightRefreshThread(FeaturesRight featuresRight) {
        this.featuresRight = featuresRight;
    }

    public void run() {
        while (featuresRight.isActive) {
            try {
                featuresRight.runOnUiThread(new FeaturesRightRefreshTask(this));
                Thread.sleep(800);
            } catch (Exception e) {
                // An interrupted sleep or failed post is only logged, and the loop keeps going
                // while isActive stays true.
                Log.i("Features Right", e.toString());
            }
        }
    }
}
