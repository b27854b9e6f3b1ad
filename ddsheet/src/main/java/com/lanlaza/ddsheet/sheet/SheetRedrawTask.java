/*
 * Runnable that redraws the Sheet screen through drawSheet when SheetUpdater posts it to the UI
 * thread.
 */
package com.lanlaza.ddsheet.sheet;

class SheetRedrawTask implements Runnable {
	final SheetUpdater owner;
	SheetRedrawTask(SheetUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSheet();
	}
}
