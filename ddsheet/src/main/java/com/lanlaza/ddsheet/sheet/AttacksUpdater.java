package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class AttacksUpdater extends Thread {
	final Attacks owner;
	AttacksUpdater(Attacks owner){
		this.owner = owner;
	}
	public void run(){
		// pendingInput is read once per pass, so the loop ends within about 800 ms. Errors are
		// logged.
		while (owner.pendingInput){
			try{
				owner.runOnUiThread(new AttacksRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Attacks", e.toString());
			}
		}
	}
}
