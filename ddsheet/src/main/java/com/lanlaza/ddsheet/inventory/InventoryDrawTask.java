/*
 * Runnable that calls the inventory's draw(); the refresh thread posts it to the UI thread.
 */
package com.lanlaza.ddsheet.inventory;

class InventoryDrawTask implements Runnable
{
    final InventoryRefreshThread refreshThread;
    InventoryDrawTask(InventoryRefreshThread refreshThread){
        this.refreshThread = refreshThread;
    }
    public void run()
    {
        refreshThread.inventory.draw();
    }
}
