/*
 * Shows one sheet panel's background artwork on a SurfaceView, draws dot markers over it from a
 * SheetRenderer's data, and passes taps back to that renderer. Within this class, drawing happens
 * only in surfaceCreated. It locks the canvas and calls onDraw. onDraw picks a bitmap from
 * IconBitmaps by sheetListener.getPanel() and stretches it over the canvas. Certain panels set a
 * flag that turns on one of two circle layouts over getIntBuffer. The renderer supplies the panel
 * choice and the offset, scale and mark arrays, and receives first-finger ACTION_DOWN coordinates
 * through onTouchDown.
 */
package com.lanlaza.ddsheet.util;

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

/**
 * SurfaceView that paints the background of the panel named by sheetListener.getPanel(), stretched
 * over the whole canvas. It can add filled circle markers taken from the renderer's buffers.
 * sheetListener must be set before the surface is created or touched, since both paths call it.
 */
public class MSurfaceSecondary extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * The only collaborator. It picks the panel in onDraw, supplies the offset, scale and mark
     * arrays for the marker passes, and receives taps. It is public and never assigned here, so
     * the owner sets it directly.
     */
    public SheetRenderer sheetListener;
    /**
     * Once set to true, neither marker flag is ever reset, so a pass stays on for the life of this
     * view.
     */
    private boolean drawCircles = false;
    private boolean drawArmorMarks = false;
    public Context context;
    /**
     * Every constructor registers this view as its own holder callback; without that,
     * surfaceCreated never runs and nothing is painted.
     */
    public MSurfaceSecondary(Context context) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
    }

    /**
     * Two-argument form, the one used when the view is inflated from layout XML.
     */
    public MSurfaceSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().addCallback(this);
    }

    public MSurfaceSecondary(Context context, AttributeSet attrs, int p) {
        super(context, attrs, p);
        this.context = context;
        getHolder().addCallback(this);
    }

    /**
     * Size changes are ignored, so the artwork is not rescaled to a new size until the surface is
     * created again.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    @SuppressLint("WrongCall")
    public void surfaceCreated(SurfaceHolder holder) {
        // lockCanvas can return null when the surface is not ready. onDraw then throws on the null
        // canvas, the exception is printed, and the finally block skips the unlock.
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas(null);
            // Drawing holds the holder's monitor, so other code synchronizing on the same holder
            // waits until the frame is drawn.
            synchronized (holder) {
                onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally posts the frame even when onDraw throws, so the surface is not
            // left locked for the next lockCanvas call.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each case allocates a new bitmap scaled to the full canvas on every draw.
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        Bitmap icon = null;
        Bitmap coveredIcon = null;
        // Nothing is drawn while the panel's background is missing or recycled
        switch (sheetListener.getPanel()) {
            case NAME:
                icon = IconBitmaps.nameIcon;
                // The early return also skips both marker passes, even when a flag was set by an
                // earlier draw.
                if (icon != null && !icon.isRecycled()) {
                    // Width and height are scaled independently, so the artwork's aspect ratio is
                    // not kept; the true flag requests filtering while scaling.
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case STATS:
                icon = IconBitmaps.statsIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case CLASS:
                icon = IconBitmaps.classIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case SAVING:
                icon = IconBitmaps.savingIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                    // Only SAVING and SKILLS turn on the circle pass; only ARMOR turns on the
                    // three-column pass.
                    drawCircles = true;
                } else
                    return;
                break;
            case SKILLS:
                icon = IconBitmaps.skillsIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                    drawCircles = true;
                } else
                    return;
                break;
            case LANGUAGES:
                icon = IconBitmaps.languagesIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case ARMOR:
                icon = IconBitmaps.armorIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                    drawArmorMarks = true;
                } else
                    return;
                break;
            case ATTACKS:
                icon = IconBitmaps.attacksIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case EQUIPMENT:
                icon = IconBitmaps.equipmentIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case PERSONALITY:
                icon = IconBitmaps.personalityIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case FEATURES:
                icon = IconBitmaps.featuresIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case DETAIL_NAME:
                icon = IconBitmaps.detailNameIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case DETAIL_AGE:
                icon = IconBitmaps.detailAgeIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;

                break;
            case DETAIL_ALLIES:
                icon = IconBitmaps.detailAlliesIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;

                break;
            case DETAIL_FEATURES_LEFT:
                icon = IconBitmaps.detailFeaturesLeftIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case DETAIL_FEATURES_RIGHT:
                icon = IconBitmaps.detailFeaturesRightIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case DETAIL_TREASURES_LEFT:
                icon = IconBitmaps.detailTreasuresLeftIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case DETAIL_TREASURES_RIGHT:
                icon = IconBitmaps.detailTreasuresRightIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;
            case DETAIL_BACKSTORY:
                icon = IconBitmaps.detailBackstoryIcon;
                if (icon != null && !icon.isRecycled()) {
                    coveredIcon = Bitmap.createScaledBitmap(icon, canvasWidth, canvasHeight, true);
                    canvas.drawBitmap(coveredIcon, 0, 0, null);
                } else
                    return;
                break;

        }

        canvas.drawBitmap(coveredIcon, 0, 0, null);

        // Both marker passes need getIntValues to return at least two entries, the x and y offsets
        // in artwork units, and getIntBuffer to return a non-null array. Renderers that return
        // null here must use a panel that never sets these flags.
        if (drawCircles) {
            // Counts every entry, zeros included, so a mark's row follows its index in the buffer
            // rather than the number of marks before it.
            int intValuesPos = 0;
            Paint p = new Paint();
            p.setColor(getResources().getColor(R.color.colorBlueBlack));
            int offsetX = sheetListener.getIntValues()[0];
            int offsetY = sheetListener.getIntValues()[1];
            // getDoubleValues must also return at least two entries. Artwork-unit positions are
            // divided by these scales to get canvas pixels, so a scale of 0 gives infinite
            // coordinates.
            double scaleX = sheetListener.getDoubleValues()[0];
            double scaleY = sheetListener.getDoubleValues()[1];
            int[] points = sheetListener.getIntBuffer();
            // One marker per row, 37.5 units apart
            for (int point : points) {
                // Only entries equal to 1 are drawn. With offsets (100, 50) and scales of 2.0,
                // index 2 lands at (100 / 2, (50 + 2 * 37.5) / 2) = (50, 62.5) with radius 10.5 /
                // 2 = 5.25.
                if (point == 1)
                    canvas.drawCircle((float) (offsetX / scaleX), (float) ((offsetY + intValuesPos * 37.5) / scaleY), (float) (10.5 / scaleX), p);
                intValuesPos++;
            }
        }

        if (drawArmorMarks) {
            Paint p = new Paint();
            p.setColor(getResources().getColor(R.color.colorBlueBlack));
            int offsetX = sheetListener.getIntValues()[0];
            int offsetY = sheetListener.getIntValues()[1];
            double scaleX = sheetListener.getDoubleValues()[0];
            double scaleY = sheetListener.getDoubleValues()[1];
            int[] points = sheetListener.getIntBuffer();
            // Row and column advance for every entry, drawn or not, in row-major order.
            int row = 0;
            int col = 0;
            // Markers are laid out three per row
            for (int point : points) {
                // Wrapping before drawing moves the fourth entry, index 3, to row 1, column 0
                // rather than column 3.
                if (col >= 3) {
                    row++;
                    col = 0;
                }
                // Columns sit 36 units apart and rows 42 apart. With the same offsets and scales
                // as above, index 4 is row 1, column 1, drawn at ((36 + 100) / 2, (42 + 50) / 2) =
                // (68, 46) with radius 14.5 / 2 = 7.25. Both passes divide the radius by scaleX
                // only, so markers stay round when the scales differ.
                if (point == 1)
                    canvas.drawCircle((float) ((col * 36 + offsetX) / scaleX), (float) ((row * 42 + offsetY) / scaleY), (float) (14.5 / scaleX), p);
                col++;
            }
        }
    }

    /**
     * No cleanup is needed because the scaled bitmap is a local in onDraw and no drawing thread is
     * started here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index, so only the first finger's ACTION_DOWN is forwarded,
        // as raw view pixels. The renderer scales them to artwork units.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to this view's top-left corner.
                float x = event.getX();
                float y = event.getY();
                // Nothing in this class redraws after the tap is forwarded.
                sheetListener.onTouchDown(x, y);

        }
        // All events are consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
