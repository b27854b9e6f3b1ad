/*
 * Shows one sheet page as a painted surface with seven editable fields laid over it, and saves the
 * field texts and six toggle values back to the database when the page is left. onCreate builds
 * the fields from the intent's DATA and PUNTITOS extras, loads the page bitmap and starts the
 * redraw loop in main(). draw() runs on the UI thread, and on its first successful frame it sizes
 * and places the fields against a 595 x 767 reference layout. touchDown maps touches into that
 * reference space, closes the page on a touch outside the border, or flips one toggle and
 * repaints. Every exit path stops the loop, releases the bitmap and calls finishSaveAndAnim().
 */
package com.lanlaza.ddsheetlite.sheet;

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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

import java.util.ArrayList;

public class Armor extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

    /**
     * Both stay 0 until the first canvas is locked, so they double as a "fields not yet laid out"
     * marker in draw().
     */
    private int cHeight = 0;
    private int cWidth = 0;
    boolean run = true;
    /**
     * Reference units per screen pixel on each axis. Multiplying a touch by them gives reference
     * units, and dividing a reference size by them gives pixels. Both are 0 until the first draw.
     */
    private double scaleX, scaleY = 0;

    public MSurfaceSecondary surface;
    public BitmapID bitmapID = BitmapID.ARMOR;

    private RelativeLayout relLayout;

    private EditText editTextArmor, editTextInitiative, editTextSpeed, editTextMaxHitPoints,
            editTextCurrentHitPoints, editTextTemporaryHitPoints, editTextHitDice;

    /**
     * Field texts from the DATA extra, in the same order as editTexts.
     */
    private String[] data;

    /**
     * The order is the contract: index 0..6 picks each field's placement in draw() and its
     * argument position in save().
     */
    public ArrayList editTexts = new ArrayList();

    /**
     * Six toggle values, replaced in onCreate by the parsed PUNTITOS extra and flipped one index
     * at a time by touchDown.
     */
    public int[] puntitos = new int[6];

    public Armor() {
        // A placeholder only; onCreate replaces it with the array from the intent.
        data = new String[7];
    }

    // Retries drawing every 800 ms until draw() gets a canvas and clears run
    private void main() {
        Thread t;
        t = new Thread() {
            @Override
            public void run() {
                while (run) {
                    try {
                        // The work is posted to the UI thread because draw() adds views to
                        // relLayout, which only that thread may do; the background thread only
                        // paces the retries.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });
                        Thread.sleep(800);
                    } catch (Exception e) {
                        Log.i("Armor", e.toString());
                    }
                }
            }
        };
        t.start();

    }

    /**
     * Writes the seven field texts, in list order, plus the toggles encoded by AuxClass into row
     * Sheet.row. The database is opened just for this write and closed again.
     */
    private void save() {
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetArmor(Sheet.row,
                ((EditText) editTexts.get(0)).getText().toString(),
                ((EditText) editTexts.get(1)).getText().toString(),
                ((EditText) editTexts.get(2)).getText().toString(),
                ((EditText) editTexts.get(3)).getText().toString(),
                ((EditText) editTexts.get(4)).getText().toString(),
                ((EditText) editTexts.get(5)).getText().toString(),
                ((EditText) editTexts.get(6)).getText().toString(),
                AuxClass.getPuntitosFromArray(puntitos));
        ScrollingActivity.db.cerrar();
    }

    RelativeLayout.LayoutParams params;

    @SuppressLint("WrongCall")
    public void draw() {
        Log.e("Armor", "draw");
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        Canvas canvas;
        try {
            // lockCanvas returns null while the surface is not ready; nothing then happens, run
            // stays true and the loop tries again.
            canvas = holder.lockCanvas(null);
            if (canvas != null) {

                // Runs once, on the first locked canvas. Example: a 1190 x 1534 canvas gives
                // scaleX = 595/1190 = 0.5 and scaleY = 0.5, so field 0 becomes 150 x 122 px at
                // margins 182, 118 with 64 px text.
                if (cHeight == 0 && cWidth == 0) {
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();
                    scaleX = 595f / cWidth;
                    scaleY = 767f / cHeight;

                    params = new RelativeLayout.LayoutParams(
                            (int) (75 / scaleX), (int) (61 / scaleY));
                    params.leftMargin = (int) (91 / scaleX);
                    params.topMargin = (int) (59 / scaleY);
                    ((EditText) editTexts.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(0)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (80 / scaleX), (int) (74 / scaleY));
                    params.leftMargin = (int) (252 / scaleX);
                    params.topMargin = (int) (62 / scaleY);
                    ((EditText) editTexts.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(1)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (80 / scaleX), (int) (74 / scaleY));
                    params.leftMargin = (int) (415 / scaleX);
                    params.topMargin = (int) (62 / scaleY);
                    ((EditText) editTexts.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(2)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (243 / scaleX), (int) (34 / scaleY));
                    params.leftMargin = (int) (253 / scaleX);
                    params.topMargin = (int) (215 / scaleY);
                    ((EditText) editTexts.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(3)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (300 / scaleX), (int) (74 / scaleY));
                    params.leftMargin = (int) (144 / scaleX);
                    params.topMargin = (int) (267 / scaleY);
                    ((EditText) editTexts.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(4)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (270 / scaleX), (int) (59 / scaleY));
                    params.leftMargin = (int) (154 / scaleX);
                    params.topMargin = (int) (423 / scaleY);
                    ((EditText) editTexts.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(5)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (132 / scaleX), (int) (32 / scaleY));
                    params.leftMargin = (int) (129 / scaleX);
                    params.topMargin = (int) (552 / scaleY);
                    ((EditText) editTexts.get(6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(6)), params);
                }

                // The surface paints the page, then the canvas is posted to the screen.
                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);

                // One finished frame ends this redraw loop; touchDown starts a new one when a
                // repaint is needed.
                run = false;
            }
        } catch (Exception e) {
            // The exception is logged and run stays true, so the loop retries the frame.
            Log.e("Armor", e.toString());
        }
    }

    /**
     * Hides the soft keyboard if a view has focus, then finishes with a custom transition. save()
     * comes after finish(), which only schedules closing, so the fields can still be read.
     */
    public void finishSaveAndAnim(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.not_move, R.anim.not_move2);
        save();
    }

    @Override
    public BitmapID getBitmapID() {
        return bitmapID;
    }

    @Override
    public double[] getHxHy() {
        return new double[]{scaleX, scaleY};
    }

    @Override
    public int[] getPuntitos() {
        // Hands out the live array, so the caller sees later toggles.
        return puntitos;
    }

    @Override
    public int[] getPosicInicPunto1() {
        // This fixed reference point lies inside the first toggle box tested in touchDown.
        return new int[]{420, 581};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the main activity's static state is gone, the page closes without building any UI.
        if (!ScrollingActivity.initialized || !SheetAdapterDB.initialized) {
            Log.e("Sheet", "Main activity killed");
            finish();
        } else {
            setContentView(R.layout.activity_generic_without_adds);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);

            Bundle bundle = getIntent().getExtras();
            // DATA must hold at least seven strings, because the styling loop reads data[i] for
            // each field.
            data = bundle.getStringArray("DATA");
            puntitos = AuxClass.getPuntitosFromString(bundle.getString("PUNTITOS"));

            Context context = getApplicationContext();
            int bgColor = getResources().getColor(R.color.et_bkg);
            int txtColor = getResources().getColor(R.color.et_txt);

            editTextArmor = new EditText(context);
            editTextInitiative = new EditText(context);
            editTextSpeed = new EditText(context);
            editTextMaxHitPoints = new EditText(context);
            editTextCurrentHitPoints = new EditText(context);
            editTextTemporaryHitPoints = new EditText(context);
            editTextHitDice = new EditText(context);

            // Speed and hit dice keep the default text input; the other five fields accept signed
            // whole numbers.
            editTextArmor.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editTextInitiative.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editTextMaxHitPoints.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editTextCurrentHitPoints.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editTextTemporaryHitPoints.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);

            editTexts.add(editTextArmor);
            editTexts.add(editTextInitiative);
            editTexts.add(editTextSpeed);
            editTexts.add(editTextMaxHitPoints);
            editTexts.add(editTextCurrentHitPoints);
            editTexts.add(editTextTemporaryHitPoints);
            editTexts.add(editTextHitDice);

            int i = 0;

            Typeface tv = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
            // Styles every field the same way and fills it from data, with i following list order.
            for (Object e : editTexts) {
                ((TextView) e).setTypeface(tv);
                ((TextView) e).setBackgroundColor(bgColor);
                ((TextView) e).setTextColor(txtColor);
                ((TextView) e).setPadding(0, 0, 0, 0);
                ((TextView) e).setGravity(Gravity.CENTER);
                AuxClass.setBlackCursor((EditText) e);
                ((TextView) e).setText(data[i]);
                i++;
            }

            relLayout = ((RelativeLayout) findViewById(R.id.mainLayoutLGW));
            surface = (MSurfaceSecondary) findViewById(R.id.ss2);
            // Gives the surface a reference back to this page.
            surface.actividad = this;

            // The bitmap is loaded before the loop starts, so the first frame can paint it.
            BitmapGen.loadArmor(getApplicationContext());
            main();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running redraw loop once the page is destroyed.
        run = false;
    }

    @Override
    public void onBackPressed() {
        // The Back key takes the same exit path as the home button and an outside touch.
        run = false;
        BitmapGen.deleteArmor();
        finishSaveAndAnim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                run = false;
                BitmapGen.deleteArmor();
                finishSaveAndAnim();
                break;
            default:
                break;
        }
        // Returns true for every item, the home button included.
        return true;
    }

    @Override
    public void touchDown(float x, float y) {
        // Converts the touch to reference units. Example: with scaleX 0.5, a touch at x = 900
        // becomes 450.
        float x2 = ((float) (x * scaleX)), y2 = ((float) (y * scaleY));

        // A touch outside the box 60..537 by 34..729 closes the page.
        if (x2 < 60 || y2 < 34 || x2 > 537 || y2 > 729) {
            run = false;
            BitmapGen.deleteArmor();
            finishSaveAndAnim();
        }

        // The six toggle boxes form two rows of three: columns x 409..433, 445..469 and 481..506,
        // rows y 568..591 (indices 0 to 2) and 612..634 (indices 3 to 5). Each hit flips its
        // index, sets run and starts a fresh loop. Layout was already done, so that loop only
        // repaints.
        if (x2 > 409 && y2 > 568 && x2 < 433 && y2 < 591) {
            puntitos = AuxClass.swapZerosOnes(0, puntitos);
            run = true;
            main();
        }

        if (x2 > 445 && y2 > 568 && x2 < 469 && y2 < 591) {
            puntitos = AuxClass.swapZerosOnes(1, puntitos);
            run = true;
            main();
        }

        if (x2 > 481 && y2 > 568 && x2 < 506 && y2 < 591) {
            puntitos = AuxClass.swapZerosOnes(2, puntitos);
            run = true;
            main();
        }

        if (x2 > 409 && y2 > 612 && x2 < 433 && y2 < 634) {
            puntitos = AuxClass.swapZerosOnes(3, puntitos);
            run = true;
            main();
        }

        if (x2 > 445 && y2 > 612 && x2 < 469 && y2 < 634) {
            puntitos = AuxClass.swapZerosOnes(4, puntitos);
            run = true;
            main();
        }

        if (x2 > 481 && y2 > 612 && x2 < 506 && y2 < 634) {
            puntitos = AuxClass.swapZerosOnes(5, puntitos);
            run = true;
            main();
        }
    }
}
