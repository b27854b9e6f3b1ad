package com.lanlaza.ddsheet.inventory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlaza.ddsheet.util.IconBitmaps;

/**
 * SurfaceView that stretches inventoryIcon to fill the whole surface. It passes touches to the owning
 * Inventory activity, and a rightward swipe closes it.
 */
public class MSurfaceInventory extends SurfaceView implements SurfaceHolder.Callback {
    public Context context;
    public Inventory activity;
    private long lastTapTime = 0;
    private float lastX;
    private int activePointerId = -1;
    public MSurfaceInventory(Context context) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
    }
    public MSurfaceInventory(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(this);
    }
    public MSurfaceInventory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getHolder().addCallback(this);
    }
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int iWidth = canvas.getWidth();
        int iHeight = canvas.getHeight();
        // If the bitmap is null or has been recycled, nothing is painted. A scaled copy is
        // allocated on every draw.
        Bitmap bitmap = IconBitmaps.inventoryIcon;
        if (bitmap != null)  {
            if ((bitmap.isRecycled() == false) ) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, iWidth, iHeight, true);
                canvas.drawBitmap(scaled, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    final float y = ev.getY();
                    // Remember where we started
                    lastX = x;
                    lastTapTime = System.currentTimeMillis();
                    // Save the ID of this pointer.
                    // In this case, our pointer is always the first one.
                    activePointerId = ev.getPointerId(0);
                    activity.scaleTouch(x, y);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    // lastX is not updated on move, so this is the movement since the finger went
                    // down.
                    float deltaX = x - lastX;
                    if (deltaX > 50) {
                        // A swipe to the right closes the inventory
                        activity.closeIfOpen();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_UP: {
                    long now = System.currentTimeMillis();
                    if (now < lastTapTime + 150) {
                        Log.d("Prueba", "MotionEvent: Tap (Fire)");
                    }
                    activePointerId = -1;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Pulls the index of the lifted pointer out of the packed action value.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = ev.getX(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }
        return true;
    }
   @Override
    public void surfaceChanged(SurfaceHolder surface, int format, int width, int height) {
    }

    @Override
    @SuppressLint("WrongCall")
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas c = null;
        try {
            c = holder.lockCanvas(null);
            synchronized (holder) {
                onDraw(c);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        finally {
            // do this in a finally so that if an exception is thrown during the draw, we unlock the canvas and post in the end
            if(c!=null) {
                holder.unlockCanvasAndPost(c);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
