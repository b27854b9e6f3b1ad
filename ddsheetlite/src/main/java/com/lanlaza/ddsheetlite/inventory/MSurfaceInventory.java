/*
 * Paints the shared inventory bitmap stretched to the surface and turns touches into calls on the
 * owning Inventory activity. It paints once itself when the surface is created, and later frames
 * come from the activity's loop calling onDraw. Touch handling follows one pointer: a drag more
 * than 50 pixels right of the down point calls swipeLeft, and a release without such a drag calls
 * touchDown. actividad must be set before any touch arrives.
 */
package com.lanlaza.ddsheetlite.inventory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlaza.ddsheetlite.util.BitmapGen;

public class MSurfaceInventory extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Set once a move crosses the swipe threshold, so the following up event is not treated as a
   * tap; reset on each down.
   */
  private boolean slide = false;
  private static final int INVALID_POINTER_ID = -1;
  private float lastTouchX;
  private float lastTouchY;
  private int activePointerId = INVALID_POINTER_ID;
  public Context ctx;
  public Inventory actividad;

  public MSurfaceInventory(Context context) {
    super(context);
    ctx=context;
    getHolder().addCallback(this);
  }

  public MSurfaceInventory(Context context, AttributeSet attrs) {
    super(context, attrs);
    ctx=context;
    getHolder().addCallback(this);
  }

  public MSurfaceInventory(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    ctx=context;
    getHolder().addCallback(this);
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width=canvas.getWidth();
    int height=canvas.getHeight();
    Bitmap inventoryA = BitmapGen.bitmapInventory;
    // The bitmap is null or recycled after the activity's onStop, and then nothing is drawn.
    if(inventoryA!=null&&!inventoryA.isRecycled()) {
      // A new scaled copy is made on every draw, matching whatever size the canvas has.
      inventoryA = Bitmap.createScaledBitmap(inventoryA, width, height, true);
      canvas.drawBitmap(inventoryA, 0, 0, null);
    }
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
        // MOVE never updates lastTouchX, so dx is measured from the down point.
        activePointerId = ev.getPointerId(0);
        slide = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // The active pointer's index can change between events, so it is looked up by id each
        // time.
        final int pointerIndex = ev.findPointerIndex(activePointerId);
        final float x = ev.getX(pointerIndex);
        float dx = x - lastTouchX;
        // dx is measured from the down point; for example, down at x=100 and move to x=160 gives
        // dx=60, which triggers. A move to x=140 (dx=40) or any leftward drag (negative dx) does
        // not.
        if(dx>50){
          slide=true;
          actividad.swipeLeft();
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        // The tap is reported at the down coordinates, not where the finger lifted.
        if(!slide)
          actividad.touchDown(lastTouchX,lastTouchY);
        activePointerId = INVALID_POINTER_ID;
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        activePointerId = INVALID_POINTER_ID;
        break;
      }
      case MotionEvent.ACTION_POINTER_UP: {
        // Pulls the index of the lifted pointer out of the packed action value.
        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
          // Switches tracking to the other of the first two pointers and restarts dx from that
          // pointer's current x.
          final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          lastTouchX = ev.getX(newPointerIndex);
          activePointerId = ev.getPointerId(newPointerIndex);
        }
        break;
      }
    }
    return true;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @SuppressLint("WrongCall")
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Canvas canvas=null;
    try {
      // A null canvas makes onDraw throw; the exception is caught and printed, and nothing is
      // posted.
      canvas = holder.lockCanvas(null);
      synchronized (holder) {
        onDraw(canvas);
      }
    } catch(Exception e) {
      e.printStackTrace();
    } finally {
      // Unlocks only when a canvas was actually obtained, even if drawing failed.
      if(canvas!= null) {
        holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

  }

}
