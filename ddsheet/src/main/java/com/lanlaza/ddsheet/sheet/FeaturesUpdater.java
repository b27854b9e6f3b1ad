package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class FeaturesUpdater extends Thread {
	final Features owner;
	FeaturesUpdater(Features owner){
		this.owner = owner;
	}
	public void run(){
		// drawPending is read once per pass, so the loop ends within about 800 ms. Errors are
		// logged.
		while (owner.drawPending){
			try{
				owner.runOnUiThread(new FeaturesRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Features", e.toString());
			}
		}
	}
}
