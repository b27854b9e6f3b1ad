package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class ArmorUpdater extends Thread {
	final Armor owner;
	ArmorUpdater(Armor owner){
		this.owner = owner;
	}
	public void run(){
		// pendingInput is read once per pass. Errors from posting or sleeping are logged and
		// looping continues.
		while (owner.pendingInput){
			try{
				owner.runOnUiThread(new ArmorRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Armor", e.toString());
			}
		}
	}
}
