/*
 * Shows an inventory page as a background image drawn on a SurfaceView, with 18 EditText cells
 * laid over it. The cells are loaded from and saved to row Sheet.dbRow of
 * ScrollingActivity.sheetDb. onCreate builds the cells, and onResume loads them and starts an
 * InventoryRefreshThread that posts draw() to the UI thread every 800 ms while running is true.
 * The first draw that gets a canvas sizes and places the cells by scaling a 768 by 1024 reference
 * layout, then clears running, which ends the thread. onPause and closeInventory write the cells
 * back to the database.
 */
package com.lanlaza.ddsheet.inventory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import java.util.ArrayList;

public class Inventory extends AppCompatActivity {
    RelativeLayout.LayoutParams cLayoutParams;
    private RelativeLayout cellContainer;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    private MSurfaceInventory surfaceView;
    private EditText cell0;
    private EditText cell1;
    private EditText cell2;
    private EditText cell3;
    private EditText cell4;
    private EditText cell5;
    private EditText cell6;
    private EditText cell7;
    private EditText cell8;
    private EditText cell9;
    private EditText cell10;
    private EditText cell11;
    private EditText cell12;
    private EditText cell13;
    private EditText cell14;
    private EditText cell15;
    private EditText cell16;
    private EditText cell17;
    /**
     * Both stay zero until draw first obtains a canvas, so draw uses the pair as its one-time
     * layout flag.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Set by closeIfOpen and cleared in onCreate and onResume, so one swipe closes the activity
     * only once.
     */
    private boolean closed;
    /**
     * Loop condition of InventoryRefreshThread: it is read on that thread and written on the UI
     * thread.
     */
    boolean running = true;
    /**
     * These are the 768 by 1024 reference size divided by the canvas size, and reference
     * coordinates are divided by them to get pixels.
     */
    private double sFX = 0;
    private double sFY = 0;
    /**
     * Sized in onCreate to inventoryColumnCount - 1 entries and filled by loadCells from the
     * cursor.
     */
    public String[] rowValues = null;
    /**
     * Holds cell0 to cell17 in that order, and that order is the column order used by loadCells,
     * saveCells and the placement in draw.
     */
    private ArrayList cells = new ArrayList();

    /**
     * Creates the 18 cells and gives each the same serif font, dark grey text, white background,
     * zero padding and centred text. Their sizes and positions are set later, in draw, once the
     * canvas size is known.
     */
    private void createCells(Context context) {
        cell0 = new EditText(context);
        cell1 = new EditText(context);
        cell2 = new EditText(context);
        cell3 = new EditText(context);
        cell4 = new EditText(context);
        cell5 = new EditText(context);
        cell6 = new EditText(context);
        cell7 = new EditText(context);
        cell8 = new EditText(context);
        cell9 = new EditText(context);
        cell10 = new EditText(context);
        cell11 = new EditText(context);
        cell12 = new EditText(context);
        cell13 = new EditText(context);
        cell14 = new EditText(context);
        cell15 = new EditText(context);
        cell16 = new EditText(context);
        cell17 = new EditText(context);
        cells.add(cell0);
        cells.add(cell1);
        cells.add(cell2);
        cells.add(cell3);
        cells.add(cell4);
        cells.add(cell5);
        cells.add(cell6);
        cells.add(cell7);
        cells.add(cell8);
        cells.add(cell9);
        cells.add(cell10);
        cells.add(cell11);
        cells.add(cell12);
        cells.add(cell13);
        cells.add(cell14);
        cells.add(cell15);
        cells.add(cell16);
        cells.add(cell17);
        int c1 = getResources().getColor(R.color.darkGrey);
        Typeface t = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        for (Object cell : cells) {
            EditText edit = (EditText) cell;
            edit.setTypeface(t);
            edit.setTextColor(c1);  //dark grey
            edit.setPadding(0, 0, 0, 0);
            edit.setBackgroundColor(getResources().getColor(R.color.white));
            edit.setGravity(Gravity.CENTER);
            SheetTextUtils.setGreyCursor(edit);
        }
    }

