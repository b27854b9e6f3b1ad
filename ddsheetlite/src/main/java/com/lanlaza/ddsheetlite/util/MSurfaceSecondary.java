/*
 * Draws one of the sheet bitmaps held in static fields of BitmapGen, chosen by
 * actividad.getBitmapID(), stretched to fill the surface, and for some sheets overlays sapphire
 * dots at positions and scale factors that actividad supplies. Drawing happens once per surface
 * creation: surfaceCreated locks the canvas, calls onDraw directly and posts the result.
 * Touch-downs are passed on to actividad.touchDown. The actividad field must be assigned before
 * the surface is created or touched, because onDraw and onTouchEvent both dereference it.
 */
package com.lanlaza.ddsheetlite.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlaza.ddsheetlite.R;

public class MSurfaceSecondary extends SurfaceView implements SurfaceHolder.Callback {

	public Context ctx;

	/**
	 * Must be set by the caller after construction; if it is still null, onDraw throws inside
	 * surfaceCreated's try and nothing is posted, while onTouchEvent throws to the caller.
	 */
	public TouchablePainted actividad; //esto apunta a la actividad madre
	
	/**
	 * Both flags are written only in onDraw: ARMOR sets the horizontal one, SAVING and SKILLS set
	 * the vertical one, and no code in this class sets either back to false.
	 */
	private boolean hayPuntitosVerticales = false;
	private boolean hayPuntitosHorizontales = false;
	//manejan si se dibujan o no los puntitos informativos

	public MSurfaceSecondary(Context context) {
		super(context);
		this.ctx = context;
		getHolder().addCallback(this);
	}

	public MSurfaceSecondary(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		getHolder().addCallback(this);
	}

