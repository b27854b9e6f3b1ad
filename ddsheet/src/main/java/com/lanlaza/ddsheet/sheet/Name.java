/*
 * Shows the character-name panel: a transparent surface draws the sheet art, a single EditText is
 * laid over it, and its text is written back to the sheet database on close. onCreate builds the
 * field from the NAME extra, registers itself as the surface's listener, loads the name icon and
 * hands itself to a NameUpdater thread. drawSurface measures the canvas on its first successful
 * lock, derives the pixel-to-sheet scale against a 595 by 767 reference page and places the field;
 * later calls only redraw. Touches are mapped into the same sheet units. Every close path (outside
 * touch, back, Up) recycles the icon, finishes and saves.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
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

public class Name extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    // FIELDS
    private RelativeLayout container;
    public MSurfaceSecondary surface;
    RelativeLayout.LayoutParams layoutParams;
    private EditText inputField;
    /**
     * Both stay 0 until the first canvas lock; drawSurface treats 0 by 0 as the sign that the
     * field has not been placed yet.
     */
    private int surfaceHeight = 0;
    private int surfaceWidth = 0;
    /**
     * Sheet units per pixel (595 / width, 767 / height); both are 0 until the first draw.
     */
    private double scaleX;
    private double scaleY = 0;
    /**
     * Cleared after every posted frame, on each close path and in onDestroy.
     */
    boolean active = true;
    public SheetSection sheetType = SheetSection.NAME;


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
        // Converts pixels to sheet units: with a 1190-pixel-wide surface scaleX is 0.5, so a touch
        // at x = 400 becomes 200.
        float xs = (float) (x * scaleX);
        float ys = (float) (y * scaleY);
        // A touch outside the box 1..593 by 286..492 in sheet units closes the panel.
        if ((xs < 1) | (ys < 286) | (xs > 593) | (ys > 492)) {
            active = false;
            IconBitmaps.recycleNameIcon();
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
                // Only the first successful lock measures; a null canvas leaves the sizes at 0, so
                // the next call tries again.
                if (surfaceHeight == 0 && surfaceWidth == 0) {

                    surfaceHeight = canvas.getHeight();
                    surfaceWidth = canvas.getWidth();

                    // set scale
                    scaleX = 595.0f / surfaceWidth;
                    // A 1534-pixel-high surface gives 767 / 1534 = 0.5.
                    scaleY = 767.0f / surfaceHeight;

                    // Dividing sheet units by the scale gives pixels: at scale 0.5 the 472 by 113
                    // box becomes 944 by 226 px, placed 112 px from the left and 670 px from the
                    // top.
                    layoutParams = new RelativeLayout.LayoutParams((int)(472.0/scaleX), (int)(113.0/scaleY));
                    layoutParams.leftMargin = (int)(56.0/scaleX);
                    layoutParams.topMargin = (int)(335.0/scaleY);
                    // Text height is also given in sheet units, so it grows with the surface: 32 /
                    // 0.5 = 64 px.
                    inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32.0/scaleY));
                    container.addView(inputField, layoutParams);
                }
                // Draws on every call, after the layout step on the first.
                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                active = false;
            }
        } catch (Exception e) {
            // Any failure while locking, drawing or posting is only logged, so the frame is
            // skipped and nothing is rethrown.
            Log.e("Name",e.toString());
        }
    }


    // START SHEET UPDATER
    private void startWorker() {
        NameUpdater sheetUpdater = new NameUpdater(this);
        sheetUpdater.start();
    }

    private void saveResult() {
        ScrollingActivity.sheetDb.open();
        // Stores the field's current text in row Sheet.dbRow, opening and closing the database
        // around this single write.
        ScrollingActivity.sheetDb.setName(Sheet.dbRow, inputField.getText().toString());
        ScrollingActivity.sheetDb.closeDatabase();
    }

    /**
     * finish only schedules teardown, so inputField can still be read when saveResult runs after
     * it.
     */
    public void closeSheet() {
        finish();
        overridePendingTransition(R.anim.in, R.anim.out4);
        saveResult();
    }

    @Override
    public void onBackPressed() {
        // Every close path clears active, recycles nameIcon, then closes.
        active = false;
        IconBitmaps.recycleNameIcon();
        closeSheet();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the panel only when both flags are true; otherwise it logs and finishes before
        // any view or icon is created.
        if ((ScrollingActivity.running) & SheetDatabase.debugEnabled) {
            setContentView(R.layout.sheet_scrolling);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            Typeface font = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");

            // InputField (EditText)
            inputField = new EditText(this.getApplicationContext());
            inputField.setTypeface(font);
            inputField.setBackgroundColor(getResources().getColor(R.color.transparent));
            inputField.setTextColor(getResources().getColor(R.color.Black));
            inputField.setGravity(Gravity.CENTER);
            inputField.setPadding(0, 0, 0, 0);
            SheetTextUtils.setBlackCursor(inputField);

            // CREATE SHEET DATA
            Bundle bundle = getIntent().getExtras();
            // Prefills the field from the NAME extra, so the launching intent must carry extras.
            inputField.setText(bundle.getString("NAME"));

            // FIND LAYOUTS
            container = (RelativeLayout) findViewById(R.id.rlContainer);
            surface = (MSurfaceSecondary) findViewById(R.id.MSurface);
            surface.sheetListener = this;

            // nameIcon
            IconBitmaps.loadNameIcon(getApplicationContext());

            // Started last, once the field, the surface listener and the icon are in place.
            startWorker();
        } else {
            Log.e("Sheet", "Main activity killed");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears active on any teardown, including one that did not go through a close path.
        super.onDestroy();
        active = false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                active = false;
                IconBitmaps.recycleNameIcon();
                closeSheet();
                break;
        }
        // Returns true for every item, so none fall through to default handling; only Up closes
        // the sheet.
        return true;
    }


}
