package com.lanlaza.ddsheetlite.sheet_detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlaza.ddsheetlite.util.BitmapGen;

/**
 * This surface view is for the paging (slides)
 */
public class MSurfaceDetail extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Paging surface: it draws BitmapGen.bitmapSheetDetail stretched to the canvas, and turns
	 * horizontal drags of 50 px or more into swipe calls and other touches into taps.
	 */
	public Context ctx;
	public SheetDetail actividad;
	private boolean slide = false;
	private static final int INVALID_POINTER_ID = -1;
	private float lastTouchX;
	private float lastTouchY;
	private int activePointerId = INVALID_POINTER_ID;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//Draw the bitmap
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		Bitmap bitmap = BitmapGen.bitmapSheetDetail;
		// The bitmap can be freed elsewhere, so a null or recycled bitmap is skipped. A new scaled
		// copy is made on every draw.
		if(bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapGen.bitmapSheetDetail, w, h, true), 0, 0, null);
		}
	}

	public MSurfaceDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		SurfaceHolder ourHolder = getHolder();
		ourHolder.addCallback(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch(action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN: {
				final float x = ev.getX();
				final float y = ev.getY();
				// A new gesture starts as a tap until a move passes the threshold.
				slide = false;
				// Remember where we started
				lastTouchX = x;
				lastTouchY = y;
				// Save the ID of this pointer
				activePointerId = ev.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Find the index of the active pointer and fetch its position
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				final float x = ev.getX(pointerIndex);

				// Calculate the distance moved
				final float dx = x - lastTouchX;

				// lastTouchX is not updated on move, so dx is measured from the down point. A
				// rightward drag of 50 px or more calls swipeLeft, and a leftward one calls
				// swipeRight.
				if(dx>=50){
					//Swipe Left
					slide = true;
					actividad.swipeLeft();
				} else {
					if(dx<=-50){
						//Swipe Right
						slide = true;
						actividad.swipeRight();
					}
				}

				break;
			}
			case MotionEvent.ACTION_UP: {
				// A tap is reported at the down position in view pixels. The activity scales it
				// into bitmap units.
				if(!slide) {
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
				// When the tracked finger lifts, tracking moves to the other finger and the start x
				// is rebased to its position.
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (ev.getPointerId(pointerIndex) == activePointerId) {
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastTouchX = ev.getX(newPointerIndex);
					activePointerId = ev.getPointerId(newPointerIndex);
				}
				break;
			}
		}
		return true;
	}

	public MSurfaceDetail(Context context, AttributeSet attrs,
						  int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		SurfaceHolder ourHolder = getHolder();
		ourHolder.addCallback(this);
	}

	public MSurfaceDetail(Context context) {
		super(context);
		ctx = context;
		SurfaceHolder ourHolder = getHolder();
		ourHolder.addCallback(this);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@SuppressLint("WrongCall")
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas canvas = null;
		try {
			// Paints the first frame as soon as the surface exists. The canvas is unlocked only if
			// the lock succeeded.
			canvas = holder.lockCanvas(null);
			synchronized (holder) {
				onDraw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
