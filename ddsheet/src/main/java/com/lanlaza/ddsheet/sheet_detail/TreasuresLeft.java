/*
 * Edits the left treasures text of the current sheet row in an EditText laid over a surface drawn
 * on a 595 by 767 design grid. onCreate fills the editor from the "DATA" extra, loads the panel
 * icon and starts a refresh thread that calls drawLayout; the first frame derives the scale and
 * places the editor. A tap outside the panel, back or home clears drawPending, recycles the icon
 * and calls closeSheet, which finishes the activity and writes the text through setTreasuresLeft.
 * SheetDetail's onResume then reloads all detail columns.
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

/**
 * Acts as a SheetRenderer for the surface view, which it registers itself with as sheetListener in
 * onCreate.
 */
public class TreasuresLeft extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    public MSurfaceSecondary surfaceView;
    private RelativeLayout canvasLayout;
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Cleared after a frame is posted, on every exit path and in onDestroy.
     */
    boolean drawPending = true;
    /**
     * Design units per screen pixel (595 across, 767 down); both are zero until the first frame.
     */
    private double scaleY = 0d, scaleX;

    private EditText dataEditor;
    RelativeLayout.LayoutParams layoutParams;

    /**
     * Identifies this panel to the surface view through getPanel.
     */
    public SheetSection sheetType = SheetSection.DETAIL_TREASURES_LEFT;

    private void startDrawThread() {
        TreasuresLeftRefreshThread refreshThread = new TreasuresLeftRefreshThread(this);
        refreshThread.start();
    }

    /**
     * Replaces the stored text of the current row with the editor's full text, opening and closing
     * the database around the one write.
     */
    private void saveText() {
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setTreasuresLeft(Sheet.dbRow, dataEditor.getText().toString());
        ScrollingActivity.sheetDb.closeDatabase();
    }

    /*
    * SheetRenderer interface functions
    * */
    @Override
    public SheetSection getPanel() {
        return sheetType;
    }

    @Override
    public void onTouchDown(float tx, float ty) {
        //Transform touch coordinates
        float x = (float)(tx * this.scaleX);
        // Example: on a 1190 by 1534 surface, both scales are 0.5, so a tap at (100, 400) maps to
        // (50, 200); 50 < 69 puts it outside the panel and the screen closes.
        float y = (float)(ty * this.scaleY);

        //Exit screen if outside the panel
        if(x < 69 || y < 143 || x > 520 || y > 690) {
            // Every exit path clears drawPending and recycles detailTreasuresLeftIcon before closeSheet, which does
            // neither itself.
            this.drawPending = false;
            IconBitmaps.recycleDetailTreasuresLeftIcon();
            closeSheet();
        }
    }

    @Override
    public int[] getIntValues() {
        // This panel has no int data, so both int methods return null.
        return null;
    }

    @Override
    public int[] getIntBuffer() {
        return null;
    }

    @Override
    public double[] getDoubleValues() {
        // Gives the surface view the same ratios used here, as {scaleX, scaleY}.
        return new double[]{this.scaleX, this.scaleY};
    }

    @SuppressLint("WrongCall")
    public void drawLayout() {
        SurfaceHolder holder = surfaceView.getHolder();
        // Requests a translucent pixel format before each lock.
        holder.setFormat(PixelFormat.TRANSPARENT);
        try {
            Canvas canvas = holder.lockCanvas(null);
            if (canvas != null) {
                if (screenHeight == 0 && screenWidth == 0) {
                    screenHeight = canvas.getHeight();
                    screenWidth = canvas.getWidth();

                    scaleX = (float) 595 / screenWidth;
                    scaleY = (float) 767 / screenHeight;

                    // Text size works out to 30 - 4.4 = 25.6 design units, which becomes 51.2 px
                    // when scaleY is 0.5.
                    double newTextSize = (float) 30 - 11 * 0.4;
                    dataEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (newTextSize / scaleY));
                    dataEditor.setWidth((int) ((double) 376 / scaleX));

                    // The 376 by 345 editor box at design (104, 233) lies inside the touch panel
                    // bounds, so taps on it do not close the screen.
                    layoutParams = new RelativeLayout.LayoutParams((int) ((double) 376 / scaleX), (int) ((double) 345 / scaleY));
                    layoutParams.leftMargin = (int) ((double) 104 / scaleX);
                    layoutParams.topMargin = (int) ((double) 233 / scaleY);
                    // Added only on the first frame, because the zero size test guards against
                    // adding the editor a second time.
                    canvasLayout.addView(dataEditor, layoutParams);

                }
                surfaceView.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                drawPending = false;
            }
        } catch (Exception e) {
            Log.e("Treasures Left", e.toString());
        }
    }

    public void closeSheet() {
        finish();
        overridePendingTransition(R.anim.aniamtion_direction6_2, R.anim.aniamtion_direction2_1);
        // The save runs on each call, after the finish request and the exit animation.
        saveText();
    }

    /*
     * Back button event.
     * */
    @Override
    public void onBackPressed() {
        // Same steps as a tap outside the panel.
        this.drawPending = false;
        IconBitmaps.recycleDetailTreasuresLeftIcon();
        closeSheet();
    }

    /*
     * Application start.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(ScrollingActivity.running && SheetDatabase.debugEnabled) {
            setContentView(R.layout.activity_treasures_left);

            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);
            Typeface type = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
            dataEditor = new EditText(getApplicationContext());
            dataEditor.setTypeface(type);
            dataEditor.setTextColor(getResources().getColor(R.color.darkBlue));
            dataEditor.setPadding(0 + 6, 0 + 0, 0, 0 + 0);
            dataEditor.setGravity(Gravity.TOP | Gravity.LEFT);

            SheetTextUtils.setBlackCursor(dataEditor);

            Bundle bundle = getIntent().getExtras();
            // A start intent without extras would make the bundle null; with a bundle but no
            // "DATA" key, the editor starts empty.
            dataEditor.setText(bundle.getString("DATA"));

            this.canvasLayout = (RelativeLayout) findViewById(R.id.wrapper7);
            this.surfaceView = (MSurfaceSecondary) findViewById(R.id.sub_view);
            surfaceView.sheetListener = this;

            // Loaded here and recycled on each exit path before closeSheet.
            IconBitmaps.loadDetailTreasuresLeftIcon(getApplicationContext());
            //Start rendering
            startDrawThread();
        }
        else {
            Log.e("SheetDetail", "Main activity killed");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        drawPending = false;
    }

    /*
    * Options menu selected.
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.drawPending = false;
                IconBitmaps.recycleDetailTreasuresLeftIcon();
                closeSheet();
                break;
        }
        return true;
    }
}
