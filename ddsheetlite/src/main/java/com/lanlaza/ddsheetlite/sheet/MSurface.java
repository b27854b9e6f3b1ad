/*
 * Draws the main character sheet and turns touches into swipe or tap calls on the owning Sheet
 * activity. Drawing stretches the shared page bitmap to the canvas. It then adds filled dots for
 * three marker strings read from the activity's sheetData, placed with the activity's scale
 * factors. A full draw happens once when the surface is created; onDraw also works on any canvas a
 * caller has locked. For touches, the down position is kept, horizontal travel past 50 px calls
 * swipeLeft or swipeRight, and a release without a swipe calls touchDown with the down position.
 */
package com.lanlaza.ddsheetlite.sheet;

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
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;

public class MSurface extends SurfaceView implements SurfaceHolder.Callback {
	public Context ctx;
	/**
	 * Must be assigned before the first draw or touch, since both read from it without a check.
	 */
	public Sheet actividad;
	
	private float lastTouchX;
	private float lastTouchY;
	private static final int INVALID_POINTER_ID = -1;
	private int activePointerId = INVALID_POINTER_ID;
	/**
	 * Set once a move passes the swipe threshold, so the release that follows is not also taken as
	 * a tap.
	 */
	private boolean slide = false;

	public MSurface(Context context) {
		super(context);
		ctx = context;
		getHolder().addCallback(this);
	}
	
	public MSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		getHolder().addCallback(this);
	}
	
	public MSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		getHolder().addCallback(this);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	  protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cWidth = canvas.getWidth();
		int cHeight = canvas.getHeight();
		Bitmap bmSheetX;
		Bitmap bmSheet = BitmapGen.bitmapSheet;
		if(bmSheet != null && !bmSheet.isRecycled()) {
			// A scaled copy is made on each draw so the page fills the canvas exactly, whatever
			// its aspect ratio.
			bmSheetX = Bitmap.createScaledBitmap(bmSheet, cWidth, cHeight, true);
			canvas.drawBitmap(bmSheetX, 0, 0, null);
			// An empty or all-zero string is skipped; otherwise each entry equal to 1 gets a dot,
			// stepping 19 units down a single column at x = 165.
			if(!actividad.sheetData[69].equals("") && !actividad.sheetData[69].equals("000000")){
				int[] puntitos = AuxClass.getPuntitosFromString(actividad.sheetData[69]);
				Paint pBlack = new Paint();
				pBlack.setColor(getResources().getColor(R.color.black_color_background));
				int i = 0;
				double scaleX = actividad.getHxHy()[0];
				double scaleY = actividad.getHxHy()[1];
				for(int n : puntitos){
					if(n == 1){
						// Example with both scales 0.5: index 2 lands at (330, 646) px, since (285
						// + 38) / 0.5 = 646, with a 12 px radius.
						canvas.drawCircle((float)(165/scaleX), (float)(((285 +	i*19))/scaleY), (float)(6/scaleX), pBlack);
					}
					i++;
				}
			}
			// Same scheme as above, with a column at x = 145 that steps 18.8 units per entry from
			// y = 447.
			if(!actividad.sheetData[70].equals("") && !actividad.sheetData[70].equals("000000000000000000")){
				int[] puntitos = AuxClass.getPuntitosFromString(actividad.sheetData[70]);
				Paint pBlack = new Paint();
				pBlack.setColor(getResources().getColor(R.color.black_color_background));
				int i = 0;
				double scaleX = actividad.getHxHy()[0];
				double scaleY = actividad.getHxHy()[1];
				for(int n : puntitos){
					if(n == 1){
						canvas.drawCircle((float)(145/scaleX), (float)(((447 +	i*18.8))/scaleY), (float)(6/scaleX), pBlack);
					}
					i++;
				}
			}
			if(!actividad.sheetData[71].equals("") && !actividad.sheetData[71].equals("000000")){
				int[] puntitos = AuxClass.getPuntitosFromString(actividad.sheetData[71]);
				Paint pBlack = new Paint();
				pBlack.setColor(getResources().getColor(R.color.black_color_background));
				double scaleX = actividad.getHxHy()[0];
				double scaleY = actividad.getHxHy()[1];
				int columnas = 0, filas = 0;
				for(int n : puntitos){
					// After three columns, continue on the second row
					if(columnas >= 3){
						columnas = 0;
						filas = 1;
					}
					if(n == 1){
						// Example with both scales 0.5: index 4 is column 1, row 1, drawn at
						// (1012.5, 950.5) px from (506.25, 475.25) units.
						canvas.drawCircle((float)((487+ 1 +	columnas*18.25)/scaleX), (float)((453+ 1 + filas*21.25)/scaleY), (float)(6/scaleX), pBlack);
					}
					columnas++;
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}
	
	@SuppressLint("WrongCall")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas canvas = null;
		try {
			// The canvas is posted in finally only if it was locked, and any drawing failure is
			// just printed.
			canvas = holder.lockCanvas(null); // Canvas null para que consideremos todo el canvas.
			synchronized (holder) {
				onDraw(canvas);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if(canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    final int action = ev.getAction();
	    switch (action & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN: {
	        final float x = ev.getX();
	        final float y = ev.getY();
	        lastTouchX = x;
	        lastTouchY = y;
	        // The pointer id is kept so moves are read from the finger that began the gesture,
	        // even if others join.
	        activePointerId = ev.getPointerId(0);
	        slide = false;
	        break;
	    }
	    	
	    case MotionEvent.ACTION_MOVE: {
	        final int pointerIndex = ev.findPointerIndex(activePointerId);
	        final float x = ev.getX(pointerIndex);

	        // dx is measured from the down point, or from the handover point after a pointer
	        // lifts, not from the previous move; down at 100 and a move at 160 give 60, which
	        // calls swipeLeft.
	        final float dx = x - lastTouchX;

	        if (dx > 50.0f) {
	        	slide = true;
	            // Swipe left
            	actividad.swipeLeft();
	        } else if (dx < -50.0f) {
	        	slide = true;
	            // Swipe right
            	actividad.swipeRight();
	        }
	        break;
	    }
	    	
	    case MotionEvent.ACTION_UP: {
	    	if(!slide){
	    		// The down position is passed on, not the release position.
	    		actividad.touchDown(lastTouchX, lastTouchY);
	    	}
	        activePointerId = INVALID_POINTER_ID;
	        break;
	    }
	    	
	    case MotionEvent.ACTION_CANCEL: {
	        activePointerId = INVALID_POINTER_ID;
	        break;
	    }
	    	
	    case MotionEvent.ACTION_POINTER_UP: {
	        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	        final int pointerId = ev.getPointerId(pointerIndex);
	        if (pointerId == activePointerId) {
	            // This was our active pointer going up. Choose a new
	            // active pointer and adjust accordingly.
	            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	            lastTouchX = ev.getX(newPointerIndex);
	            activePointerId = ev.getPointerId(newPointerIndex);
	        }
	        break;
	    }
	    }    
	    // Consuming every event keeps the later move and up events coming to this view after a
	    // down.
	    return true;
	}

}
