/*
 * Background loop that posts an InventoryDrawTask to the Inventory's UI thread every 800 ms until
 * the activity's running flag turns false. Exceptions are logged and the loop continues.
 */
package com.lanlaza.ddsheet.inventory;

import android.util.Log;

class InventoryRefreshThread extends Thread {
    final Inventory inventory;
    InventoryRefreshThread(Inventory inventory) {
        this.inventory = inventory;
    }

    public void run() {
        while(inventory.running) {
            try {
                inventory.runOnUiThread(new InventoryDrawTask(this));
                Thread.sleep(800);
            }catch(Exception e){
                Log.i("Inventory", e.toString());
            }
        }
    }
}
