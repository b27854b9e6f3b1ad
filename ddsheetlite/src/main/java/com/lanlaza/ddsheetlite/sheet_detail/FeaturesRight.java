/*
 * Edits one free-text field of the current sheet on a full-screen page: onCreate builds an
 * EditText from the intent extra "DATA", and a background thread keeps posting draw() to the UI
 * thread until a draw gets a canvas. That first draw fixes the canvas-to-reference scale (a 595 by
 * 767 space), places the EditText over the surface and paints once. touchDown maps points back
 * into that space, and it, Back and Up share one exit that deletes the bitmaps, finishes and
 * writes the text to the database row Sheet.row.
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

public class FeaturesRight extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {
    RelativeLayout.LayoutParams params;
    /**
     * Zero until the first locked canvas, so the EditText is sized and added only once.
     */
    private int cHeight = 0;
    private int cWidth = 0;
    /**
     * Keeps the polling thread looping; cleared by a successful draw and by every exit path.
     */
    boolean run = true;
    private RelativeLayout relLayout;
    /**
     * Reference units per canvas pixel; touch points are multiplied by these scales and layout
     * sizes are divided by them.
     */
    private double scaleX;
    private double scaleY = 0;
    private EditText editTextNotesRight;
    public BitmapID bitmapID = BitmapID.DETAIL_FEATURES_RIGHT;
    public MSurfaceSecondary surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static flags must be set before ScrollingActivity.db is used; otherwise the
        // activity closes without building its views.
        if (!ScrollingActivity.initialized || !SheetAdapterDB.initialized) {
            Log.e("SheetDetail", "Main activity killed");
            this.finish();
            return;
        }
        this.setContentView(R.layout.sheet_features_right);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        Typeface type = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");
        // Not attached yet; draw adds it to relLayout once the canvas size is known.
        editTextNotesRight = new EditText(getApplicationContext());
        editTextNotesRight.setTypeface(type);
        editTextNotesRight.setTextColor(getResources().getColor(R.color.plain_black));
        editTextNotesRight.setGravity(Gravity.TOP | Gravity.LEFT);
        AuxClass.setBlackCursor(editTextNotesRight);

        // Get data passed from the previous activity
        Bundle bundle = getIntent().getExtras();
        editTextNotesRight.setText(bundle.getString("DATA"));

        relLayout = (RelativeLayout) this.findViewById(R.id.relLayout);
        ///////// Sheet Surface
        this.surface =  (MSurfaceSecondary) this.findViewById(R.id.sheet_features_right);
        this.surface.actividad = this;
        // Bitmaps loaded here are released by BitmapGen.deleteDetailFeaturesRight on each exit
        // path.
        BitmapGen.loadDetailFeaturesRight(getApplicationContext());
        this.main();
    }

    private void main() {
        // Polls because the surface may have no canvas yet. Exceptions, including an interrupted
        // sleep, are logged and the loop carries on.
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
                        Log.i("Features Right", e.toString());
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
            // Null while the surface is not ready; nothing is drawn and the thread retries on its
            // next pass.
            canvas = ourHolder.lockCanvas(null);
            if(canvas!=null) {//Calculo de densidades
                if (cHeight == 0 && cWidth == 0) {
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();
                    // Example: a 1190 by 1534 canvas gives scaleX = scaleY = 0.5, so the text size
                    // is (30 - 4.2) / 0.5 = 51.6 px, the box is 760 by 880 px, and its left and
                    // top margins are 204 and 354 px.
                    scaleX = 595.0F / cWidth;
                    scaleY = 767.0F / cHeight;
                    editTextNotesRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (float)((30-14*0.3)/scaleY));
                    editTextNotesRight.setWidth((int)(380/scaleX));
                    params = new RelativeLayout.LayoutParams((int)(380/scaleX), (int)(440/scaleY));
                    params.leftMargin = (int)(102/scaleX);
                    params.topMargin = (int)(177/scaleY);
                    relLayout.addView(editTextNotesRight, params);
                }
                this.surface.onDraw(canvas);
                // Every locked canvas must be posted, or the surface stays locked.
                ourHolder.unlockCanvasAndPost(canvas);
                run = false;
            }
        } catch (Exception e){
            Log.e("Features Right", e.toString());
        }
    }

    /**
     * Opens the shared database, overwrites this field for row Sheet.row with the current text,
     * then closes it.
     */
    private void save(){
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarDetailFeaturesRight(Sheet.row, editTextNotesRight.getText().toString());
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

    /**
     * Returns a new array; both values are zero until the first draw.
     */
    @Override
    public double[] getHxHy() {
        double[] d = new double[2];
        d[0] = scaleX;
        d[1] = scaleY;
        return d;
    }

    @Override
    public void touchDown(float x, float y) {
        // With the 0.5 scales above, a touch at (400, 400) becomes (200, 200), inside the 70-510
        // by 76-690 box, and does nothing; a touch at (100, 100) becomes (50, 50) and exits.
        float xBitmap = (float)(x*scaleX);
        float yBitmap = (float)(y*scaleY);
        if(xBitmap>=70 && xBitmap<=510 && yBitmap>=76 && yBitmap<=690){//DoNothing
        } else{//Salir
            run = false;
            //Eliminar imagenes
            BitmapGen.deleteDetailFeaturesRight();
            //Salir
            finishSaveAndAnim();
        }
    }

    @Override
    public void onBackPressed() {
        run = false;
        BitmapGen.deleteDetailFeaturesRight();
        finishSaveAndAnim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                run = false;
                //Eliminar imagenes
                BitmapGen.deleteDetailFeaturesRight();
                //Salir
                this.finishSaveAndAnim();
                break;
        }
        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        run = false;
    }

    /**
     * The transition is set right after finish so it applies to this closing; save still runs
     * because finish does not end the method.
     */
    public void finishSaveAndAnim(){
        this.finish();
        overridePendingTransition(R.anim.activity_open_scale1, R.anim.activity_close_translate2);
        save();
    }

}
