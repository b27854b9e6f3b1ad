/*
 * Runnable that redraws the Name screen through drawSurface when NameUpdater posts it to the UI
 * thread.
 */
package com.lanlaza.ddsheet.sheet;

class NameRedrawTask implements Runnable {
	final NameUpdater owner;
	NameRedrawTask(NameUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSurface();
	}
}
