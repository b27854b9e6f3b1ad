/*
 * Draws IconBitmaps.detailIcon stretched over the whole surface and turns touches into three
 * outcomes for its SheetDetail listener. surfaceCreated does one draw through onDraw. onTouchEvent
 * remembers where a gesture began and, on each move, measures the horizontal travel from that
 * point: 50 px right calls closeSheet, 50 px left calls openInventory, and a release with neither
 * reports the starting point to handleTouch.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlaza.ddsheet.util.IconBitmaps;

/**
 * Surface that shows detailIcon stretched to fill the canvas. It reports horizontal swipes and taps to
 * swipeListener.
 */
public class MSurfaceDetail extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Never null-checked, so it must be assigned before the first touch.
     */
    public SheetDetail swipeListener;
    public Context context;

    public MSurfaceDetail(Context context) {
        super(context);
        this.context = context;
        // Registers this view for its own surface callbacks, so surfaceCreated runs once the
        // surface is ready.
        getHolder().addCallback(this);
    }

    public MSurfaceDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(this);
    }

    public MSurfaceDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        getHolder().addCallback(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the bitmap scaled to the canvas if it is loaded
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        Bitmap icon = IconBitmaps.detailIcon;
        if ((icon != null) && (!icon.isRecycled())) {
            // A new bitmap the size of the canvas is made on each draw, so the icon's aspect ratio
            // is not kept.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(IconBitmaps.detailIcon, canvasWidth, canvasHeight, true);
            canvas.drawBitmap(scaledBitmap, 0, 0, null);
        }
    }

    private float downX, downY; // position of the last touch-down
    /**
     * Set once a move passes the threshold, and stops the tap report on ACTION_UP for the rest of
     * that gesture.
     */
    private boolean swiped = false;

    /**
     * Id of the finger that began the gesture, so travel is measured on that finger even when
     * others are down.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                swiped = false;

                downX = x;
                downY = y;

                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                // Only horizontal travel counts. Example: down at x=200, a move to x=260 gives
                // dx=60 and closes the sheet; a move to x=170 gives dx=-30 and does nothing.
                float dx = ev.getX(pointerIndex)-downX;
                // The listener is called on every move event while the finger stays past 50 px,
                // not only the first.
                if (dx>=50) { // close sheet
                    swiped = true;
                    swipeListener.closeSheet();
                }
                else if (dx<=-50){ // open inventory
                    swiped = true;
                    swipeListener.openInventory();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (!swiped) {
                    // Reports the down point, not the release point: down at (10,20) and up at
                    // (40,25) with no swipe calls handleTouch(10,20).
                    swipeListener.handleTouch(downX, downY);
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
            }
        }
        // Always consumes the event, so the later move and up events of the gesture keep arriving
        // here.
        return true;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    // draws the surface once when it is created
    @SuppressLint("WrongCall")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Canvas c = null; // first update
        try {
            // If this returns null, onDraw throws on the null canvas; the exception is printed and
            // the finally skips the unlock.
            c = holder.lockCanvas(null);
            synchronized (holder) {
                onDraw(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                holder.unlockCanvasAndPost(c);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
