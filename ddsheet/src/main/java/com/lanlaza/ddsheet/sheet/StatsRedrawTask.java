/*
 * Runnable that StatsUpdater posts to the UI thread so Stats.drawFrame runs there.
 */
package com.lanlaza.ddsheet.sheet;

class StatsRedrawTask implements Runnable {
	final StatsUpdater owner;
	StatsRedrawTask(StatsUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawFrame();
	}
}
