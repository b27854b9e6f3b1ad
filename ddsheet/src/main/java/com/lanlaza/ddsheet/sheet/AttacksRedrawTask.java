/*
 * Runnable that redraws the Attacks screen through drawSheet when AttacksUpdater posts it to the
 * UI thread.
 */
package com.lanlaza.ddsheet.sheet;

class AttacksRedrawTask implements Runnable {
	final AttacksUpdater owner;
	AttacksRedrawTask(AttacksUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSheet();
	}
}
