/*
 * Activity for editing the right-hand treasures text over page artwork drawn on an
 * MSurfaceSecondary. onCreate builds an EditText from the intent's DATA extra, sets itself as the
 * surface's sheetListener and starts a TreasuresRightRefreshThread, which posts redraw to the UI
 * thread every 800 ms while running is true. The first redraw that gets a canvas derives scales
 * from a 595x767 grid, places the editor and clears running. Back, home or a touch outside the
 * text area recycles the icon, finishes and saves the text.
 */
package com.lanlaza.ddsheet.sheet_detail;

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
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

public class TreasuresRight extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
    public com.lanlaza.ddsheet.util.MSurfaceSecondary surfaceView;
    RelativeLayout.LayoutParams layoutParams;
    private int surfaceHeight = 0;
    private int surfaceWidth = 0;
    /**
     * Loop flag for the refresh thread; redraw clears it after its first drawn frame, and every
     * close path clears it too.
     */
    boolean running = true;
    /**
     * Grid units per surface pixel; scaleX and scaleY stay 0 until the first redraw that gets a
     * canvas.
     */
    private double scaleX;
    private EditText editor;
    private double scaleY = 0;
    private RelativeLayout container;
    /**
     * This value tells MSurfaceSecondary to paint the detailTreasuresRightIcon background.
     */
    public SheetSection screen = SheetSection.DETAIL_TREASURES_RIGHT;

    private void startRefreshThread() {
        new TreasuresRightRefreshThread(this).start();
    }

    /**
     * Writes the editor text to row Sheet.dbRow, opening the shared database first and closing it
     * after.
     */
    private void saveText() {
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setTreasuresRight(Sheet.dbRow, editor.getText().toString());
        ScrollingActivity.sheetDb.closeDatabase();
    }


    @Override
    public int[] getIntValues() {
        return null;
    }

    @Override
    public int[] getIntBuffer() {
        return null;
    }

    @Override
    public SheetSection getPanel() {
        return screen;
    }

    @Override
    public double[] getDoubleValues() {
        double[] doubs = new double[2];
        doubs[0] = scaleX;
        doubs[1] = scaleY;
        return doubs;
    }

    @Override
    public void onTouchDown(float x, float y) {
        // A touch outside the text area closes the screen
        float x2 = (float) (x * getDoubleValues()[0]);
        float y2 = (float) (y * getDoubleValues()[1]);
        // x2 and y2 are grid units: with a 1190-pixel-wide surface scaleX is 0.5, so a touch at
        // x=1170 becomes 585, past 580, and closes.
        if (x2 > 580 || y2 < 76 || y2 > 690) {
            running = false;
            IconBitmaps.recycleDetailTreasuresRightIcon();
            closeScreen();
        }
    }

    @SuppressLint("WrongCall")
    public void redraw() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        Canvas c = null;
        try {
            c = holder.lockCanvas(null);
            // lockCanvas can return null while the surface is not ready; then nothing is drawn,
            // running stays true and the thread tries again 800 ms later.
            if (c != null) {
                // Zero size marks the first frame, so the scales are set and the editor is added
                // to the container only once.
                if (surfaceHeight == 0 && surfaceWidth == 0) {
                    surfaceHeight = c.getHeight();
                    surfaceWidth = c.getWidth();
                    // The page artwork is laid out on a 595x767 grid
                    scaleX = (float) 595 / surfaceWidth;
                    scaleY = (float) 767 / surfaceHeight;
                    // Text size is 25.6 grid units in pixels: a 1534-pixel-tall surface gives
                    // scaleY 0.5, so 51.2 px.
                    editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((float) 30 - 11 * 0.4) / scaleY));
                    editor.setWidth((int) (376 / scaleX));
                    // The editor box is 376x349 grid units at offset 101 across and 225 down, each
                    // divided by its scale to get pixels.
                    layoutParams = new RelativeLayout.LayoutParams((int) (376 / scaleX), (int) (349 / scaleY));

                    layoutParams.leftMargin = (int) (101 / scaleX);
                    layoutParams.topMargin = (int) (225 / scaleY);
                    container.addView(editor, layoutParams);
                }
                surfaceView.onDraw(c);
                holder.unlockCanvasAndPost(c);
                // Clearing running after this frame ends the refresh thread's loop.
                running = false;
            }
        } catch (Exception e) {
            Log.e("Treasures Right", e.toString());
        }
    }

    public void closeScreen() {
        this.finish();
        overridePendingTransition(R.anim.fade_out, R.anim.blah);
        saveText();
    }

    @Override
    public void onBackPressed() {
        running = false;

        IconBitmaps.recycleDetailTreasuresRightIcon();
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built only while the main activity is running and
        // SheetDatabase.debugEnabled is set; otherwise it finishes at once.
        if (ScrollingActivity.running && SheetDatabase.debugEnabled) {
            setContentView(R.layout.activity_background_left);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            Typeface bookFont = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
            editor = new EditText(getApplicationContext());
            editor.setTypeface(bookFont);
            editor.setTextColor(getResources().getColor(R.color.colorBlueBlack));
            editor.setGravity(Gravity.TOP | Gravity.LEFT);
            SheetTextUtils.setBlackCursor(editor);
            Bundle extras = getIntent().getExtras();
            editor.setText(extras.getString("DATA"));

            container = (RelativeLayout) findViewById(R.id.circleView1);
            surfaceView = (MSurfaceSecondary) findViewById(R.id.SurFace_View);
            surfaceView.sheetListener = this;

            // The icon is loaded before the refresh thread starts, so it is ready before the first
            // posted redraw.
            IconBitmaps.loadDetailTreasuresRightIcon(getApplicationContext());
            this.startRefreshThread();
        } else {
            Log.e("SheetDetail", "Main activity killed");
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing running here stops the refresh thread even if no frame was ever drawn.
        running = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled, with the same close steps as back; every item returns
        // true.
        switch (item.getItemId()) {
            case android.R.id.home:
                running = false;
                IconBitmaps.recycleDetailTreasuresRightIcon();
                closeScreen();
        }
        return true;
    }
}