	public MSurfaceSecondary(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ctx = context;
		getHolder().addCallback(this);
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The target size is the canvas size, so each source bitmap is stretched to exactly w by h
		// even when its aspect ratio differs.
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		
		Bitmap bmp = null;
		
		
		// Each case checks its BitmapGen field for null or recycled; in either case onDraw returns
		// at once, leaving the canvas undrawn and skipping the dot overlays.
		switch (actividad.getBitmapID()){
			case ARMOR:{ 
				if (BitmapGen.bitmapArmor!=null&&!BitmapGen.bitmapArmor.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapArmor, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
					hayPuntitosHorizontales = true;
				}
				else return;
				
				break;
			}
			case ATTACKS:{ 
				if (BitmapGen.bitmapAttacks!=null&&!BitmapGen.bitmapAttacks.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapAttacks, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case SAVING:{				 
				if (BitmapGen.bitmapSaving!=null&&!BitmapGen.bitmapSaving.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapSaving, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
					hayPuntitosVerticales = true;
				}
				else return;
				break;
			}
			case LANGUAGES:{
				if (BitmapGen.bitmapLanguages!=null&&!BitmapGen.bitmapLanguages.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapLanguages, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case NAME:{
				if (BitmapGen.bitmapName!=null&&!BitmapGen.bitmapName.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapName, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case CLASS:{
				if (BitmapGen.bitmapClass!=null&&!BitmapGen.bitmapClass.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapClass, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case SKILLS:{
				if (BitmapGen.bitmapSkills!=null&&!BitmapGen.bitmapSkills.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapSkills, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
					hayPuntitosVerticales =true;
				}
				else return;
				break;
			}
			case STATS:{
				if (BitmapGen.bitmapStats!=null&&!BitmapGen.bitmapStats.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapStats, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case EQUIPMENT:{
				if (BitmapGen.bitmapEquipment!=null&&!BitmapGen.bitmapEquipment.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapEquipment, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case PERSONALITY:{
				if (BitmapGen.bitmapPersonality!=null&&!BitmapGen.bitmapPersonality.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapPersonality, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case FEATURES:{
				if (BitmapGen.bitmapFeatures!=null&&!BitmapGen.bitmapFeatures.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapFeatures, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_NAME:{
				if (BitmapGen.bitmapDetailName!=null&&!BitmapGen.bitmapDetailName.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailName, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_AGE:{
				if (BitmapGen.bitmapDetailAge!=null&&!BitmapGen.bitmapDetailAge.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailAge, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_BACKSTORY:{
				if (BitmapGen.bitmapDetailBackstory!=null&&!BitmapGen.bitmapDetailBackstory.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailBackstory, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_TREASURES_LEFT:{
				if (BitmapGen.bitmapDetailTreasuresLeft!=null&&!BitmapGen.bitmapDetailTreasuresLeft.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailTreasuresLeft, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_FEATURES_LEFT:{
				if (BitmapGen.bitmapDetailFeaturesLeft!=null&&!BitmapGen.bitmapDetailFeaturesLeft.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailFeaturesLeft, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_TREASURES_RIGHT:{
				if (BitmapGen.bitmapDetailTreasuresRight!=null&&!BitmapGen.bitmapDetailTreasuresRight.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailTreasuresRight, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_FEATURES_RIGHT:{
				if (BitmapGen.bitmapDetailFeaturesRight!=null&&!BitmapGen.bitmapDetailFeaturesRight.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailFeaturesRight, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}
			case DETAIL_ALLIES:{
				if (BitmapGen.bitmapDetailAllies!=null&&!BitmapGen.bitmapDetailAllies.isRecycled()){
					bmp = Bitmap.createScaledBitmap(BitmapGen.bitmapDetailAllies, w, h, true);
					canvas.drawBitmap(bmp, 0, 0, null);
				}
				else return;
				break;
			}

		}
		
		
		
		canvas.drawBitmap(bmp, 0, 0, null);
		
		// one column of dots, scaled from sheet coordinates to the view
		if (hayPuntitosVerticales){
		
			// A fresh Paint with default fill style, so each dot is drawn as a solid disc.
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.sapphire));
			
			// x0 and y0 are in sheet coordinates; dividing by hx and hy maps them onto the view,
			// so hx and hy must be nonzero.
			int[] posicinic = actividad.getPosicInicPunto1();
			int x0 = posicinic[0];
			int y0 = posicinic[1];
			double[] dhxhy = actividad.getHxHy();
			double hx = dhxhy[0];
			double hy = dhxhy[1];
			int[] puntitos = actividad.getPuntitos();
			
			int cnt = 0;
			
			// Every entry advances cnt, so a dot's position always follows its index even when
			// earlier entries are skipped; entries other than 1 draw nothing. Example: y0 = 100,
			// hy = 2, index 2 gives a centre y of (100 + 37.5 * 2) / 2 = 87.5.
			for (int i : puntitos){
				if (i==1){
					canvas.drawCircle(
							(float)(x0 / hx), 
							(float) ((y0+ 37.5* cnt)/hy), 
							(float)(10.5 /hx), 
							paint);					
				}
				
				cnt++;
			}
			
		}
		
		// rows of three dots; everything after the third goes on the second row
		if (hayPuntitosHorizontales){
			
		
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.sapphire));
			
			// Uses the same position, scale and dot array as the vertical layout, but with a
			// 36-unit column step, a 42-unit row step and a larger radius.
			int[] posicinic = actividad.getPosicInicPunto1();
			int x0 = posicinic[0];
			int y0 = posicinic[1];
			double[] dhxhy = actividad.getHxHy();
			double hx = dhxhy[0];
			double hy = dhxhy[1];
			int[] puntitos = actividad.getPuntitos();
			int cnt=0;
			int cntRow =0;
			
			for (int i : puntitos){
				
				// Example with x0 = 10: indices 0 to 2 sit at x 10, 46 and 82 on row 0, and index
				// 3 returns to x 10 on row 1. cntRow never passes 1, so a seventh entry goes back
				// to column 0 of row 1 and shares its position with index 3.
				if (cnt>=3){
					cnt=0;
					cntRow=1;
				}
				if (i==1){
					canvas.drawCircle(
							(float)((x0+cnt*36) / hx), 
							(float) ((y0+cntRow*42)/hy), 
							(float)(14.5 /hx), 
							paint);					
				}
				
				cnt++;
			}
			
		}
		
		
		
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {


		// Masking drops the pointer-index bits, so only the action type is compared. Coordinates
		// go out in view pixels, without the hx and hy scaling used for drawing.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				float x = event.getX();
				float y = event.getY();
				actividad.touchDown(x,y);
				break;
		}
		// Returning true for every event, not only ACTION_DOWN, keeps the rest of the gesture
		// delivered to this view.
		return true;
	}
	@SuppressLint("WrongCall")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Canvas canvas = null;

		try {

			// A null dirty rectangle locks the whole surface. If locking fails and null comes
			// back, onDraw throws, the catch prints the error and the finally block posts nothing.
			canvas = holder.lockCanvas(null);
			synchronized (holder) {
				onDraw(canvas);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Only a canvas that was actually locked may be unlocked and posted.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}

	}

	/**
	 * Nothing is redrawn here, so after a size change the surface keeps the image drawn at
	 * creation until it is created again.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder hol, int format, int width,
			int height) {

	}

	/**
	 * Each drawing call allocates and drops its own scaled bitmap, so there is nothing to release
	 * when the surface goes away.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
