/*
 * Shows an editing screen with six single-line text fields placed over a drawn sheet image, and
 * writes their contents back when the screen closes. onCreate builds and styles the fields from
 * the "DATA" string array in the launching intent, loads the bitmap through BitmapGen and starts a
 * background thread that posts draw to the UI thread every 800 ms. The first draw that gets a
 * canvas measures it, derives scale factors, places the fields over the image and stops the loop.
 * Back, the home button and a touch outside the sheet area each stop the loop, free the bitmap and
 * call finishSaveAndAnim, which closes the activity and saves.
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

/**
 * Implementing TouchablePainted lets the surface ask for the bitmap id and the scale factors, and
 * hand touches to touchDown.
 */
public class Class extends AppCompatActivity implements
        KeyEvent.Callback, TouchablePainted{

    public BitmapID bitmapID = BitmapID.CLASS;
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
     * Position matters: indexes 0 to 5 match the order of the intent data, the layout slots in
     * draw and the arguments passed to actualizarSheetClass.
     */
    public ArrayList<EditText> editTexts = new ArrayList();
    private String[] data = new String[6];
    private EditText editTextClass, editTextBackground, editTextPlayer, editTextRace, editTextAlignment,
            editTextExperience;

    /**
     * Runs on a new thread and keeps posting draw until run is false, sleeping 800 ms between
     * posts. Exceptions, including an interrupted sleep, are logged and the loop goes on.
     */
    private void main(){
        Thread t = new Thread(){
            @Override
            public void run(){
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
                        Log.i("Class", e.toString());
                    }
                }
            }
        };
        t.start();
    }
    /**
     * Reads the six fields in list order and passes them with Sheet.row to actualizarSheetClass,
     * with abrir called before and cerrar after.
     */
    private void save(){
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetClass(Sheet.row,editTexts.get(0).getText().toString(),
                editTexts.get(1).getText().toString(),editTexts.get(2).getText().toString(),
                editTexts.get(3).getText().toString(),editTexts.get(4).getText().toString(),
                editTexts.get(5).getText().toString());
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
                    // Each factor is reference units per canvas pixel, so dividing a reference
                    // coordinate by it gives canvas pixels. For example, if x_pixels were twice
                    // cWidth, scaleX is 2 and the left margin 550 becomes 275 px.
                    scaleX = x_pixels / cWidth;
                    scaleY = y_pixels / cHeight;

                    // Shared field box of 216 by 48 reference units, converted to canvas pixels.
                    int hor = (int)(216 / scaleX);
                    int ver = (int)(48 / scaleY);
                    for(EditText toResize : editTexts)
                    {
                        // Text height of 24 reference units, half the 48-unit box height, scaled
                        // vertically.
                        toResize.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(24 / scaleY));
                    }
                    // Fields form two rows of three at tops 492 and 564 and lefts 28, 295 and 550;
                    // the first column is 10 px wider than the others.
                    params = new RelativeLayout.LayoutParams(hor + 10, ver);

                    params.leftMargin = (int)(28/scaleX);
                    params.topMargin = (int)(492/scaleY);
                    relLayout.addView(editTexts.get(0), params);

                    params = new RelativeLayout.LayoutParams(hor, ver);
                    params.leftMargin = (int)(295/scaleX);
                    params.topMargin = (int)(492/scaleY);
                    relLayout.addView(editTexts.get(1), params);

                    params = new RelativeLayout.LayoutParams(hor, ver);
                    params.leftMargin = (int)(550/scaleX);
                    params.topMargin = (int)(492/scaleY);
                    relLayout.addView(editTexts.get(2), params);

                    params = new RelativeLayout.LayoutParams(hor + 10, ver);
                    params.leftMargin = (int)(28/scaleX);
                    params.topMargin = (int)(564/scaleY);
                    relLayout.addView(editTexts.get(3), params);

                    params = new RelativeLayout.LayoutParams(hor, ver);
                    params.leftMargin = (int)(295/scaleX);
                    params.topMargin = (int)(564/scaleY);
                    relLayout.addView(editTexts.get(4), params);

                    params = new RelativeLayout.LayoutParams(hor, ver);
                    params.leftMargin = (int)(550/scaleX);
                    params.topMargin = (int)(564/scaleY);
                    relLayout.addView(editTexts.get(5), params);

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
            Log.e("Class", e.toString());
        }
    }
    RelativeLayout.LayoutParams params;
    private int cHeight = 0,cWidth = 0;

    /**
     * Hides the soft keyboard for whichever view has focus so it does not stay open after the
     * screen closes, then requests finish with a slide transition and saves while the field views
     * are still in memory.
     */
    public void finishSaveAndAnim() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager=(InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right2);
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
                BitmapGen.deleteClass();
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
            // The array needs at least six strings; data[0] to data[5] fill the fields in list
            // order.
            data = packageFromCaller.getStringArray("DATA");

            Context context = this.getApplicationContext();
            int btColor = getResources().getColor(R.color.sheetMyBlue);
            int txtColor = getResources().getColor(R.color.border1);


            editTextClass = new EditText(context);
            editTextBackground = new EditText(context);
            editTextPlayer = new EditText(context);
            editTextRace = new EditText(context);
            editTextAlignment = new EditText(context);
            editTextExperience = new EditText(context);
            editTexts.add(editTextClass);
            editTexts.add(editTextBackground);
            editTexts.add(editTextPlayer);
            editTexts.add(editTextRace);
            editTexts.add(editTextAlignment);
            editTexts.add(editTextExperience);

            Typeface robotoTypeFace = Typeface.createFromAsset(getAssets(),"DroidSerif-Regular.ttf");
            int i = 0;
            for(EditText toBasic : editTexts) {
                toBasic.setTypeface(robotoTypeFace);
                toBasic.setBackgroundColor(btColor);
                toBasic.setTextColor(txtColor);
                toBasic.setPadding(0, 0, 0, 0);

                toBasic.setGravity(Gravity.CENTER);
                AuxClass.setBlackCursor(toBasic);
                toBasic.setText(data[i]);
                i++;
            }
            // The sixth field accepts decimal numbers only.
            editTexts.get(5).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            relLayout = findViewById(R.id.relativeLayout);
            surface = findViewById(R.id.surface);
            // Links the surface to this activity before the draw loop starts.
            surface.actividad = this;
            // The bitmap is loaded before main starts drawing; each exit path frees it with
            // BitmapGen.deleteClass.
            BitmapGen.loadClass(getApplicationContext());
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
        BitmapGen.deleteClass();
        finishSaveAndAnim();
    }


    @Override
    public void touchDown(float x, float y) {
        // Converts touch coordinates from canvas pixels into reference units by multiplying by the
        // scale factors.
        float xP, yP;
        xP = (float)(x * scaleX);
        yP = (float)(y * scaleY);

        // Touches inside the sheet rectangle, x 3 to 845 and y 305 to 660, are ignored, and any
        // other touch closes the screen. For example, with scaleY 1 a tap at y 200 gives yP 200,
        // below 305, so it exits and saves.
        if(!(xP < 3 || yP < 305 || xP > 845 || yP > 660))
            return;
        run = false;
        BitmapGen.deleteClass();
        finishSaveAndAnim();
    }
}
