/*
 * Shows the languages section as an overlay with two editable fields over a drawn sheet: a small
 * centered numeric field and a larger top-left text area. onCreate fills them from the DATA extra,
 * loads the icon and starts a LanguagesUpdater bound to this activity. The first successful
 * drawSurface sets scaleX and scaleY from the canvas size against a 595 by 767 design space and
 * places both fields once. A touch outside the sheet area, back or the up button recycles the
 * icon, finishes with an animation and saves both texts to the database row.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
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

public class Languages extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    // FIELDS
    private RelativeLayout container;
    public MSurfaceSecondary surface;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * firstField maps to DATA entry 0 and secondField to entry 1, in both loading and saving.
     */
    private EditText firstField;
    private EditText secondField;
    /**
     * Zero until the first lock, and that 0,0 pair is what lets drawSurface lay out the fields
     * once.
     */
    private int surfaceHeight = 0;
    private int surfaceWidth = 0;
    private double scaleX;
    private double scaleY = 0;
    /**
     * Package-private flag, cleared after each posted frame, on each close path and in onDestroy.
     */
    boolean active = true;
    public SheetSection sheetType = SheetSection.LANGUAGES;
    /**
     * Replaced by the DATA extra, which must hold at least two entries.
     */
    private String[] data = new String[2];


    // SCALE
    @Override
    public double[] getDoubleValues() {
        double[] values = new double[2];
        values[0] = scaleX;
        values[1] = scaleY;
        return values;
    }

    @Override
    public int[] getIntBuffer() {
        return null;
    }

    @Override
    public int[] getIntValues() {
        return null;
    }

    @Override
    public void onTouchDown(float x, float y) {
        float xs = (float) (x * scaleX);
        float ys = (float) (y * scaleY);
        // The non-short-circuit | evaluates all four comparisons, but the result is the same as
        // with ||. The open area is 30 to 551 across and 118 to 652 down; for example, with scaleY
        // 0.5, a raw y of 200 becomes 100, under 118, so the sheet closes.
        if ((xs < 30) | (ys < 118) | (xs > 551) | (ys > 652)) {
            active = false;
            IconBitmaps.recycleLanguagesIcon();
            closeSheet();
        }

    }

    @Override
    public SheetSection getPanel() {
        return sheetType;
    }


    @SuppressLint("WrongCall")
    public void drawSurface() {
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        try {
            // lockCanvas may return null, in which case nothing is drawn and active is untouched.
            Canvas canvas = holder.lockCanvas(null);
            if (canvas != null) {
                // Runs on the first successful lock only. With a 1190 by 1534 canvas both scales
                // are 0.5, so firstField is 204 by 194 px at left 82, top 252, with 52 px text.
                if (surfaceHeight == 0 && surfaceWidth == 0) {

                    surfaceHeight = canvas.getHeight();
                    surfaceWidth = canvas.getWidth();

                    // set scale
                    scaleX = 595.0f / surfaceWidth;
                    scaleY = 767.0f / surfaceHeight;

                    layoutParams = new RelativeLayout.LayoutParams((int) (102.0 / scaleX), (int) (97.0 / scaleY));
                    layoutParams.leftMargin = (int)(41.0/scaleX);
                    layoutParams.topMargin = (int)(126.0/scaleY);
                    // Text sizes are in pixels, from design units divided by scaleY.
                    firstField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26.0/scaleY));
                    // Added only here, once; a second addView of the same field would throw.
                    container.addView(firstField, layoutParams);

                    secondField.setWidth((int) (370.0 / scaleX));
                    float input = 30;
                    // (30 - 10 * 0.4) = 26 design units, so about 52 px when scaleY is 0.5.
                    secondField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((input - (10 * .4)) / scaleY));
                    layoutParams = new RelativeLayout.LayoutParams((int) (442.0 / scaleX), (int) (305.0 / scaleY));
                    layoutParams.leftMargin = (int)(74.0/scaleX);
                    layoutParams.topMargin = (int)(258.0/scaleY);
                    container.addView(secondField, layoutParams);

                }
                // Calls the surface's onDraw directly on the locked canvas, which is what the
                // WrongCall suppression covers.
                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                active = false;
            }
        } catch (Exception e) {
            // Draw failures are logged and swallowed.
            Log.e("Languages", e.toString());
        }
    }


    // START SHEET UPDATER
    private void startWorker() {
        LanguagesUpdater sheetUpdater = new LanguagesUpdater(this);
        sheetUpdater.start();
    }

    private void saveResult() {
        ScrollingActivity.sheetDb.open();
        // Opens the shared database, writes both field texts to row Sheet.dbRow and closes it.
        ScrollingActivity.sheetDb.setPassiveWisdomAndLanguages(Sheet.dbRow, firstField.getText().toString(), secondField.getText().toString());
        ScrollingActivity.sheetDb.closeDatabase();
    }

    public void closeSheet() {
        // finish only schedules the close, so saveResult can still read both fields.
        finish();
        overridePendingTransition(R.anim.in, R.anim.out9);
        saveResult();
    }

    @Override
    public void onBackPressed() {
        // Back, home-up and a touch outside the box all do the same three steps: clear active,
        // recycle languagesIcon and close.
        active = false;
        IconBitmaps.recycleLanguagesIcon();
        closeSheet();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs both flags true; otherwise only the log and finish run and no field is created.
        if ((ScrollingActivity.running) & SheetDatabase.debugEnabled) {

            setContentView(R.layout.sheet_scrolling);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            Typeface font = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");

            // CREATE SHEET DATA
            Bundle bundle = getIntent().getExtras();
            // Extras are read without a null check, so the intent must carry DATA.
            data = bundle.getStringArray("DATA");

            // first Field
            firstField = new EditText(this.getApplicationContext());
            firstField.setTypeface(font);
            // Unlike secondField, firstField gets a transparent background, centered text and the
            // signed-number keyboard.
            firstField.setBackgroundColor(getResources().getColor(R.color.transparent));
            firstField.setTextColor(getResources().getColor(R.color.Black));
            firstField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            firstField.setPadding(0, 0, 0, 0);
            firstField.setGravity(Gravity.CENTER);
            firstField.setText(data[0]);
            SheetTextUtils.setBlackCursor(firstField);

            // secondField
            secondField = new EditText(this.getApplicationContext());
            secondField.setTypeface(font);
            secondField.setTextColor(getResources().getColor(R.color.Black));
            secondField.setPadding(6, 0, 0, 0);
            secondField.setGravity(Gravity.TOP | Gravity.LEFT);
            secondField.setText(data[1]);
            SheetTextUtils.setBlackCursor(secondField);

            // FIND LAYOUTS
            container = (RelativeLayout) findViewById(R.id.rlContainer);
            surface = (MSurfaceSecondary) findViewById(R.id.MSurface);
            // The surface is given this activity as its sheetListener.
            surface.sheetListener = this;

            // languagesIcon
            IconBitmaps.loadLanguagesIcon(getApplicationContext());

            // Started last, after both fields and the icon are ready.
            startWorker();
        } else {
            Log.e("Sheet", "Main activity killed");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is cleared; saving is done in closeSheet.
        active = false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only home-up closes the sheet, and every item returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                active = false;
                IconBitmaps.recycleLanguagesIcon();
                closeSheet();
                break;
        }
        return true;
    }


}
