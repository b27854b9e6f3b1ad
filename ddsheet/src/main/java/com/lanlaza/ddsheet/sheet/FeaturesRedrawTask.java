/*
 * Runnable that redraws the Features screen through drawLayout when FeaturesUpdater posts it to
 * the UI thread.
 */
package com.lanlaza.ddsheet.sheet;

class FeaturesRedrawTask implements Runnable {
	final FeaturesUpdater owner;
	FeaturesRedrawTask(FeaturesUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawLayout();
	}
}
