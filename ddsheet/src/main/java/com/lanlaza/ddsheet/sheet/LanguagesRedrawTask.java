/*
 * Runnable that redraws the Languages screen through drawSurface when LanguagesUpdater posts it to
 * the UI thread.
 */
package com.lanlaza.ddsheet.sheet;

class LanguagesRedrawTask implements Runnable {
	final LanguagesUpdater owner;
	LanguagesRedrawTask(LanguagesUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawSurface();
	}
}
