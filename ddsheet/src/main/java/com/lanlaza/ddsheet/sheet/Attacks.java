/*
 * Shows the attacks section as an editable overlay: a three by three grid of single-line cells
 * plus a larger notes field over a drawn sheet. onCreate fills the nine cells and the notes field
 * from the DATA extra, then starts an AttacksUpdater bound to this activity. The first successful
 * drawSheet measures the canvas and sets scaleX and scaleY, which map pixels onto a 595 by 767
 * design space. It then places the grid and the notes field once; later draws only repaint. A
 * touch outside the sheet area, the back key or the up button recycles the icon, finishes with an
 * animation and saves all ten texts to the database row.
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

import java.util.ArrayList;

public class Attacks extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    /**
     * Parent for the grid and the notes field, found in onCreate as container_sheet; it gets them
     * only during the first draw.
     */
    private RelativeLayout container;
    private EditText cell1;
    private EditText cell2;
    private EditText cell3;
    private EditText cell4;
    private EditText cell5;
    private EditText cell6;
    private EditText cell7;
    private EditText cell8;
    private EditText cell9;
    private EditText notes;

    /**
     * Both start at 0, and drawSheet treats 0,0 as not yet laid out, so the layout runs once.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Package-private flag, cleared after each posted frame, on each close path and in onDestroy.
     */
    boolean pendingInput = true;

    /**
     * Pixel to design-unit ratios fixed on the first draw; both stay 0 until then.
     */
    private double scaleX;
    private double scaleY = 0;

    public SheetSection sheetType = SheetSection.ATTACKS;

    public MSurfaceSecondary surface;

    /**
     * Raw list of cell1 to cell9 in order; notes is not in it and is handled on its own after the
     * loop.
     */
    private ArrayList cells = new ArrayList();

    /**
     * The DATA extra replaces this array: indexes 0 to 8 feed the cells and index 9 feeds notes,
     * so at least ten entries are needed.
     */
    private String[] savedData = new String[10];

    //****************************************************************************************************************
    // START DRAWING HERE

    private void startDrawing(){
        // A new AttacksUpdater bound to this activity is built and started on each call; onCreate
        // is the only caller here.
        AttacksUpdater dw = new AttacksUpdater(this); dw.start();
    }

    //****************************************************************************************************************
    // SAVE STUFF

    private void saveSheet(){
        // Opens the shared database, writes the nine cell texts and the notes text to row
        // Sheet.dbRow in the same order they were loaded, then closes it.
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setAttacks(Sheet.dbRow, cell1.getText().toString(), cell2.getText().toString(), cell3.getText().toString(), cell4.getText().toString(), cell5.getText().toString(), cell6.getText().toString(), cell7.getText().toString(), cell8.getText().toString(), cell9.getText().toString(), notes.getText().toString());
        ScrollingActivity.sheetDb.closeDatabase();
    }

    //****************************************************************************************************************
    // OVERRIDDEN METHODS

    @Override
    public SheetSection getPanel() {
        return sheetType;
    }

    @Override
    public void onTouchDown(float x, float y) {

        // Converts a screen touch into design units. For example, with scaleY at 0.5 a touch at y
        // = 400 becomes 200.
        final float touchX = (float) (x * scaleX);
        final float touchY = (float) (y * scaleY);

        // The open area runs from 24 to 556 across and 72 to 676 down in design units; any touch
        // outside it closes the sheet. With scaleX 0.5, a raw touch at x = 1200 becomes 600, past
        // 556, so it closes. Touches inside do nothing.
        if(touchX < 24 || touchY < 72 || touchX > 556 || touchY > 676){
            pendingInput = false;
            IconBitmaps.recycleAttacksIcon();
            closeSheet();
        }
    }

    @Override
    public int[] getIntValues() { return null; }

    @Override
    public int[] getIntBuffer() {
        return null;
    }

    @Override
    public double[] getDoubleValues() {
        // Both entries are still 0 if no draw has completed yet.
        return new double[]{scaleX, scaleY};
    }

    @SuppressLint("WrongCall")
    public void drawSheet(){

        final SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        try {

            // lockCanvas may return null; then nothing is drawn and pendingInput is left as it
            // was.
            Canvas canvas = holder.lockCanvas(null);

            if(canvas != null){

                // Runs on the first successful lock only. Example: a 1190 by 1534 canvas gives
                // scaleX and scaleY of 0.5, so cell1 below is 368 by 96 px at left 122, top 282,
                // with 40 px text.
                if(screenHeight == 0 && screenWidth == 0){

                    screenHeight = canvas.getHeight();
                    screenWidth = canvas.getWidth();

                    // The float cast keeps the division in floating point; integer division would
                    // give 0 on any canvas wider than 595 px.
                    scaleX = (float) 595 / screenWidth;
                    scaleY = (float) 767 / screenHeight;

                    // Grid columns start at x 61, 256 and 356 with widths 184, 89 and 172 design
                    // units. The first row is 48 units high at y 141; the next two rows are 45
                    // high at y 199 and 256. Every cell uses 20-unit text scaled by scaleY.
                    layoutParams = new RelativeLayout.LayoutParams((int)(184 / scaleX), (int)(48 / scaleY));
                    layoutParams.leftMargin = (int) (61 / scaleX);
                    layoutParams.topMargin = (int) (141 / scaleY);
                    cell1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    // Each addView runs once because of the guard above; adding the same view
                    // again would throw.
                    container.addView(cell1, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(89 / scaleX), (int)(48 / scaleY));
                    layoutParams.leftMargin = (int) (256 / scaleX);
                    layoutParams.topMargin = (int) (141 / scaleY);
                    cell2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell2, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(172 / scaleX), (int)(48 / scaleY));
                    layoutParams.leftMargin = (int) (356 / scaleX);
                    layoutParams.topMargin = (int) (141 / scaleY);
                    cell3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell3, layoutParams);

                    // SEGUNDA FILA

                    layoutParams = new RelativeLayout.LayoutParams((int)(184 / scaleX), (int)(45 / scaleY));
                    // Second row, same columns and widths as the first but 45 units high.
                    layoutParams.leftMargin = (int) (61 / scaleX);
                    layoutParams.topMargin = (int) (199 / scaleY);
                    cell4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell4, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(89 / scaleX), (int)(45 / scaleY));
                    layoutParams.leftMargin = (int) (256 / scaleX);
                    layoutParams.topMargin = (int) (199 / scaleY);
                    cell5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell5, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(172 / scaleX), (int)(45 / scaleY));
                    layoutParams.leftMargin = (int) (356 / scaleX);
                    layoutParams.topMargin = (int) (199 / scaleY);
                    cell6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell6, layoutParams);

                    // TERCERA FILA

                    layoutParams = new RelativeLayout.LayoutParams((int)(184 / scaleX), (int)(45 / scaleY));
                    // Third row, again on the same three columns.
                    layoutParams.leftMargin = (int) (61 / scaleX);
                    layoutParams.topMargin = (int) (256 / scaleY);
                    cell7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell7, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(89 / scaleX), (int)(45 / scaleY));
                    layoutParams.leftMargin = (int) (256 / scaleX);
                    layoutParams.topMargin = (int) (256 / scaleY);
                    cell8.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell8, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(172 / scaleX), (int)(45 / scaleY));
                    layoutParams.leftMargin = (int) (356 / scaleX);
                    layoutParams.topMargin = (int) (256 / scaleY);
                    cell9.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 / scaleY));
                    container.addView(cell9, layoutParams);

                    // ******************************************************************************************

                    notes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((float) 30 - 0.4 * 11) / scaleY) );
                    // The notes text size set just above is 30 - 0.4 * 11 = 25.6 design units,
                    // which is about 51 px when scaleY is 0.5.
                    notes.setWidth((int) (370 / scaleX));
                    // The notes field covers a 485 by 339 unit box at left 58, top 299, below the
                    // grid.
                    layoutParams = new RelativeLayout.LayoutParams((int)(485 / scaleX), (int)(339 / scaleY));
                    layoutParams.leftMargin = (int) (58 / scaleX);
                    layoutParams.topMargin = (int) (299 / scaleY);
                    container.addView(notes, layoutParams);

                }

                // Calls the surface's onDraw directly on the locked canvas, hence the WrongCall
                // suppression; the fields added above are views drawn over it.
                surface.onDraw(canvas);

                holder.unlockCanvasAndPost(canvas);

                // Cleared only once the frame is posted.
                pendingInput = false;

            }
        }
        catch (Exception e) {

            // Drawing failures are logged and swallowed, and the activity stays open.
            Log.e("Attacks", e.toString());

        }

    }

    //****************************************************************************************************************
    // OTHER METHODS

    public void closeSheet(){
        // finish only schedules the close, so the fields are still readable when saveSheet runs
        // after it.
        finish();
        overridePendingTransition(R.anim.sheet_open, R.anim.inspiration_close);
        saveSheet();
    }

    @Override
    public void onBackPressed() {
        // Same three steps as the outside touch and the up button.
        pendingInput = false;
        IconBitmaps.recycleAttacksIcon();
        closeSheet();
    }

    //****************************************************************************************************************
    // DO STUFF HERE ONCE ACTIVITY STARTS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags must be true; otherwise the activity finishes and returns before any field
        // exists.
        if(ScrollingActivity.running && SheetDatabase.debugEnabled){
            setContentView(R.layout.activity_sheet);
        }
        else{
            Log.e("Sheet", "Main activity killed");
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }  // ENABLE UP BUTTON

        Bundle extras = getIntent().getExtras();
        // Extras are read without a null check, so the launching intent must include DATA.
        savedData = extras.getStringArray("DATA");

        Context c = getApplicationContext();

        final int colorDark = getResources().getColor(R.color.sheet);
        final int colorLight = getResources().getColor(R.color.parchment);

        cell1 = new EditText(c);
        cell2 = new EditText(c);
        cell3 = new EditText(c);
        cell4 = new EditText(c);
        cell5 = new EditText(c);
        cell6 = new EditText(c);
        cell7 = new EditText(c);
        cell8 = new EditText(c);
        cell9 = new EditText(c);

        // Only cells 2, 5 and 8, the middle column, get the signed-number keyboard; the other
        // cells take any text.
        cell2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        cell5.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        cell8.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // The order here sets which savedData entry each cell shows.
        cells.add(cell1);
        cells.add(cell2);
        cells.add(cell3);
        cells.add(cell4);
        cells.add(cell5);
        cells.add(cell6);
        cells.add(cell7);
        cells.add(cell8);
        cells.add(cell9);

        Typeface base = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        int offset = 0;

        for(Object temp : cells){
            ((EditText)temp).setTypeface(base);
            ((EditText)temp).setBackgroundColor(colorDark);
            ((EditText)temp).setTextColor(colorLight);
            ((EditText)temp).setPadding(0, 0, 0, 0);
            ((EditText)temp).setGravity(Gravity.CENTER);
            SheetTextUtils.setBlackCursor((EditText)temp);
            ((EditText)temp).setText(savedData[offset]);
            // After the loop, offset is 9, which is the entry notes reads below.
            offset++;
        }

        // Notes differs from the cells: it gets no background color, a 6 px left padding and
        // top-left gravity, so its text starts in the corner.
        notes = new EditText(c);

        notes.setTypeface(base);
        notes.setTextColor(colorLight);
        notes.setPadding(6, 0, 0, 0);
        notes.setGravity(Gravity.TOP | Gravity.LEFT);
        notes.setText(savedData[offset]);
        SheetTextUtils.setBlackCursor(notes);

        container = (RelativeLayout) findViewById(R.id.container_sheet);
        // Views come from activity_sheet, and the surface receives this activity as its
        // sheetListener.
        surface = (MSurfaceSecondary) findViewById(R.id.surface_secondary);
        surface.sheetListener = this;

        // Released through recycleAttacksIcon on each close path: outside touch, back and the up
        // button.
        IconBitmaps.loadAttacksIcon(getApplicationContext());

        // Starts the updater once the fields and the icon are ready.
        startDrawing();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is cleared here; saving happens in closeSheet.
        pendingInput = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home-up item closes the sheet, and true is returned for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                pendingInput = false;
                IconBitmaps.recycleAttacksIcon();
                closeSheet();
                break;
            default: break;
        }
        return true;

    }

}
