/*
 * Edits the current sheet's name on a full-screen page: onCreate builds a centred EditText from
 * the intent extra "NAME", and a background thread keeps posting draw() to the UI thread until a
 * draw gets a canvas. That first draw computes the scale to a 595 by 767 reference space, places
 * the EditText over the surface and paints once. Touches outside a horizontal band, Back and Up
 * all stop the loop, delete the bitmaps, finish and save the name for row Sheet.row.
 */
package com.lanlaza.ddsheetlite.sheet_detail;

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

import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

public class Name extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

    RelativeLayout.LayoutParams params;
    private int cHeight = 0;
    private int cWidth = 0;
    /**
     * Keeps the polling thread looping; cleared by a successful draw and by every exit path.
     */
    boolean run = true;
    private RelativeLayout relLayout;
    /**
     * Reference units per canvas pixel; zero until the first draw.
     */
    private double scaleX;
    private double scaleY = 0;
    private EditText editText;
    public BitmapID bitmapID = BitmapID.DETAIL_NAME;
    public MSurfaceSecondary surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static flags must be set before ScrollingActivity.db is used; otherwise the
        // activity closes at once.
        if (!ScrollingActivity.initialized || !SheetAdapterDB.initialized) {
            Log.e("SheetDetail", "Main activity killed");
            this.finish();
            return;
        }

        // Uses the same layout and surface id as the features page; only the EditText setup and
        // saved column differ.
        this.setContentView(R.layout.sheet_features_right);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        Typeface type = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");
        // Not attached yet; draw adds it once the canvas size is known.
        editText = new EditText(getApplicationContext());
        editText.setTypeface(type);
        editText.setBackgroundColor(getResources().getColor(R.color.tan_linen));
        editText.setTextColor(getResources().getColor(R.color.plain_black));
        editText.setGravity(Gravity.CENTER);
        editText.setPadding(0, 0, 0, 0);
        AuxClass.setBlackCursor(editText);
        // Get data passed from the previous activity
        Bundle bundle = getIntent().getExtras();
        editText.setText(bundle.getString("NAME"));
        relLayout = (RelativeLayout) this.findViewById(R.id.relLayout);
        ///////// Sheet Name
        this.surface =  (MSurfaceSecondary) this.findViewById(R.id.sheet_features_right);
        this.surface.actividad = this;
        // Released by BitmapGen.deleteDetailName on each exit path.
        BitmapGen.loadDetailName(getApplicationContext());
        this.main();
    }

    private void main() {
        // Each pass posts draw() to the UI thread; exceptions are logged and the loop continues
        // until run is cleared.
        Thread thr = new Thread() {
            public void run() {
                while (run){
                    try{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });
                        Thread.sleep(800); // ~1 frame per second
                    }catch(Exception e){
                        Log.i("Name", e.toString());
                    }
                }
            }
        };
        thr.start();
    }

    @SuppressLint("WrongCall")
    public void draw(){
        SurfaceHolder ourHolder = surface.getHolder();
        ourHolder.setFormat(PixelFormat.TRANSPARENT);
        Canvas canvas = null;
        try {
            // Null while the surface is not ready, so the next pass retries.
            canvas = ourHolder.lockCanvas(null);
            if(canvas!=null) {//Calculo de densidades
                if (cHeight == 0 && cWidth == 0) {
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();
                    // Example: a 1190 by 1534 canvas gives scales of 0.5, so the box is 944 by 226
                    // px at margins 112 and 640, and the text size is 64 px; the int cast
                    // truncates fractional sizes.
                    scaleX = 595.0F / cWidth;
                    scaleY = 767.0F / cHeight;
                    params = new RelativeLayout.LayoutParams((int)(472/scaleX), (int)(113/scaleY));
                    params.leftMargin = (int)(56/scaleX);
                    params.topMargin = (int)(320/scaleY);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32/scaleY));
                    relLayout.addView(editText, params);
                }
                this.surface.onDraw(canvas);
                // Every locked canvas must be posted; after that one frame the polling thread
                // stops.
                ourHolder.unlockCanvasAndPost(canvas);
                run = false;
            }
        } catch (Exception e){
            Log.e("Name", e.toString());
        }
    }

    /**
     * Opens the shared database, stores the name for row Sheet.row, then closes it.
     */
    private void save(){
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetName(Sheet.row, editText.getText().toString());
        ScrollingActivity.db.cerrar();
    }

    @Override
    public int[] getPuntitos() {
        return null;
    }

    @Override
    public int[] getPosicInicPunto1() {
        return null;
    }

    @Override
    public BitmapID getBitmapID() {
        return bitmapID;
    }

    @Override
    public double[] getHxHy() {
        // Fresh array of the two scales, zero before the first draw.
        double[] d = new double[2];
        d[0] = scaleX;
        d[1] = scaleY;
        return d;
    }

    @Override
    public void touchDown(float x, float y) {
        // Only y is tested. With 0.5 scales, a touch at (1000, 600) becomes (500, 300), inside the
        // 250-470 band, and stays; (100, 1200) gives y = 600 and exits.
        float xBitmap = (float)(x*scaleX);
        float yBitmap = (float)(y*scaleY);
        if(yBitmap>=250 && yBitmap<=470){//DoNothing
        } else{//Salir
            run = false;
            //Eliminar imagenes
            BitmapGen.deleteDetailName();
            //Salir
            finishSaveAndAnim();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                run = false;
                //Eliminar imagenes
                BitmapGen.deleteDetailName();
                //Salir
                this.finishSaveAndAnim();
                break;
        }
        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    public void onBackPressed() {
        run = false;
        BitmapGen.deleteDetailName();
        finishSaveAndAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread when the activity is destroyed by any other route.
        run = false;
    }

    /**
     * The transition follows finish so it applies to this closing; save still runs afterwards.
     */
    public void finishSaveAndAnim(){
        this.finish();
        overridePendingTransition(R.anim.activity_open_scale1, R.anim.activity_close_translate1);
        save();
    }
}
