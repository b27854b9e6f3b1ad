/*
 * Shows an inventory screen for the sheet row held in Sheet.row. On resume it reads that row's
 * inventory columns from the shared database into eighteen EditTexts. It then starts a background
 * loop that asks the surface to paint the inventory bitmap, and the loop stops once one frame is
 * posted. The order of the editTexts list is the column order, so load and save must walk that
 * list the same way. Pausing, the back key, the home button or a swipe all stop the loop and write
 * the texts back to the row.
 */
package com.lanlaza.ddsheetlite.inventory;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlaza.ddsheetlite.GetFullVersionDialogFragment;
import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;

import java.util.ArrayList;

public class Inventory extends AppCompatActivity {


    private RelativeLayout relLayout;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    RelativeLayout.LayoutParams params;
    private MSurfaceInventory surface;
    /**
     * Canvas size cached by draw; both zero means not yet measured, so the scale factors get
     * computed only on the first successful draw.
     */
    private int cHeight = 0, cWidth = 0;

    /**
     * Loop flag for the thread started in main; cleared by draw after a posted frame, and by
     * onPause, onDestroy and finishInventory.
     */
    boolean run = true;

    /**
     * Set by the first qualifying swipe so that later move events of the same drag do not call
     * finishInventory again; reset on every resume.
     */
    private boolean swiped;

    /**
     * Ratios of the AuxClass inventory dimensions to the canvas size, set once in draw and applied
     * in touchDown to touch coordinates.
     */
    private double scaleX, scaleY = 0;

    //EditTexts
    private EditText editTextFace, editTextThroat, editTextBody, editTextHands, editTextWaist, editTextFeet, editTextMisc_1, editTextMisc_2, editTextMisc_3, editTextMisc_4, editTextHead, editTextShoulders, editTextTorso, editTextArms, editTextRing_1, editTextRing_2, editTextWeapon_1, editTextWeapon_2;
    //END EditTexts

    public String[] sheetInventory = null;
    /**
     * Position in this list is the database column order: index h is paired with
     * sheetInventory[h], which is cursor column h + 1.
     */
    private ArrayList editTexts = new ArrayList();

