/*
 * Runnable that redraws the Skills screen through drawSheet when SkillsUpdater posts it to the UI
 * thread.
 */
package com.lanlaza.ddsheet.sheet;

class SkillsRedrawTask implements Runnable {
	final SkillsUpdater owner;
	SkillsRedrawTask(SkillsUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSheet();
	}
}
