package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class StatsUpdater extends Thread {
	final Stats owner;
	StatsUpdater(Stats owner){
		this.owner = owner;
	}
	public void run(){
		// running is read once per pass. Errors from posting or sleeping are logged, and looping
		// continues.
		while (owner.running){
			try{
				owner.runOnUiThread(new StatsRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Stats", e.toString());
			}
		}
	}
}
