package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
*/

class SheetUpdater extends Thread {
	final Sheet owner;
	SheetUpdater(Sheet owner){
		this.owner = owner;
	}
	public void run(){
		// running is read once per pass. Errors from posting or sleeping are logged, and looping
		// continues.
		while (owner.running){
			try{
				owner.runOnUiThread(new SheetRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Sheet", e.toString());
			}
		}
	}
}
