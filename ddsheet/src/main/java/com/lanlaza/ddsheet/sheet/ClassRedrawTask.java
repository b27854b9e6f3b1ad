package com.lanlaza.ddsheet.sheet;

class ClassRedrawTask implements Runnable {
	final ClassUpdater owner;
	ClassRedrawTask(ClassUpdater owner){
		this.owner = owner;
	}
	/**
	 * Posted through runOnUiThread, so drawLayout runs on the Class activity's UI thread.
	 */
	public void run() {
		owner.owner.drawLayout();
	}
}
