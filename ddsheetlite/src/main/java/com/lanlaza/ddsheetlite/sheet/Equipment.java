/*
 * Shows an editing screen for five signed integer fields and one multi-line notes field over a
 * drawn sheet image, and saves them on exit. onCreate fills the fields from the "DATA" string
 * array of the launching intent, loads the equipment bitmap and starts a thread that posts draw to
 * the UI thread every 800 ms. The first draw with a ready canvas fixes scale factors against a 595
 * by 767 reference space, places the fields and stops the loop. Back, home and touches outside the
 * sheet area all free the bitmap and call finishSaveAndAnim, which closes the screen and writes
 * the fields through actualizarSheetEquipment.
 */
package com.lanlaza.ddsheetlite.sheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

import java.util.ArrayList;

public class Equipment extends AppCompatActivity implements
        KeyEvent.Callback, TouchablePainted {

    public BitmapID bitmapID = BitmapID.EQUIPMENT;
    /**
     * Both factors stay 0 until the first successful draw, so getHxHy and touchDown see zeros
     * before then.
     */
    private double scaleY = 0,scaleX;
    public MSurfaceSecondary surface;

    private RelativeLayout relLayout;
    /**
     * Keeps the redraw loop in main alive; draw clears it after posting a frame, and every exit
     * path clears it too.
     */
    boolean run = true;
    /**
     * Untyped list holding only the five numeric fields in data order, so every use casts to
     * EditText. The notes field is kept apart in editTextNotas and handled on its own in draw and
     * save.
     */
    private ArrayList editTexts = new ArrayList();
    /**
     * data[0] to data[4] fill the list fields and data[5] fills the notes.
     */
    private String[] data = new String[6];
    private EditText editTextCP, editTextSP, editTextEP, editTextGP,
            editTextPP, editTextNotas;

    /**
     * Runs on a new thread and keeps posting draw until run is false, sleeping 800 ms between
     * posts. Exceptions, including an interrupted sleep, are logged and the loop goes on.
     */
    private void main(){
        Thread t = new Thread(){
            @Override
            public void run(){
                //Run while thread is active
                while(run)
                {
                    try
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });
                        Thread.sleep(800);
                    }catch(Exception e)
                    {
                        Log.i("Equipment", e.toString());
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Passes Sheet.row, the five list fields in order and then the notes, with abrir called before
     * and cerrar after; this argument order must match the data order.
     */
    private void save(){
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetEquipment(Sheet.row,((EditText)editTexts.get(0)).getText().toString(),
                ((EditText)editTexts.get(1)).getText().toString(),((EditText)editTexts.get(2)).getText().toString(),
                ((EditText)editTexts.get(3)).getText().toString(),((EditText)editTexts.get(4)).getText().toString(),editTextNotas.getText().toString());
        ScrollingActivity.db.cerrar();
    }

    @SuppressLint("WrongCall")
    public void draw(){
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        Canvas canvas;
        try{
            // lockCanvas gives null while the surface is not ready; then nothing is drawn, run
            // stays true and the loop retries 800 ms later.
            canvas = holder.lockCanvas(null);
            if(canvas != null)
            {
                // Layout happens only once, because cHeight and cWidth are 0 only before the first
                // measured canvas; later calls just redraw.
                if(cHeight == 0 && cWidth == 0)
                {
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();
                    // Reference space is fixed at 595 by 767. For example, a canvas 1190 px wide
                    // gives scaleX 0.5, so the left margin 103 becomes 206 px and the width 122
                    // becomes 244 px.
                    scaleX = 595.0f / cWidth;
                    scaleY = 767.0f / cHeight;
                    // The five numeric fields stack in one column at left 103 with tops 213, 286,
                    // 357, 430 and 503, each 122 by 60 units with 26-unit text.
                    params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(60/scaleY));
                    params.leftMargin = (int)(103/scaleX);
                    params.topMargin = (int)(213/scaleY);
                    ((EditText)editTexts.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
                    relLayout.addView((EditText)editTexts.get(0), params);

                    params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(60/scaleY));
                    params.leftMargin = (int)(103/scaleX);
                    params.topMargin = (int)(286/scaleY);
                    ((EditText)editTexts.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
                    relLayout.addView((EditText)editTexts.get(1), params);

                    params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(60/scaleY));
                    params.leftMargin = (int)(103/scaleX);
                    params.topMargin = (int)(357/scaleY);
                    ((EditText)editTexts.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
                    relLayout.addView((EditText)editTexts.get(2), params);

                    params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(60/scaleY));
                    params.leftMargin = (int)(103/scaleX);
                    params.topMargin = (int)(430/scaleY);
                    ((EditText)editTexts.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
                    relLayout.addView((EditText)editTexts.get(3), params);

                    params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(60/scaleY));
                    params.leftMargin = (int)(103/scaleX);
                    params.topMargin = (int)(503/scaleY);
                    ((EditText)editTexts.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
                    relLayout.addView((EditText)editTexts.get(4), params);


                    // Notes text size is 31 minus 0.35 times 15, which is 25.75 reference units,
                    // divided by scaleY; with scaleY 0.5 this gives 51.5 px.
                    editTextNotas.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (((float)31 - 0.35 * 15) / scaleY));
                    editTextNotas.setWidth((int)(338 / scaleX));
                    // Notes box is 340 by 350 units at left 234 and top 206, to the right of the
                    // numeric column.
                    params = new RelativeLayout.LayoutParams((int)(340/scaleX), (int)(350/scaleY));
                    params.leftMargin = (int)(234/scaleX);
                    params.topMargin = (int)(206/scaleY);
                    relLayout.addView(editTextNotas, params);
                }
                // Paints the sheet onto the locked canvas and posts it; run is cleared only after
                // a frame was actually posted.
                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                run = false;

            }
        }
        catch(Exception e)
        {
            Log.e("Equipment", e.toString());
        }
    }

    RelativeLayout.LayoutParams params;
    private int cHeight = 0,cWidth = 0;
    /**
     * Hides the soft keyboard for the focused view so it does not stay open, then requests finish
     * with a slide transition and saves while the field views are still in memory.
     */
    public void finishSaveAndAnim() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager=(InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right3);
        save();
    }

    @Override
    public BitmapID getBitmapID() {
        return bitmapID;
    }

    /**
     * Returns the factors in x, y order; both are 0 until draw has measured the canvas.
     */
    @Override
    public double[] getHxHy() {
        return new double[]{scaleX, scaleY};
    }

    /**
     * Both point queries return null here.
     */
    @Override
    public int[] getPuntitos() {
        return null;
    }
    @Override
    public int[] getPosicInicPunto1() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, using the same exit path as back; true is returned for
        // every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                run = false;
                BitmapGen.deleteEquimpent();
                finishSaveAndAnim();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static flags must be set; otherwise the screen logs and closes at once instead of
        // using uninitialised state.
        if(ScrollingActivity.initialized && SheetAdapterDB.initialized)
        {
            setContentView(R.layout.activity_class);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);


            Intent callerIntent = getIntent();
            Bundle packageFromCaller = callerIntent.getExtras();
            // The array needs at least six entries: five for the list fields and one for the
            // notes.
            data = packageFromCaller.getStringArray("DATA");

            Context context = this.getApplicationContext();

            editTextCP = new EditText(context);
            editTextSP = new EditText(context);
            editTextEP = new EditText(context);
            editTextGP = new EditText(context);
            editTextPP = new EditText(context);

            editTexts.add(editTextCP);
            editTexts.add(editTextSP);
            editTexts.add(editTextEP);
            editTexts.add(editTextGP);
            editTexts.add(editTextPP);

            Typeface robotoTypeFace = Typeface.createFromAsset(getAssets(),"DroidSerif-Regular.ttf");
            int i = 0;
            for(Object o : editTexts)
            {
                EditText toExp = ((EditText)o);
                toExp.setTypeface(robotoTypeFace);
                toExp.setBackgroundColor(getResources().getColor(R.color.sheetMyBlue));

                toExp.setTextColor(getResources().getColor(R.color.border1));
                // Numeric fields accept signed whole numbers only.
                toExp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                toExp.setPadding(0, 0, 0, 0);
                toExp.setGravity(Gravity.CENTER);
                AuxClass.setBlackCursor(toExp);
                toExp.setText(data[i]);
                i++;
            }

            // Notes field gets no background colour; its top-left gravity and 6 px left padding
            // suit multi-line text.
            editTextNotas = new EditText(context);
            editTextNotas.setTypeface(robotoTypeFace);

            editTextNotas.setTextColor(getResources().getColor(R.color.border1));
            editTextNotas.setPadding(6, 0, 0, 0);
            editTextNotas.setGravity(Gravity.TOP | Gravity.LEFT);
            // i is 5 after the loop over the five list fields, so the notes take data[5].
            editTextNotas.setText(data[i]);
            AuxClass.setBlackCursor(editTextNotas);

            relLayout = findViewById(R.id.relativeLayout);
            surface = findViewById(R.id.surface);
            // Links the surface to this activity before the draw loop starts.
            surface.actividad = this;
            // The bitmap is loaded before main starts drawing; each exit path frees it with
            // BitmapGen.deleteEquimpent.
            BitmapGen.loadEquipment(getApplicationContext());
            main();

            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else
        {
            Log.e("Sheet", "Main activity killed");
            finish();
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops the redraw loop even when the activity is destroyed without going through an exit
        // path.
        run = false;
    }
    @Override
    public void onBackPressed(){
        run = false;
        BitmapGen.deleteEquimpent();
        finishSaveAndAnim();
    }
    @Override
    public void touchDown(float x, float y) {
        float xP, yP;
        // Converts touch coordinates from canvas pixels into reference units by multiplying by the
        // scale factors.
        xP = (float)(x * scaleX);
        yP = (float)(y * scaleY);

        // Touches inside x 55 to 543 and y 170 to 609 are ignored, and any other touch closes the
        // screen. For example, with scaleX 0.5 a tap at x 60 gives xP 30, below 55, so it exits
        // and saves.
        if(!(xP < 55 || yP < 170 || xP > 543 || yP > 609))
            return;
        run = false;
        BitmapGen.deleteEquimpent();
        finishSaveAndAnim();
    }

}
