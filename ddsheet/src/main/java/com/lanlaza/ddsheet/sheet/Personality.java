/*
 * Edits the four personality text blocks: a transparent surface draws the sheet, four multi-line
 * EditTexts sit over its boxes, and their text is written back in one database call when the panel
 * closes. onCreate reads a four-entry DATA array, builds the fields in order, registers itself as
 * the surface listener, loads the personality icon and starts a PersonalityUpdater with itself.
 * drawSurface measures the canvas once, derives the scale against a 595 by 767 sheet and positions
 * the four fields; later calls only redraw. A touch outside the sheet area, back and Up each
 * recycle the icon, finish and save.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;

public class Personality extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    // FIELDS
    private RelativeLayout container;
    public MSurfaceSecondary surface;
    RelativeLayout.LayoutParams layoutParams;
    private EditText firstField;
    private EditText secondField;
    private EditText thirdField;
    private EditText fourthField;
    /**
     * Both stay 0 until the first canvas lock; 0 by 0 marks that the fields are not yet placed.
     */
    private int surfaceHeight = 0;
    private int surfaceWidth = 0;
    /**
     * Sheet units per pixel: 595 / width and 767 / height, 0 before the first draw.
     */
    private double scaleX;
    private double scaleY = 0;
    boolean active = true;
    public SheetSection sheetType = SheetSection.PERSONALITY;
    /**
     * Order 0..3 matches both the DATA entries and the arguments saved by setPersonality.
     */
    private ArrayList fields = new ArrayList();
    /**
     * Replaced by the DATA extra in onCreate; only indexes 0..3 are read.
     */
    private String[] data = new String[4];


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
        // Pixels to sheet units: with scaleY 0.5, a touch 300 px down lands at y = 150, inside the
        // sheet area.
        float xs = (float) (x * scaleX);
        float ys = (float) (y * scaleY);
        // The sheet area is 74..537 by 60..711 in sheet units; a touch outside it closes the
        // panel.
        if ((xs < 74) | (ys < 60) | (xs > 537) | (ys > 711)) {
            active = false;
            IconBitmaps.recyclePersonalityIcon();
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
            Canvas canvas = holder.lockCanvas(null);
            if (canvas != null) {
                // Only the first non-null canvas sets the scale and adds the fields, so each is
                // added to the container once.
                if (surfaceHeight == 0 && surfaceWidth == 0) {

                    surfaceHeight = canvas.getHeight();
                    surfaceWidth = canvas.getWidth();

                    // set scale
                    scaleX = 595.0f / surfaceWidth;
                    scaleY = 767.0f / surfaceHeight;

                    // Base text height in sheet units, reduced per field before it is converted to
                    // pixels.
                    float input = 35;

                    // field 1
                    ((EditText) fields.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((input-(4*1.6))/scaleY));
                    ((EditText) fields.get(0)).setWidth((int) (418.0 / scaleX));
                    // The first block is taller (150 units versus 115), and its text is 35 - 4*1.6
                    // = 28.6 units against 30.2 for the others; at scaleY 0.5 that is 57.2 px.
                    // setWidth uses 418 units, slightly less than the 422-unit box.
                    layoutParams = new RelativeLayout.LayoutParams((int) (422.0 / scaleX), (int) (150.0 / scaleY));
                    // All four fields share left 100 and width 422; only the top (66, 257, 410,
                    // 568) and the height differ.
                    layoutParams.leftMargin = (int) (100.0 / scaleX);
                    layoutParams.topMargin = (int) (66.0 / scaleY);
                    container.addView((EditText)fields.get(0), layoutParams);

                    // field 2
                    ((EditText) fields.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((input-(3*1.6))/scaleY));
                    ((EditText) fields.get(1)).setWidth((int) (418.0 / scaleX));
                    // Each field gets a fresh LayoutParams, since addView keeps the object it is
                    // given.
                    layoutParams = new RelativeLayout.LayoutParams((int) (422.0 / scaleX), (int) (115.0 / scaleY));
                    layoutParams.leftMargin = (int) (100.0 / scaleX);
                    layoutParams.topMargin = (int) (257.0 / scaleY);
                    container.addView((EditText)fields.get(1), layoutParams);

                    // field 3
                    ((EditText) fields.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((input-(3*1.6))/scaleY));
                    ((EditText) fields.get(2)).setWidth((int) (418.0 / scaleX));
                    layoutParams = new RelativeLayout.LayoutParams((int) (422.0 / scaleX), (int) (115.0 / scaleY));
                    layoutParams.leftMargin = (int) (100.0 / scaleX);
                    layoutParams.topMargin = (int) (410.0 / scaleY);
                    container.addView((EditText)fields.get(2), layoutParams);

                    // field 4
                    ((EditText) fields.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)((input-(3*1.6))/scaleY));
                    ((EditText) fields.get(3)).setWidth((int) (418.0 / scaleX));
                    layoutParams = new RelativeLayout.LayoutParams((int) (422.0 / scaleX), (int) (115.0 / scaleY));
                    layoutParams.leftMargin = (int) (100.0 / scaleX);
                    layoutParams.topMargin = (int) (568.0 / scaleY);
                    container.addView((EditText)fields.get(3), layoutParams);

                }
                // Redraws on every call, including the one that did the layout.
                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                active = false;
            }
        } catch (Exception e) {
            // Errors are only logged, and that frame is dropped.
            Log.e("Personality",e.toString());
        }
    }


    // START SHEET UPDATER
    private void startWorker() {
        PersonalityUpdater sheetUpdater = new PersonalityUpdater(this);
        sheetUpdater.start();
    }

    private void saveResult() {
        ScrollingActivity.sheetDb.open();
        // Writes all four texts to row Sheet.dbRow in one call between open and close.
        ScrollingActivity.sheetDb.setPersonality(Sheet.dbRow, ((EditText) fields.get(0)).getText().toString(), ((EditText) fields.get(1)).getText().toString(), ((EditText) fields.get(2)).getText().toString(), ((EditText) fields.get(3)).getText().toString());
        ScrollingActivity.sheetDb.closeDatabase();
    }

    /**
     * finish only schedules teardown, so saveResult can still read the fields after it.
     */
    public void closeSheet() {
        finish();
        overridePendingTransition(R.anim.in, R.anim.out13);
        saveResult();
    }

    @Override
    public void onBackPressed() {
        // Every close path clears active, recycles personalityIcon, then closes.
        active = false;
        IconBitmaps.recyclePersonalityIcon();
        closeSheet();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds nothing unless both flags are true; otherwise it logs and finishes.
        if ((ScrollingActivity.running) & SheetDatabase.debugEnabled) {

            setContentView(R.layout.sheet_scrolling);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // CREATE SHEET DATA
            Bundle bundle = getIntent().getExtras();
            // DATA must hold at least four entries, one per field, or the fill loop fails at the
            // missing index.
            data = bundle.getStringArray("DATA");

            Context context = this.getApplicationContext();
            firstField = new EditText(context);
            secondField = new EditText(context);
            thirdField = new EditText(context);
            fourthField = new EditText(context);

            fields.add(firstField);
            fields.add(secondField);
            fields.add(thirdField);
            fields.add(fourthField);

            Typeface font = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");

            // index walks 0..3 alongside the list, pairing field i with data[i].
            int index = 0;
            for (EditText et : (ArrayList<EditText>) fields) {
                et.setTypeface(font);
                et.setTextColor(getResources().getColor(R.color.Black));
                // Text starts at the top-left, 6 px in from the left edge, so multi-line entries
                // read as blocks.
                et.setPadding(6, 0, 0, 0);
                et.setGravity(Gravity.TOP | Gravity.LEFT);
                SheetTextUtils.setBlackCursor(et);
                et.setText(data[index]);
                index++;
            }

            // FIND LAYOUTS
            container = (RelativeLayout) findViewById(R.id.rlContainer);
            surface = (MSurfaceSecondary) findViewById(R.id.MSurface);
            surface.sheetListener = this;

            // personalityIcon
            IconBitmaps.loadPersonalityIcon(getApplicationContext());

            // Started last, once the fields, the surface listener and the icon exist.
            startWorker();
        } else {
            Log.e("Sheet", "Main activity killed");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also clears active when the activity is destroyed without going through a close path.
        active = false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                active = false;
                IconBitmaps.recyclePersonalityIcon();
                closeSheet();
                break;
        }
        // Every item is reported handled; only Up closes.
        return true;
    }

}
