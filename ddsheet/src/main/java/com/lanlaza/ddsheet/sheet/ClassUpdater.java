package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class ClassUpdater extends Thread {
	final Class owner;
	ClassUpdater(Class owner){
		this.owner = owner;
	}
	public void run(){
		// drawPending is read once per pass. Errors from posting or sleeping are logged, and looping
		// continues.
		while (owner.drawPending){
			try{
				owner.runOnUiThread(new ClassRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Class", e.toString());
			}
		}
	}
}
