package com.lanlaza.ddsheet.sheet;

import android.util.Log;

/*
 Updates the view every 800 milliseconds while the screen is active
 */

class PersonalityUpdater extends Thread {
	final Personality owner;
	PersonalityUpdater(Personality owner){
		this.owner = owner;
	}
	public void run(){
		// active is read once per pass, so the loop ends within about 800 ms. Errors are logged.
		while (owner.active){
			try{
				owner.runOnUiThread(new PersonalityRedrawTask(this));
				Thread.sleep(800);
			}catch (Exception e){
				Log.i("Personality", e.toString());
			}
		}
	}
}