    /**
     * Copies the text of each cell, in list order, into one array and writes it to row
     * Sheet.dbRow, opening and closing the database around the write. The array length,
     * inventoryColumnCount - 1, must be at least the 18 cells, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void saveCells() {
        ScrollingActivity.sheetDb.open();
        String[] newCellValues = new String[SheetDatabase.inventoryColumnCount -1];
        int cnt = 0;
        for (Object cell : cells) {
            EditText edit = (EditText)cell;
            newCellValues[cnt] = edit.getText().toString();
            cnt++;
        }
        ScrollingActivity.sheetDb.setInventory(Sheet.dbRow, newCellValues);
        ScrollingActivity.sheetDb.closeDatabase();
    }

    private void startRefreshThread(){
        InventoryRefreshThread rfth = new InventoryRefreshThread(this);
        rfth.start();
    }
    /**
     * Reads row Sheet.dbRow and fills the cells. Cursor column 0 is skipped, so column i + 1 goes
     * to rowValues[i] and then to cell i. If the cursor has several rows, each overwrites the
     * cells and the last one stays; if it has none, the cells keep their current text.
     */
    private void loadCells() {
        Log.e("Inventory", "loading data...");
        ScrollingActivity.sheetDb.open();
        Cursor cr = ScrollingActivity.sheetDb.getInventory(Sheet.dbRow);
        if (cr.moveToFirst()){
            do {
                Log.w("load", "sheetList.add");
                for (int i = 0; i < SheetDatabase.inventoryColumnCount -1; i++) {
                    rowValues[i] = cr.getString(i + 1);
                }
                int cnt = 0;
                for (Object cell : cells) {
                    EditText edit = (EditText)cell;
                    edit.setText(rowValues[cnt]);
                    cnt++;
                }
            } while (cr.moveToNext());
        }
        cr.close();
        ScrollingActivity.sheetDb.closeDatabase();

    }
    /**
     * Stops the refresh loop, saves, and finishes with a fade transition. Back, the home button
     * and, through closeIfOpen, the swipe all use it.
     */
    private void closeInventory (){
        running = false;
        saveCells();
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * The surface calls this on every move event past its swipe threshold, so one swipe can call
     * it many times. The closed flag lets closeInventory run only once, and onResume clears it
     * again.
     */
    public void closeIfOpen() {
        if(!closed) {
            closed = true;
            closeInventory();
        }
    }
    public void scaleTouch(float x, float y) {
        x *= sFX;
        y *= sFY;
    }

    /**
     * Runs on the UI thread, posted by InventoryDrawTask, and draws the background through
     * surfaceView.onDraw onto a locked canvas. If lockCanvas returns null because the surface is
     * not ready, nothing happens and running stays true, so the thread tries again 800 ms later.
     * Any exception is logged and also leaves running set.
     */
    @SuppressLint("WrongCall")
    public void draw() {
        Log.e("Inventory", "draw");
        //Draw to backbuffer, then flip to front
        SurfaceHolder holder = surfaceView.getHolder();
        try{
            Canvas c = holder.lockCanvas(null);
            if (c != null) {
                // Both sizes stay zero until a canvas is first obtained, so the measuring and cell
                // placement below happen only once. Adding the same views a second time would
                // throw, because they would already have a parent.
                if (canvasWidth == 0 && canvasHeight == 0){
                    canvasHeight = c.getHeight();
                    canvasWidth = c.getWidth();
                    // Example: a 1536 by 2048 canvas gives sFX = 768 / 1536 = 0.5 and sFY = 1024 /
                    // 2048 = 0.5, so reference lengths double on screen.
                    sFX = (float) 768 / (float) canvasWidth;
                    sFY = (float) 1024 / (float) canvasHeight;
                    for (Object cell : cells) {
                        EditText edit = (EditText) cell;
                        // Text is 20 reference units high, which with sFY = 0.5 is 40 px.
                        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / sFY));
                    }
                    // Every cell is 192 by 52 reference units, which with the example scale is 384
                    // by 104 px.
                    int cX = (int) (192 /  sFX);
                    int cY = (int) (52 /  sFY);

                    // Each cell gets its own LayoutParams, with margins measured from the
                    // container's top-left corner. Cells 0 to 7 sit near x = 43 to 46, cells 8 and
                    // 9 at x = 243, and cells 10 to 17 near x = 537 to 540. With scale 0.5, cell 0
                    // lands at (86, 134) px.
                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (43 /  sFX);
                    cLayoutParams.topMargin = (int) (67 /  sFY);
                    cellContainer.addView((View) cells.get(0), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (43 /  sFX);
                    cLayoutParams.topMargin = (int) (212 /  sFY);
                    cellContainer.addView((View) cells.get(1), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (46 /  sFX);
                    cLayoutParams.topMargin = (int) (382 /  sFY);
                    cellContainer.addView((View) cells.get(2), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (46 /  sFX);
                    cLayoutParams.topMargin = (int) (496 /  sFY);
                    cellContainer.addView((View) cells.get(3), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (46 /  sFX);
                    cLayoutParams.topMargin = (int) (607 /  sFY);
                    cellContainer.addView((View) cells.get(4), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (46 /  sFX);
                    cLayoutParams.topMargin = (int) (726 /  sFY);
                    cellContainer.addView((View) cells.get(5), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (46 /  sFX);
                    cLayoutParams.topMargin = (int) (868 /  sFY);
                    cellContainer.addView((View) cells.get(6), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (46 /  sFX);
                    cLayoutParams.topMargin = (int) (926 /  sFY);
                    cellContainer.addView((View) cells.get(7), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (243 /  sFX);
                    cLayoutParams.topMargin = (int) (868 /  sFY);
                    cellContainer.addView((View) cells.get(8), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (243 /  sFX);
                    cLayoutParams.topMargin = (int) (926 /  sFY);
                    cellContainer.addView((View) cells.get(9), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (100 /  sFY);
                    cellContainer.addView((View) cells.get(10), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (244 /  sFY);
                    cellContainer.addView((View) cells.get(11), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (540 /  sFX);
                    cLayoutParams.topMargin = (int) (376 /  sFY);
                    cellContainer.addView((View) cells.get(12), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (524 /  sFY);
                    cellContainer.addView((View) cells.get(13), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (662 /  sFY);
                    cellContainer.addView((View) cells.get(14), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (720 /  sFY);
                    cellContainer.addView((View) cells.get(15), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (846 /  sFY);
                    cellContainer.addView((View) cells.get(16), cLayoutParams);

                    cLayoutParams = new RelativeLayout.LayoutParams(cX, cY);
                    cLayoutParams.leftMargin = (int) (537 /  sFX);
                    cLayoutParams.topMargin = (int) (904 /  sFY);
                    cellContainer.addView((View) cells.get(17), cLayoutParams);
                }
                surfaceView.onDraw(c);
                holder.unlockCanvasAndPost(c);
                // Clearing running ends the refresh loop after its current sleep, so the picture
                // is drawn once per resume.
                running = false;
            }
        }catch(Exception e){
            Log.e("Inventory", e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Saves and closes in place of the default back handling.
        closeInventory();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once unless both ScrollingActivity.running and SheetDatabase.debugEnabled
        // are true, and in that case no views or cells are created.
        if((ScrollingActivity.running == false) || (SheetDatabase.debugEnabled == false)) {
            Log.e("Inventory", "Main activity killed");
            this.finish();
        } else {
            // Sized before onResume can call loadCells, with one entry per inventory column after
            // the first.
            rowValues = new String[SheetDatabase.inventoryColumnCount -1];
            setContentView(R.layout.activity_inventory);
            Context context = getApplicationContext();
            IconBitmaps.loadInventoryIcon(context);
            createCells(context);
            linearLayout = (LinearLayout) findViewById(R.id.editNote);
            frameLayout = (FrameLayout) findViewById(R.id.inventory_frame);
            cellContainer = (RelativeLayout) findViewById(R.id.cellContainer);
            surfaceView = (MSurfaceInventory) findViewById(R.id.surfaceViewInventory);
            // Gives the surface the activity it reports swipes to.
            surfaceView.activity = this;
            closed = false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        Log.e("Inventory", "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, whether or not it was handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                closeInventory ();
                break;
        }
        return true;
    }
    @Override
    protected void onPause() {
        // Stops the loop and saves here as well, so edits are kept when the activity leaves the
        // foreground without going through closeInventory.
        running = false;
        saveCells();
        super.onPause();
        Log.e("Inventory", "onPause");
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Context context = getApplicationContext();
        // onStop recycled the background bitmap and onCreate does not run on restart, so the
        // bitmap is loaded again here before the surface draws.
        IconBitmaps.loadInventoryIcon(context);
        Log.e("Inventory", "onRestart");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reset so a new swipe can close the activity again.
        closed = false;
        linearLayout.setVisibility(View.GONE);
        loadCells();
        // running must be true before the thread starts, or its loop would end at once.
        running = true;
        startRefreshThread();
        Log.e("Inventory", "onResume");
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Frees the background bitmap while hidden, and MSurfaceInventory skips drawing a recycled
        // bitmap.
        IconBitmaps.recycleInventoryIcon();
        Log.e("Inventory", "onStop");
    }
}
