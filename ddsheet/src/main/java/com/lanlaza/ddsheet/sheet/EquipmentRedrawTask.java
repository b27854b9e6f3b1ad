/*
 * Runnable that redraws the Equipment screen through drawLayout when EquipmentUpdater posts it to
 * the UI thread.
 */
package com.lanlaza.ddsheet.sheet;

class EquipmentRedrawTask implements Runnable {
	final EquipmentUpdater owner;
	EquipmentRedrawTask(EquipmentUpdater owner){
		this.owner = owner;
	}
	public void run() {
		owner.owner.drawLayout();
	}
}
