/*
 * Background loop for Sheet: while sheet.run is true it posts sheet.draw to the UI thread every
 * 800 ms.
 */
package com.lanlaza.ddsheetlite.sheet;

import android.util.Log;

class SheetRedrawThread extends Thread {

    final Sheet sheet;

    SheetRedrawThread(Sheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {

        while (sheet.run) {
            try {
                sheet.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sheet.draw();
                    }
                });
                // Sleeps on this thread, so the UI thread stays free between frames; exceptions
                // are logged and looping continues.
                Thread.sleep(800);
            } catch (Exception e) {
                Log.i("Sheet", e.toString());
            }
        }

    }

}
