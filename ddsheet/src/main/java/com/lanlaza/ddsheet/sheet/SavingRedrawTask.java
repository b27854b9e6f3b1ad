/*
 * Runnable that redraws the Saving screen through drawLayout when SavingUpdater posts it to the UI
 * thread.
 */
package com.lanlaza.ddsheet.sheet;

class SavingRedrawTask implements Runnable {
	final SavingUpdater owner;
	SavingRedrawTask(SavingUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawLayout();
	}
}
