/*
 * Draws a full-surface sheet image with dot marks when the drawing surface is created, and turns
 * touch gestures into calls on the sheet. surfaceCreated locks the surface canvas and calls onDraw
 * directly. onDraw reads IconBitmaps.sheetIcon plus the data and scale of sheet, so sheet must be
 * assigned before the surface is created. The touch fields carry state across the events of one
 * gesture: DOWN records the start point, MOVE measures horizontal travel, and UP decides between a
 * tap and a swipe.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.SheetTextUtils;

/**
 * Paints sheetIcon stretched to the whole surface, then dot marks from sheet.sheetData entries 69, 70
 * and 71. A horizontal swipe closes the sheet or opens the detail view, and a tap is passed to the
 * sheet.
 */
public class MSurface extends SurfaceView implements SurfaceHolder.Callback {

    public Context context;

    public MSurface(Context context) {
        super(context);
        this.context=context;
        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public MSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public MSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Must be assigned before the surface is created or touched, since onDraw and onTouchEvent
     * dereference it without a null check.
     */
    public Sheet sheet;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);

        int surfaceWidth = g.getWidth();
        int surfaceHeight = g.getHeight();

        Bitmap bmTemp = IconBitmaps.sheetIcon;

        // Nothing is painted when sheetIcon is absent or already recycled.
        if (bmTemp != null && !bmTemp.isRecycled()) {
            // ICON 1
            Bitmap bmp = Bitmap.createScaledBitmap(bmTemp, surfaceWidth, surfaceHeight, true);
            g.drawBitmap(bmp, 0, 0, null);

            //---------DRAW DOTS-----------
            int[] dotData;

            // Each digit of entry 69 maps to one dot in a column, and a 1 paints that dot.
            // Positions are reference coordinates divided by the sheet scale. For example, with a
            // scale of 2 and 2, the digit at index 2 gets a centre of (165/2, (285+38)/2) = (82.5,
            // 161.5) and a radius of 3.
            if ((!sheet.sheetData[69].equals("")) && (!sheet.sheetData[69].equals("000000"))) {
                dotData = SheetTextUtils.parseDigits(sheet.sheetData[69]);
                Paint p = new Paint();
                p.setColor(getResources().getColor(R.color.Black));

                // Element 0 divides x coordinates and the radius, and element 1 divides y
                // coordinates.
                double scaleX = sheet.getScale()[0];
                double scaleY = sheet.getScale()[1];

                int y = 0;
                for (int digit : dotData) {
                    if (digit == 1) {
                        g.drawCircle((float) (165 / scaleX), (float) ((285 + (y * 19)) / scaleY), (float) (6 / scaleX), p);
                    }
                    y++;
                }
            }
            // Same column scheme as entry 69, at x 145 with a step of 18.8 from y 447.
            if ((!sheet.sheetData[70].equals("")) && (!sheet.sheetData[70].equals("000000000000000000"))) {
                dotData = SheetTextUtils.parseDigits(sheet.sheetData[70]);
                Paint p2 = new Paint();
                p2.setColor(getResources().getColor(R.color.Black));

                double scaleX = sheet.getScale()[0];
                double scaleY = sheet.getScale()[1];

                int y2 = 0;
                float radius = (float) (6 / scaleX);
                float xpos = (float) (145 / scaleX);
                for (int digit : dotData) {
                    if (digit == 1) {
                        g.drawCircle(xpos, (float) ((447 + y2 * 18.8) / scaleY), radius, p2);
                    }

                    y2++;
                }
            }
            // two rows of three dots
            if ((!sheet.sheetData[71].equals("")) && (!sheet.sheetData[71].equals("000000"))) {
                dotData = SheetTextUtils.parseDigits(sheet.sheetData[71]);
                Paint p2 = new Paint();
                p2.setColor(getResources().getColor(R.color.Black));

                double scaleX = sheet.getScale()[0];
                double scaleY = sheet.getScale()[1];

                int y2 = 0;
                int x2 = 0;
                float radius = (float) (6 / scaleX);
                float xpos;
                float ypos;

                // Digits 0 to 2 fill the first row. When x2 reaches 3 it wraps and y2 becomes 1.
                // For example, index 4 gives x2=1, y2=1, which is (488+18.25, 454+21.25) =
                // (506.25, 475.25) before scaling. y2 never goes past 1.
                for (int digit : dotData) {
                    if (x2 >= 3) {
                        x2 = 0;
                        y2 = 1;
                    }

                    if (digit == 1) {
                        xpos = (float) ((488 + (x2 * 18.25)) / scaleX);
                        ypos = (float) ((454 + (y2 * 21.25)) / scaleY);
                        g.drawCircle(xpos, ypos, radius, p2);
                    }
                    x2++;
                }
            }
            //---------END DOTS---------

        }
        // end ICON1

    }

    /**
     * Per-gesture touch state shared between the cases of onTouchEvent.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float downX;
    private float downY;
    private boolean swiped = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                downX = x;
                downY = y;

                activePointerId = ev.getPointerId(0);
                // Clearing the flag lets a tap that follows an earlier swipe still reach
                // handleTouch.
                swiped = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Find the index of the active pointer and fetch its position
                final int pointerIndex =
                        ev.findPointerIndex(activePointerId);
                final float x = ev.getX(pointerIndex);

                //how far we have moved since DOWN event
                float deltaX = x - downX;

                // The threshold is 50 view pixels. downX stays fixed during the gesture, so each
                // further MOVE event past the threshold repeats the call.
                if (deltaX > 50) {
                    //left to right swipe
                    swiped = true;
                    sheet.closeSheet();

                }
                if (deltaX < -50) {
                    //right to left swipe
                    swiped = true;
                    sheet.openDetail();
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                // The tap uses the DOWN position, not the position where the finger lifted.
                if (!swiped) {
                    // This was simply a screen touch
                    sheet.handleTouch(downX, downY);
                }
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the lifting pointer from the packed action bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    downX = ev.getX(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        // Consuming every event keeps MOVE and UP events arriving for this view.
        return true;
    }


    /**
     * No redraw happens on a size change. The image is painted from surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The suppression is needed because onDraw is called directly with a locked surface canvas.
     */
    @SuppressLint("WrongCall")
    @Override
    public void surfaceCreated(SurfaceHolder surHolder) {
        Canvas canvas = null;
        try {
            // Passing null locks the whole surface. The finally block posts the canvas even if
            // onDraw throws, and any exception is only printed.
            canvas = surHolder.lockCanvas(null);
            synchronized (surHolder) {
                onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surHolder.unlockCanvasAndPost(canvas);
            }
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
