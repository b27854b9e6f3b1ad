package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class SavingUpdater extends Thread {
	final Saving owner;
	SavingUpdater(Saving owner){
		this.owner = owner;
	}
	public void run(){
		// needsRedraw is read once per pass. Errors from posting or sleeping are logged, and
		// looping continues.
		while (owner.needsRedraw){
			try{
				owner.runOnUiThread(new SavingRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Saving", e.toString());
			}
		}
	}
}
