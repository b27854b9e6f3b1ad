package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class SkillsUpdater extends Thread {
	final Skills owner;
	SkillsUpdater(Skills owner){
		this.owner = owner;
	}
	public void run(){
		// active is read once per pass. Errors from posting or sleeping are logged, and looping
		// continues.
		while (owner.active){
			try{
				owner.runOnUiThread(new SkillsRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Skills", e.toString());
			}
		}
	}
}