    private void load(){
        Log.e("Inventory","loading data...");
        // The database is opened here and closed at the end of load.
        ScrollingActivity.db.abrir();

        Cursor cursor=ScrollingActivity.db.obtenerUnInventory(Sheet.row);
        // If the cursor held several rows, each one overwrites the texts, so the last row's values
        // remain.
        if (cursor.moveToFirst()) {
            do {
                Log.w("load","sheetList.add");
                // k runs from 0 to NUM_COLUMNS_INVENTORY - 2 and reads cursor column k + 1, so
                // column 0 is skipped and never shown.
                for (int k=0;k<SheetAdapterDB.NUM_COLUMNS_INVENTORY - 1;k++){
                    sheetInventory[k]=cursor.getString(k+1);
                }
                int h=0;
                // Fills the fields in list order; sheetInventory needs at least one entry per
                // EditText (eighteen) or the index goes out of bounds.
                for(Object object : editTexts){
                    EditText editText = (EditText) object;
                    editText.setText(sheetInventory[h]);
                    h++;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        ScrollingActivity.db.cerrar();
    }

    private void main(){
        // Each pass posts draw to the UI thread and then waits 800 ms; while lockCanvas returns
        // null (surface not ready) run stays true and the attempt repeats.
        Thread t = new Thread() {
            @Override
            public void run() {
                while (run) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });
                        Thread.sleep(800);
                    } catch (Exception e) {
                        Log.i("Inventory",e.toString());
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Builds the fields with the given context, registers them in the fixed column order that load
     * and save rely on, then applies one shared style to each.
     */
    private void preparaEditTexts(Context context){

        editTextFace = new EditText(context);
        editTextThroat = new EditText(context);
        editTextBody = new EditText(context);
        editTextHands = new EditText(context);
        editTextWaist = new EditText(context);
        editTextFeet = new EditText(context);
        editTextMisc_1 = new EditText(context);
        editTextMisc_2 = new EditText(context);
        editTextMisc_3 = new EditText(context);
        editTextMisc_4 = new EditText(context);
        editTextHead = new EditText(context);
        editTextShoulders = new EditText(context);
        editTextTorso = new EditText(context);
        editTextArms = new EditText(context);
        editTextRing_1 = new EditText(context);
        editTextRing_2 = new EditText(context);
        editTextWeapon_1 = new EditText(context);
        editTextWeapon_2 = new EditText(context);
        editTexts.add(editTextFace);
        editTexts.add(editTextThroat);
        editTexts.add(editTextBody);
        editTexts.add(editTextHands);
        editTexts.add(editTextWaist);
        editTexts.add(editTextFeet);
        editTexts.add(editTextMisc_1);
        editTexts.add(editTextMisc_2);
        editTexts.add(editTextMisc_3);
        editTexts.add(editTextMisc_4);
        editTexts.add(editTextHead);
        editTexts.add(editTextShoulders);
        editTexts.add(editTextTorso);
        editTexts.add(editTextArms);
        editTexts.add(editTextRing_1);
        editTexts.add(editTextRing_2);
        editTexts.add(editTextWeapon_1);
        editTexts.add(editTextWeapon_2);
        int mainTextColor=getResources().getColor(R.color.textColor);
        // Loaded once from assets and shared by every field.
        Typeface tf=Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        for(Object object : editTexts){
            EditText editText = (EditText) object;
            editText.setTypeface(tf);
            editText.setTextColor(mainTextColor);
            editText.setPadding(0, 0, 0, 0);
            editText.setBackgroundColor(getResources().getColor(R.color.transparentColor));
            editText.setGravity(Gravity.CENTER);
            AuxClass.setBlueCursor(editText);
        }
    }

    private void save(){
        ScrollingActivity.db.abrir();
        // Same size as in load, one slot per column after column 0; the loop below fills slot i
        // from the i-th EditText.
        String[] sheetSl=new String[SheetAdapterDB.NUM_COLUMNS_INVENTORY - 1];
        int i=0;
        for(Object object : editTexts){
            EditText editText = (EditText) object;
            sheetSl[i]=editText.getText().toString();
            i++;
        }
        // Writes the texts back to the same row that load read.
        ScrollingActivity.db.actualizarInventory(Sheet.row, sheetSl);
        ScrollingActivity.db.cerrar();
    }

    @SuppressLint("WrongCall")
    public void draw(){
        Log.e("Inventory","draw");
        // Runs on the UI thread via runOnUiThread in main; any exception is logged and the loop
        // simply tries again.
        SurfaceHolder holder=surface.getHolder();
        Canvas c = null;
        try {
            c = holder.lockCanvas(null);
            if(c!=null){
                // Measured only on the first successful lock; later draws reuse the cached size
                // and scales.
                if (cHeight==0&&cWidth==0){
                    cHeight=c.getHeight();
                    cWidth=c.getWidth();
                    scaleX=AuxClass.WIDTH_INVENTORY/cWidth;
                    scaleY=AuxClass.HEIGHT_INVENTORY/cHeight;
                }
                // onDraw is called directly on the locked canvas, hence the WrongCall suppression
                // above.
                surface.onDraw(c);
                holder.unlockCanvasAndPost(c);
                // Cleared only after a frame is posted, which ends the loop in main after one
                // successful draw.
                run=false;
            }
        } catch (Exception e) {
            Log.e("Inventory",e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        finishInventory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags are static state of other classes; without them the database and sheet row
        // are unavailable, so the activity closes at once.
        if(ScrollingActivity.initialized&&SheetAdapterDB.initialized){
            // Must be allocated before onResume calls load, which writes into it.
            sheetInventory=new String[SheetAdapterDB.NUM_COLUMNS_INVENTORY - 1];
            setContentView(R.layout.activity_inventory);
            Context ctxMain = getApplicationContext();
            // Loads the bitmap before the surface exists, so surfaceCreated has something to
            // paint.
            BitmapGen.loadInventory(ctxMain);
            preparaEditTexts(ctxMain);
            linearLayout=(LinearLayout) findViewById(R.id.layout0);
            frameLayout=(FrameLayout) findViewById(R.id.frameInventory);
            relLayout=(RelativeLayout) findViewById(R.id.layout1);
            surface=(MSurfaceInventory) findViewById(R.id.fullscreen_contentInventory);
            // Back-reference through which the surface forwards swipes and taps.
            surface.actividad=this;
            swiped=false;
        }else{
            Log.e("Inventory", "Main activity killed");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the draw loop in case onPause has not already done so.
        run = false;
        Log.e("Inventory","onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishInventory();
                break;
        }
        // Reports every item as handled, not only home.
        return true;
    }

    @Override
    protected void onPause() {
        // Stops the loop before saving so no further draw is posted while paused.
        run=false;
        save();
        super.onPause();
        Log.e("Inventory","onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop freed the bitmap, so it is reloaded before the surface is shown and painted
        // again.
        BitmapGen.loadInventory(getApplicationContext());
        Log.e("Inventory","onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        swiped=false;
        // layout0 is hidden on every resume.
        linearLayout.setVisibility(View.GONE);
        // Fields are filled before the loop starts; run must be true before main, or the new
        // thread exits at once.
        load();
        run=true;
        main();
        Log.e("Inventory","onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the bitmap; onDraw skips drawing while it is null or recycled.
        BitmapGen.deleteInventory();
        Log.e("Inventory","onStop");
    }

    public void swipeLeft(){
        if(!swiped){
            swiped=true;
            finishInventory();
        }
    }

    private void finishInventory(){
        // finish leads to onPause, which saves a second time with the same texts.
        run=false;
        save();
        finish();
        // Slide animation for leaving the screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void touchDown(float xt,float yt){
        float x = (float)(xt*scaleX);
        float y = (float)(yt*scaleY);
        // Every tap opens the full-version dialog, wherever it lands.
        DialogFragment newFragment = new GetFullVersionDialogFragment();
        newFragment.show(getFragmentManager(), "GetFullVersionDialogFragment");
    }
}
