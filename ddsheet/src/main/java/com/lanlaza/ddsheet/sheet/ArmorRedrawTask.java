/*
 * Runnable that redraws the Armor screen through drawSheet when ArmorUpdater posts it to the UI
 * thread.
 */
package com.lanlaza.ddsheet.sheet;

class ArmorRedrawTask implements Runnable {
	final ArmorUpdater owner;
	ArmorRedrawTask(ArmorUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSheet();
	}
}
