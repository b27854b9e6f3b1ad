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

/**
 * Notes screen for the left treasures page. An EditText sits over a SurfaceView, with every
 * position given in a 595 x 767 design space and scaled to the canvas.
 */
public class TreasuresLeft extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

    //para acomodar el arte
    private int cHeight = 0;
    private int cWidth = 0;
    /**
     * Design units per canvas pixel. Divide design values by it to get pixels, and multiply touch
     * pixels by it to get design units. Both scales stay 0 until the first successful draw.
     */
    private double designScaleX; //595 - ancho
    private double designScaleY = 0; //767 - altura

    private EditText editTextNotesLeft;
    RelativeLayout.LayoutParams params;
    private RelativeLayout relLayout;

    public BitmapID bitmapID = BitmapID.DETAIL_TREASURES_LEFT;

    //variable para controlar el hilo
    boolean run = true;

    //surfaceview
    public MSurfaceSecondary surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //veamos si por algun motivo termino la actividad principal sin saberlo
        if (ScrollingActivity.initialized && SheetAdapterDB.initialized) {

            // inflamos el layout
            setContentView(R.layout.activity_sheet_detail_treasures);

            //colocamos la toolbar
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            //fuente
            Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

            //creamos el edittext que usaremos
            editTextNotesLeft = new EditText(getApplicationContext());
            editTextNotesLeft.setTypeface(typeface); //cambiamos la fuente
            editTextNotesLeft.setTextColor(getResources().getColor(
                    R.color.styled_textcolor));
            editTextNotesLeft.setPadding(6, 0, 0, 0); //dejamos padding al inicio en x
            editTextNotesLeft.setGravity(Gravity.TOP | Gravity.LEFT);
            AuxClass.setBlackCursor(editTextNotesLeft);

            //recibimos el intent
            Bundle iData = getIntent().getExtras();

            //colocamos la data en el editText
            String noteLeft = iData.getString("DATA");
            // getExtras() returns null when the launching intent has no extras, so callers must
            // always pass the DATA string.
            editTextNotesLeft.setText(noteLeft);

            //obtenemos el relativelayout
            relLayout = (RelativeLayout) findViewById(R.id.layout_details_treasures);

            //obtenemos el SurfaceView
            surface = (MSurfaceSecondary) findViewById(R.id.surfaceTreasures);
            surface.actividad = this;

            //cargando bitmaps
            BitmapGen.loadDetailTreasuresLeft(getApplicationContext());

            //inicializamos el hilo para el UI
            main();
        } else {
            // Reached when the main activity or the database adapter is not initialized. The
            // screen closes before any view, bitmap or thread is set up.
            Log.e("SheetDetail", "Main activity killed");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        run = false;
    }

    /**
     * finish() comes first so the pending transition applies to this close. save() can still read
     * the EditText because the activity is not yet destroyed.
     */
    public void finishSaveAndAnim() {
        finish();
        this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.push_down_out); //animacion
        save(); //guardar
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the home arrow and an outside touch: stop the loop, release the
        // bitmaps, then close and save.
        run = false;
        // usamos esto para detener el otro hilo (no es necesario, solo let it be)
        BitmapGen.deleteDetailTreasuresLeft();
        finishSaveAndAnim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, but every item is reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home: // ID que devuelve cuando se presiona la flecha
                run = false;
                // usamos esto para detener el otro hilo
                BitmapGen.deleteDetailTreasuresLeft();
                finishSaveAndAnim();
                break;
        }
        return true;
    }

    /*Aqui tenemos el hilo principal del UI*/
    private void main() {
        // Posts draw() every 800 ms until run is false. draw() clears run after its first posted
        // frame, so the loop normally ends after one frame; while the surface has no canvas it
        // keeps retrying.
        Thread th = new Thread() {
            public void run() {
                while (run) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw(); //dibujar cada parte de la hoja
                            }
                        });

                        Thread.sleep(800);

                    } catch (Exception e) {
                        // Any exception, including an interrupted sleep, is only logged and the
                        // loop continues.
                        Log.i("Treasures Left", e.toString());
                    }
                }
            }
        };

        th.start();
    }

    /**
     * Writes the notes to row Sheet.row between abrir() and cerrar(), on the UI thread.
     */
    private void save() {
        //guardar las notas en DB
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarDetailTreasuresLeft(Sheet.row, editTextNotesLeft.getText().toString());
        ScrollingActivity.db.cerrar();
    }

    /**
     * The annotation allows the direct surface.onDraw(canvas) call below.
     */
    @SuppressLint("WrongCall")
    public void draw() {
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT); //liberamos el canal alfa
        try {
            // Null until the surface is ready. Then nothing is drawn and run stays true, so the
            // worker tries again.
            Canvas canvas = holder.lockCanvas(null);
            if (canvas != null) {

                // The zero sizes act as a run-once flag. Several queued draws can arrive before
                // run turns false, and the EditText must be added only once.
                if (cHeight == 0 && cWidth == 0) {

                    //se recibe el canvas con los valores de cada pixel en cada dimension
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();

                    //escala para dibujar en el contenedor de 595 x 767
                    designScaleX = 595 / (float) cWidth;
                    designScaleY = 767 / (float) cHeight;

                    //dibujamos el edittext
                    editTextNotesLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((30 - 11 * 0.4) / designScaleY));
                    editTextNotesLeft.setWidth((int) (376 / designScaleX));

                    // Box of 376 x 345 design units, placed at (104, 233) below.
                    params = new RelativeLayout.LayoutParams((int) (376 / designScaleX),
                            (int) (345 / designScaleY)); //se elige el width y height con los pixeles que quedaran interiores (sin bordes)

                    //movimiento a los world coordinates 595 x 767
                    params.leftMargin = (int) (104 / designScaleX);
                    params.topMargin = (int) (233 / designScaleY);

                    //agregamos el editText a la situacion
                    relLayout.addView(editTextNotesLeft, params);
                }

                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);

                // usamos esto para dar a entender que el hilo debe finalizar (no es necesario, pero let it be)
                run = false;
            }
        } catch (Exception e) {
            Log.e("Treasures Left", e.toString());
        }
    }

    /*Para dibujar cada parte de la hoja*/
    @Override
    public double[] getHxHy() {
        // Both values are 0 before the first draw.
        return new double[]{designScaleX, designScaleY};
    }

    @Override
    public BitmapID getBitmapID() {
        return bitmapID;
    }

    @Override
    public int[] getPuntitos() {
        return null;
    }

    @Override
    public void touchDown(float x, float y) {
        // coordenadas tactiles
        float pX = (float) (x * designScaleX);
        float pY = (float) (y * designScaleY);

        //si no toca nada se regresa
        if ((pX < 69 || pX > 520) || (pY < 143 || pY > 690)) {
            run = false;
            // usamos esto para detener el hilo
            BitmapGen.deleteDetailTreasuresLeft();
            finishSaveAndAnim();
        }
    }

    @Override
    public int[] getPosicInicPunto1() {
        return null;
    }
}
