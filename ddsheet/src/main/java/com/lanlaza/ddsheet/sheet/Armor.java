/*
 * Shows the armor section as an editable overlay on a drawn sheet. onCreate builds seven EditText
 * cells from the DATA extra and the toggle states from the PUNTITOS extra, then starts an
 * ArmorUpdater bound to this activity. The first successful drawSheet measures the canvas and
 * fixes scaleX and scaleY, which map pixels onto a 595 by 767 design space. It then places the
 * cells at scaled positions; later draws only repaint the surface. onTouchDown converts touches to
 * design units: a touch outside the sheet closes it, and six small boxes flip entries of values
 * and redraw. Each close path recycles the icon, finishes with an animation and writes the cells
 * and toggle states back to the database row.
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

public class Armor extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

    /**
     * Parent the cells are added to once the first draw knows the canvas size; looked up in
     * onCreate as container_sheet.
     */
    private RelativeLayout container;
    private EditText cell1;
    private EditText cell2;
    private EditText cell3;
    private EditText cell4;
    private EditText cell5;
    private EditText cell6;
    private EditText cell7;

    /**
     * Both stay 0 until the first canvas is locked, and that 0,0 pair is what makes drawSheet
     * build the layout exactly once.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Package-private flag: true from construction, set true again after a toggle, and cleared
     * after each posted frame, on every close path and in onDestroy.
     */
    boolean pendingInput = true;

    /**
     * Ratios from canvas pixels to design units, set on the first draw. Multiplying a touch by
     * them gives design units; dividing a design value by them gives pixels.
     */
    private double scaleX;
    private double scaleY = 0;

    public SheetSection sheetType = SheetSection.ARMOR;

    public MSurfaceSecondary surface;

    /**
     * Raw list of the seven cells, cell1 to cell7 in order. A cell's position here is its index
     * into savedData in onCreate.
     */
    public ArrayList cells = new ArrayList();

    /**
     * One entry per toggle box in onTouchDown's two rows of three; onCreate replaces this array
     * with the parsed PUNTITOS extra.
     */
    public int[] values = new int[6];

    /**
     * Cell texts from the DATA extra. The onCreate loop reads indexes 0 to 6, so the array must
     * hold at least seven entries.
     */
    private String[] savedData = new String[7];

    //****************************************************************************************************************
    // START DRAWING HERE

    private void startDrawing(){
        // Each call makes a new ArmorUpdater bound to this activity; onCreate and every toggle hit
        // start one.
        ArmorUpdater dw = new ArmorUpdater(this); dw.start();
    }

    //****************************************************************************************************************
    // SAVE STUFF

    private void saveSheet(){
        // Opens the shared database, writes the seven cell texts to row Sheet.dbRow and closes it
        // again. The toggle states go in as one string built by joinDigits, and onCreate reads
        // that state back with parseDigits from the PUNTITOS extra.
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setCombatStats(Sheet.dbRow, cell1.getText().toString(), cell2.getText().toString(), cell3.getText().toString(), cell4.getText().toString(), cell5.getText().toString(), cell6.getText().toString(), cell7.getText().toString(), SheetTextUtils.joinDigits(values));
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

        // Converts a screen touch into design units using the factors set in drawSheet. On a 1190
        // px wide canvas scaleX is 0.5, so a touch at x = 900 becomes 450.
        final float touchX = (float) (x * scaleX);
        final float touchY = (float) (y * scaleY);

        // Anything outside the design rectangle, 60 to 537 across and 34 to 729 down, closes the
        // sheet. With scaleX 0.5, a raw touch at x = 100 becomes 50, which is under 60, so it
        // closes. The toggle checks below still run after this branch.
        if(touchX < 60 || touchY < 34 || touchX > 537 || touchY > 729){
            pendingInput = false;
            IconBitmaps.recycleArmorIcon();
            closeSheet();
        }

        // TOGGLE POINTS

        if(touchX > 409 && touchY > 568 && touchX < 433 && touchY < 591){
            // The six boxes form two rows, y 568 to 591 and 612 to 634, with columns x 409 to 433,
            // 445 to 469 and 481 to 506. The bounds are strict, so a touch exactly on an edge
            // misses. A hit flips that index in values, sets pendingInput and starts a redraw. For
            // example, a touch at design (450, 620) lands in the second row, middle column, which
            // is index 4.
            values = SheetTextUtils.toggleDigit(0, values);
            pendingInput = true;
            startDrawing();
        }

        if(touchX > 445 && touchY > 568 && touchX < 469 && touchY < 591){
            values = SheetTextUtils.toggleDigit(1, values);
            pendingInput = true;
            startDrawing();
        }

        if(touchX > 481 && touchY > 568 && touchX < 506 && touchY < 591){
            values = SheetTextUtils.toggleDigit(2, values);
            pendingInput = true;
            startDrawing();
        }

        if(touchX > 409 && touchY > 612 && touchX < 433 && touchY < 634){
            values = SheetTextUtils.toggleDigit(3, values);
            pendingInput = true;
            startDrawing();
        }

        if(touchX > 445 && touchY > 612 && touchX < 469 && touchY < 634){
            values = SheetTextUtils.toggleDigit(4, values);
            pendingInput = true;
            startDrawing();
        }

        if(touchX > 481 && touchY > 612 && touchX < 506 && touchY < 634){
            values = SheetTextUtils.toggleDigit(5, values);
            pendingInput = true;
            startDrawing();
        }
    }

    @Override
    public int[] getIntValues() {
        // Returns the same two constants on every call, unaffected by scaleX and scaleY, as a new
        // array each time.
        return new int[]{420, 581};
    }

    @Override
    public int[] getIntBuffer(){
        // Hands out the field itself, not a copy, so the caller gets the current toggle states.
        return values;
    }

    @Override
    public double[] getDoubleValues() {
        // Both entries are 0 until the first draw has run.
        return new double[]{scaleX, scaleY};
    }

    @SuppressLint("WrongCall")
    public void drawSheet(){

        Log.e("Armor", "draw");

        final SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        try {

            // lockCanvas can return null, for example before the surface exists; then nothing is
            // drawn and pendingInput keeps its value.
            Canvas canvas = holder.lockCanvas(null);

            if(canvas != null){

                // Layout work happens only on the first successful lock. Example: a 1190 by 1534
                // canvas gives scaleX = 595 / 1190 = 0.5 and scaleY = 767 / 1534 = 0.5, so cell1
                // below is 150 by 122 px at left 182, top 118, with 64 px text.
                if(screenHeight == 0 && screenWidth == 0){

                    screenHeight = canvas.getHeight();
                    screenWidth = canvas.getWidth();

                    // The float cast forces floating division. Without it, 595 / screenWidth would
                    // be integer division and give 0 on any canvas wider than 595 px.
                    scaleX = (float) 595 / screenWidth;
                    scaleY = (float) 767 / screenHeight;

                    // Each cell is placed the same way: its size and its left and top margins are
                    // design units divided by the scale. Its text size in pixels is design units
                    // divided by scaleY, so the text follows the sheet height.
                    layoutParams = new RelativeLayout.LayoutParams((int)(75 / scaleX), (int)(61 / scaleY));
                    layoutParams.leftMargin = (int) (91 / scaleX);
                    layoutParams.topMargin = (int) (59 / scaleY);
                    cell1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 / scaleY));
                    // Cells are added to container only inside this once-only block; adding the
                    // same view a second time would throw.
                    container.addView(cell1, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(80 / scaleX), (int)(74 / scaleY));
                    layoutParams.leftMargin = (int) (252 / scaleX);
                    layoutParams.topMargin = (int) (62 / scaleY);
                    cell2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 / scaleY));
                    container.addView(cell2, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(80 / scaleX), (int)(74 / scaleY));
                    layoutParams.leftMargin = (int) (415 / scaleX);
                    layoutParams.topMargin = (int) (62 / scaleY);
                    cell3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
                    container.addView(cell3, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(243 / scaleX), (int)(34 / scaleY));
                    layoutParams.leftMargin = (int) (253 / scaleX);
                    layoutParams.topMargin = (int) (215 / scaleY);
                    cell4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 / scaleY));
                    container.addView(cell4, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(300 / scaleX), (int)(74 / scaleY));
                    layoutParams.leftMargin = (int) (144 / scaleX);
                    layoutParams.topMargin = (int) (267 / scaleY);
                    cell5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(36 / scaleY));
                    container.addView(cell5, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(270 / scaleX), (int)(59 / scaleY));
                    layoutParams.leftMargin = (int) (154 / scaleX);
                    layoutParams.topMargin = (int) (423 / scaleY);
                    cell6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32 / scaleY));
                    container.addView(cell6, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)(132 / scaleX), (int)(32 / scaleY));
                    layoutParams.leftMargin = (int) (129 / scaleX);
                    layoutParams.topMargin = (int) (552 / scaleY);
                    cell7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 / scaleY));
                    container.addView(cell7, layoutParams);

                }

                // Paints the sheet by calling the surface's onDraw directly on the locked canvas,
                // which is why the method carries the WrongCall suppression. The cells sit above
                // it as separate views.
                surface.onDraw(canvas);

                holder.unlockCanvasAndPost(canvas);

                // Cleared only after the frame has been posted.
                pendingInput = false;

            }
        }
        catch (Exception e) {

            // Any failure while drawing is logged and swallowed, so the activity stays open.
            Log.e("Armor", e.toString());

        }

    }

    //****************************************************************************************************************
    // OTHER METHODS

    public void closeSheet(){
        // finish only schedules the close, so saveSheet can still read the cells right after it.
        finish();
        overridePendingTransition(R.anim.sheet_open, R.anim.sheet_close);
        saveSheet();
    }

    @Override
    public void onBackPressed() {
        // Same three steps as an outside touch and the up button.
        pendingInput = false;
        IconBitmaps.recycleArmorIcon();
        closeSheet();
    }

    //****************************************************************************************************************
    // DO STUFF HERE ONCE ACTIVITY STARTS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both flags must be true; otherwise the activity finishes and returns before any cell or
        // field is created.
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
        // getExtras is used without a null check, so the launching intent must carry both DATA and
        // PUNTITOS.
        savedData = extras.getStringArray("DATA");
        values = SheetTextUtils.parseDigits(extras.getString("PUNTITOS"));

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

        // Only cells 1, 2, 4, 5 and 6 get the signed-number keyboard; cell3 and cell7 take any
        // text.
        cell1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        cell2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        cell4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        cell5.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        cell6.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

        // The order here decides which savedData entry each cell shows.
        cells.add(cell1);
        cells.add(cell2);
        cells.add(cell3);
        cells.add(cell4);
        cells.add(cell5);
        cells.add(cell6);
        cells.add(cell7);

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
            // offset walks savedData in step with the list, from 0 for cell1 up to 6 for cell7.
            offset++;
        }

        container = (RelativeLayout) findViewById(R.id.container_sheet);
        // Both views come from activity_sheet, and the surface is given this activity as its
        // sheetListener.
        surface = (MSurfaceSecondary) findViewById(R.id.surface_secondary);
        surface.sheetListener = this;

        // Released through recycleArmorIcon on every close path: outside touch, back and the up
        // button.
        IconBitmaps.loadArmorIcon(getApplicationContext());

        // The first draw, and with it the cell layout, is triggered here after the cells and the
        // icon are ready.
        startDrawing();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the flag; saving happens in closeSheet, not here.
        pendingInput = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home-up item closes the sheet. Every item, handled or not, returns true.
        switch (item.getItemId()){
            case android.R.id.home:
                pendingInput = false;
                IconBitmaps.recycleArmorIcon();
                closeSheet();
                break;
            default: break;
        }
        return true;

    }

}
