/*
 * Edits the saving-throw panel: eight numeric cells laid over a drawn sheet plus six toggle dots,
 * all written to the database together when the panel closes. onCreate reads eight strings from
 * DATA and the dot states from PUNTITOS, builds the cells, registers itself as the surface
 * listener, loads the saving icon and starts a SavingUpdater. drawLayout measures the canvas once,
 * derives the scale against a 595 by 767 sheet and places the cells; later calls only redraw.
 * onTouchDown either closes on a touch outside the sheet or toggles one dot, sets needsRedraw and
 * starts another SavingUpdater, while getIntBuffer exposes the dots array. Dot changes reach the
 * database only through close.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import java.util.ArrayList;

public class Saving extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    /**
     * Sheet units per pixel (595 / width); like scaleY it is 0 until the first draw.
     */
    private double scaleX;
    private EditText inputCell1, inputCell2, inputCell3, inputCell4, inputCell5, inputCell6, inputCell7, inputCell8;
    private RelativeLayout  layout;
    /**
     * 0 by 0 means the cells have not been placed yet.
     */
    private int canvasHeight = 0;
    private int canvasWidth = 0;
    /**
     * Set on each dot toggle; cleared after every posted frame and on each close path.
     */
    boolean needsRedraw = true;
    private double scaleY=0;
    public MSurfaceSecondary surfaceView;
    /**
     * One int per dot, top to bottom; parsed from PUNTITOS and saved back through joinDigits.
     */
    public int[] dots = new int[6];
    RelativeLayout.LayoutParams layoutParams;
    public SheetSection mode = SheetSection.SAVING;
    /**
     * Holds inputCell1..8 in order; index i becomes the i-th cell argument in saveSheet.
     */
    public ArrayList cells = new ArrayList<>();
    /**
     * Replaced by the DATA extra; indexes 0..7 are read, one per cell.
     */
    private String[] savedData = new String[9];

    private void startSaveTask(){
        // Each call starts a new thread bound to this activity, and every dot toggle calls it
        // again.
        new SavingUpdater(this).start();
    }

    // Save the sheet to the database
    private void saveSheet() {

        // Opens the database, writes all eight cell texts and the joined dot string to row
        // Sheet.dbRow in one call, then closes it.
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setInspirationAndSavingThrows(Sheet.dbRow,
                ((EditText) cells.get(0)).getText().toString(),
                ((EditText) cells.get(1)).getText().toString(),
                ((EditText) cells.get(2)).getText().toString(),
                ((EditText) cells.get(3)).getText().toString(),
                ((EditText) cells.get(4)).getText().toString(),
                ((EditText) cells.get(5)).getText().toString(),
                ((EditText) cells.get(6)).getText().toString(),
                ((EditText) cells.get(7)).getText().toString(),
                SheetTextUtils.joinDigits(dots));
        ScrollingActivity.sheetDb.closeDatabase();

    }



    @Override
    public SheetSection getPanel() {
        return mode;
    }

    // Closes on a touch outside the sheet, otherwise toggles the touched dot
    @Override
    public void onTouchDown(float x, float y) {

        // Pixels to sheet units: at scale 0.5 a touch at (400, 740) px becomes (200, 370), inside
        // the first dot box.
        float xs = (float)(x*scaleX);
        float ys = (float)(y*scaleY);

        // A touch outside 113..466 by 119..650 closes the panel. There is no return here, but
        // every dot box lies inside that area, so no dot can also match.
        if(xs<113 || ys<119 || xs>466 || ys>650) {
            needsRedraw = false;
            IconBitmaps.recycleSavingIcon();
            close();
        }
        // The dot boxes share x 189..230 and step down in y for rows 0..5, from 351..389 to
        // 538..574. The small gaps between rows, such as 423..427, hit nothing. A hit toggles that
        // index, marks a redraw and starts another updater.
        if(xs>189 && ys>351 && xs<230 && ys<389){ dots = SheetTextUtils.toggleDigit(0,dots); needsRedraw=true;startSaveTask(); }
        if(xs>189 && ys>389 && xs<230 && ys<423){ dots = SheetTextUtils.toggleDigit(1,dots); needsRedraw=true;startSaveTask(); }
        if(xs>189 && ys>427 && xs<230 && ys<458){ dots = SheetTextUtils.toggleDigit(2,dots); needsRedraw=true;startSaveTask(); }
        if(xs>189 && ys>461 && xs<230 && ys<494){ dots = SheetTextUtils.toggleDigit(3,dots); needsRedraw=true;startSaveTask(); }
        if(xs>189 && ys>501 && xs<230 && ys<532){ dots = SheetTextUtils.toggleDigit(4,dots); needsRedraw=true;startSaveTask(); }
        if(xs>189 && ys>538 && xs<230 && ys<574){ dots = SheetTextUtils.toggleDigit(5,dots); needsRedraw=true;startSaveTask(); }

    }

    @Override
    public int[] getIntValues() {
        // A fixed pair that does not depend on the scale or the dots.
        return new int[]{209,367};
    }


    @Override
    public int[] getIntBuffer() {
        // Returns the field itself, so callers see the current array; after a toggle that is
        // whatever toggleDigit returned.
        return dots;
    }

    @Override
    public double[] getDoubleValues() {
        return new double[]{scaleX,scaleY};
    }

    @SuppressLint("WrongCall")
    public void drawLayout(){

        // Grab the surface, lock the canvas, draw the bitmap
        SurfaceHolder holder = this.surfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        Canvas canvas;
        try {

            canvas = holder.lockCanvas(null);
            if (canvas != null) {

                // On the first draw compute the scale and place the fields
                if(canvasHeight==0 && canvasWidth==0) {
                    canvasHeight = canvas.getHeight();
                    canvasWidth = canvas.getWidth();
                    scaleX = 595.0F / canvasWidth;
                    scaleY = 767.0F / canvasHeight;

                    // Cell 0 is 75 by 75 units at (138, 130); at scale 0.5 that is 150 by 150 px
                    // at (276, 260).
                    layoutParams =  new RelativeLayout.LayoutParams((int)(75/scaleX),(int)(75/scaleY));
                    layoutParams.leftMargin = (int) (138/scaleX);
                    // The first two cells get CENTER gravity here, replacing the CENTER_HORIZONTAL
                    // from onCreate, and 26-unit text truncated to int (52 px at scale 0.5).
                    layoutParams.topMargin = (int) (130/scaleY);
                    ((EditText) cells.get(0)).setGravity(Gravity.CENTER);
                    ((EditText)cells.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26/scaleY));
                    layout.addView((View)cells.get(0), layoutParams);

                    // Cell 1 is slightly larger, 80 by 82 units, at (138, 237).
                    layoutParams =  new RelativeLayout.LayoutParams((int)(80/scaleX),(int)(82/scaleY));
                    layoutParams.leftMargin = (int) (138/scaleX);
                    layoutParams.topMargin = (int) (237/scaleY);
                    ((EditText) cells.get(1)).setGravity(Gravity.CENTER);
                    ((EditText)cells.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(26/scaleY));
                    layout.addView((View)cells.get(1), layoutParams);

                    // Cells 2..7 are 42 by 33 units at x 233, just right of the dot column that
                    // ends at 230. Their tops (348, 387, 424, 462, 500, 537) fall near the six dot
                    // rows, and their text is 20 units.
                    layoutParams =  new RelativeLayout.LayoutParams((int)(42/scaleX),(int)(33/scaleY));
                    layoutParams.leftMargin = (int) (233/scaleX);
                    layoutParams.topMargin = (int) (348/scaleY);
                    ((EditText)cells.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(20/scaleY));
                    layout.addView((View)cells.get(2), layoutParams);

                    // Each cell gets a new LayoutParams, since addView keeps the object it is
                    // given.
                    layoutParams =  new RelativeLayout.LayoutParams((int)(42/scaleX),(int)(33/scaleY));
                    layoutParams.leftMargin = (int) (233/scaleX);
                    layoutParams.topMargin = (int) (387/scaleY);
                    ((EditText)cells.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(20/scaleY));
                    layout.addView((View)cells.get(3), layoutParams);

                    layoutParams =  new RelativeLayout.LayoutParams((int)(42/scaleX),(int)(33/scaleY));
                    layoutParams.leftMargin = (int) (233/scaleX);
                    layoutParams.topMargin = (int) (424/scaleY);
                    ((EditText)cells.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(20/scaleY));
                    layout.addView((View)cells.get(4), layoutParams);

                    layoutParams =  new RelativeLayout.LayoutParams((int)(42/scaleX),(int)(33/scaleY));
                    layoutParams.leftMargin = (int) (233/scaleX);
                    layoutParams.topMargin = (int) (462/scaleY);
                    ((EditText)cells.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(20/scaleY));
                    layout.addView((View)cells.get(5), layoutParams);

                    layoutParams =  new RelativeLayout.LayoutParams((int)(42/scaleX),(int)(33/scaleY));
                    layoutParams.leftMargin = (int) (233/scaleX);
                    layoutParams.topMargin = (int) (500/scaleY);
                    ((EditText)cells.get(6)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(20/scaleY));
                    layout.addView((View)cells.get(6), layoutParams);

                    layoutParams =  new RelativeLayout.LayoutParams((int)(42/scaleX),(int)(33/scaleY));
                    layoutParams.leftMargin = (int) (233/scaleX);
                    layoutParams.topMargin = (int) (537/scaleY);
                    ((EditText)cells.get(7)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(20/scaleY));
                    layout.addView((View)cells.get(7), layoutParams);

                }

                // Draws on every call, after the layout step on the first.
                this.surfaceView.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                needsRedraw=false;
            }
        } catch (Exception e)
        {
            // Any failure is only logged, and the frame is skipped.
            Log.e("Saving",e.toString());
        }
    }



    /**
     * finish only schedules teardown, so saveSheet can still read the cells after it.
     */
    public void close(){
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        saveSheet();
    }

    @Override
    public void onBackPressed() {
        needsRedraw = false;
        IconBitmaps.recycleSavingIcon();
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bails out unless both flags are true, before any extra, view or icon is touched.
        if (!ScrollingActivity.running || !SheetDatabase.debugEnabled) {
            Log.e("Sheet", "Main activity killed");
            finish();
        } else {
            setContentView(R.layout.activity_saving);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            Bundle bundle = getIntent().getExtras();
            savedData = bundle.getStringArray("DATA");
            // Dot states come in from PUNTITOS through parseDigits and go out through joinDigits
            // in saveSheet.
            dots = SheetTextUtils.parseDigits(bundle.getString("PUNTITOS"));

            Context context = getApplicationContext();
            Resources res = this.getResources();
            // Unlike a transparent field, the cells get the sheet background colour and brown
            // text.
            int bgColor = res.getColor(R.color.sheetBackgroundColor);
            int brown = res.getColor(R.color.sheetBrownColor);

            inputCell1 = new EditText(context);
            inputCell2 = new EditText(context);
            inputCell3 = new EditText(context);
            inputCell4 = new EditText(context);
            inputCell5 = new EditText(context);
            inputCell6 = new EditText(context);
            inputCell7 = new EditText(context);
            inputCell8 = new EditText(context);

            cells.add(inputCell1);
            cells.add(inputCell2);
            cells.add(inputCell3);
            cells.add(inputCell4);
            cells.add(inputCell5);
            cells.add(inputCell6);
            cells.add(inputCell7);
            cells.add(inputCell8);

            Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

            int i = 0;
            for (Object object : cells) {
                ((EditText) object).setTypeface(tf);
                ((EditText) object).setBackgroundColor(bgColor);
                ((EditText) object).setTextColor(brown);
                ((EditText) object).setPadding(0, 0, 0, 0);
                ((EditText) object).setGravity(Gravity.CENTER_HORIZONTAL);
                ((EditText) object).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                // The keyboard offers signed whole numbers, but the value is still read and saved
                // as text.
                SheetTextUtils.setBlackCursor((EditText) object);
                ((EditText) object).setText(savedData[i]);
                // i pairs cell i with savedData[i], so DATA needs at least eight entries.
                i++;
            }

            layout = (RelativeLayout) findViewById(R.id.layout);
            surfaceView = (MSurfaceSecondary) findViewById(R.id.surfaceView3);
            surfaceView.sheetListener = this;
            IconBitmaps.loadSavingIcon(getApplicationContext());

            // Started once the cells, the surface listener and the icon exist.
            startSaveTask();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears needsRedraw on a teardown that skips the close paths.
        needsRedraw = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                needsRedraw = false;
                IconBitmaps.recycleSavingIcon();
                close();
                break;
        }
        // Every item is reported handled; only Up closes.
        return true;
    }

}
