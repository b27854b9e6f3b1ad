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
 * Notes screen for the right treasures page. It shares the layout with the left page; only the box
 * position, the touch area and the exit animation differ.
 */
public class TreasuresRight extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

    //para acomodar el arte
    private int cHeight = 0;
    private int cWidth = 0;
    /**
     * Design units per canvas pixel. Divide design values by it for pixels, multiply touch pixels
     * by it for design units. Both stay 0 until the first successful draw.
     */
    private double designScaleX; //595 - ancho
    private double designScaleY = 0; //767 - altura

    private EditText editTextNotesRight;
    RelativeLayout.LayoutParams params;
    private RelativeLayout relLayout;

    public BitmapID bitmapID = BitmapID.DETAIL_TREASURES_RIGHT;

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
            editTextNotesRight = new EditText(getApplicationContext());
            editTextNotesRight.setTypeface(typeface);
            editTextNotesRight.setTextColor(getResources().getColor(
                    R.color.styled_textcolor));
            editTextNotesRight.setGravity(Gravity.TOP | Gravity.LEFT);
            AuxClass.setBlackCursor(editTextNotesRight);

            //recibimos el intent
            Bundle iData = getIntent().getExtras();

            //colocamos la data en el editText
            String noteRight = iData.getString("DATA");
            // getExtras() returns null when the launching intent has no extras, so callers must
            // always pass the DATA string.
            editTextNotesRight.setText(noteRight);

            //obtenemos el relativelayout
            relLayout = (RelativeLayout) findViewById(R.id.layout_details_treasures);

            //obtenemos el SurfaceView
            surface = (MSurfaceSecondary) findViewById(R.id.surfaceTreasures);
            surface.actividad = this;

            //cargando bitmaps
            BitmapGen.loadDetailTreasuresRight(getApplicationContext());

            //inicializamos el hilo para el UI
            main();
        } else {
            // Reached when the main activity or the database adapter is not initialized. Nothing
            // else has been set up at this point.
            Log.e("SheetDetail", "Main activity killed");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        run = false;
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the home arrow and an outside touch: stop the loop, release the
        // bitmaps, then close and save.
        run = false;
        // usamos esto para detener el otro hilo (no es necesario, solo let it be)
        BitmapGen.deleteDetailTreasuresRight();
        finishSaveAndAnim();
    }

    /*Aqui tenemos el hilo principal del UI*/
    private void main() {
        // Posts draw() every 800 ms until run is false. draw() clears run after its first posted
        // frame; while the surface has no canvas the loop keeps retrying.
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
                        Log.i("Treasures Right", e.toString());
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
        ScrollingActivity.db.actualizarDetailTreasuresRight(Sheet.row, editTextNotesRight.getText().toString());
        ScrollingActivity.db.cerrar();
    }

    @SuppressLint("WrongCall")
    public void draw() {
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT); //liberamos el canal alfa
        try {
            // Null until the surface is ready, leaving run true so the worker retries.
            Canvas canvas = holder.lockCanvas(null);
            if (canvas != null) {

                // The zero sizes act as a run-once flag, so queued extra draws never add the
                // EditText twice.
                if (cHeight == 0 && cWidth == 0) {

                    //se recibe el canvas con los valores de cada pixel en cada dimension
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();

                    //escala para dibujar en el contenedor de 595 x 767
                    designScaleX = 595 / (float) cWidth;
                    designScaleY = 767 / (float) cHeight;

                    //dibujamos el edittext
                    editTextNotesRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((30 - 11 * 0.4) / designScaleY));
                    editTextNotesRight.setWidth((int) (376 / designScaleX));

                    // Box of 376 x 349 design units at (101, 225). There is no left padding,
                    // unlike the left page.
                    params = new RelativeLayout.LayoutParams((int) (376 / designScaleX),
                            (int) (349 / designScaleY)); //se elige el width y height con los pixeles que quedaran interiores (sin bordes)

                    //movimiento a los world coordinates 595 x 767
                    params.leftMargin = (int) (101 / designScaleX);
                    params.topMargin = (int) (225 / designScaleY);

                    //agregamos el editText a la situacion
                    relLayout.addView(editTextNotesRight, params);
                }

                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);

                // usamos esto para dar a entender que el hilo debe finalizar (no es necesario, pero let it be)
                run = false;
            }
        } catch (Exception e) {
            Log.e("Treasures Right", e.toString());
        }
    }

    public void finishSaveAndAnim() {
        // finish() comes first so the transition applies to this close. The EditText is still
        // readable for save().
        finish();
        this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.no_move); //animacion
        save(); //guardar
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, but every item is reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home: // ID que devuelve cuando se presiona la flecha
                run = false;
                // usamos esto para detener el otro hilo
                BitmapGen.deleteDetailTreasuresRight();
                finishSaveAndAnim();
                break;
        }
        return true;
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
        if (pX > 580 || (pY < 76 || pY > 690)) {

            run = false;
            // usamos esto para detener el hilo
            BitmapGen.deleteDetailTreasuresRight();
            finishSaveAndAnim();
        }
    }

    @Override
    public int[] getPosicInicPunto1() {
        return null;
    }
}
