/*
 * Runnable that redraws the Personality screen through drawSurface when PersonalityUpdater posts
 * it to the UI thread.
 */
package com.lanlaza.ddsheet.sheet;

class PersonalityRedrawTask implements Runnable {
	final PersonalityUpdater owner;
	PersonalityRedrawTask(PersonalityUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSurface();
	}
}
