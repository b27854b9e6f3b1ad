/*
 * Shows the attacks page as a painted surface with ten editable fields laid over it: a
 * three-by-three grid of name, bonus and damage fields plus one large notes field. It saves all
 * ten texts to the database when the page is left. onCreate builds the fields from the intent's
 * DATA extra, loads the page bitmap, starts the redraw loop in main() and requests an ad banner.
 * draw() runs on the UI thread, and on its first successful frame it sizes and places the fields
 * against a 595 x 767 reference layout, then lets the surface paint. touchDown closes the page on
 * any touch outside the border. This page has no toggles.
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

public class Attacks extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

    /**
     * Both stay 0 until the first canvas is locked, marking that the fields are not yet placed.
     */
    private int cHeight = 0;
    private int cWidth = 0;
    boolean run = true;
    /**
     * Reference units per screen pixel on each axis, or 0 before the first draw. Touches are
     * multiplied by them, and layout sizes are divided by them.
     */
    private double scaleX, scaleY = 0;

    public MSurfaceSecondary surface;
    public BitmapID bitmapID = BitmapID.ATTACKS;

    private RelativeLayout relLayout;

    private EditText editTextName1, editTextBonus1, editTextDamage1, editTextName2, editTextBonus2,
            editTextDamage2, editTextName3, editTextBonus3, editTextDamage3, editTextNotas;

    /**
     * Holds only the nine grid fields, in row order of name, bonus and damage. The notes field is
     * kept apart in editTextNotas.
     */
    private ArrayList editTexts = new ArrayList();

    /**
     * Ten strings: indices 0..8 go to the grid and index 9 to the notes.
     */
    private String[] data;

    public Attacks() {
        // A placeholder only; onCreate replaces it with the intent's array.
        data = new String[10];
    }

    // Retries drawing every 800 ms until draw() gets a canvas and clears run
    private void main() {
        Thread t;
        t = new Thread() {
            @Override
            public void run() {
                while (run) {
                    try {
                        // draw() adds views to relLayout, so it is posted to the UI thread; the
                        // background thread only waits between tries.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });
                        Thread.sleep(800);
                    } catch (Exception e) {
                        Log.i("Attacks", e.toString());
                    }
                }
            }
        };
        t.start();
    }

    /**
     * The argument order is the nine grid fields in list order, then the notes text. All of it is
     * written to row Sheet.row between opening and closing the database.
     */
    private void save() {
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetAttacks(Sheet.row,
                ((EditText) editTexts.get(0)).getText().toString(),
                ((EditText) editTexts.get(1)).getText().toString(),
                ((EditText) editTexts.get(2)).getText().toString(),
                ((EditText) editTexts.get(3)).getText().toString(),
                ((EditText) editTexts.get(4)).getText().toString(),
                ((EditText) editTexts.get(5)).getText().toString(),
                ((EditText) editTexts.get(6)).getText().toString(),
                ((EditText) editTexts.get(7)).getText().toString(),
                ((EditText) editTexts.get(8)).getText().toString(),
                editTextNotas.getText().toString());
        ScrollingActivity.db.cerrar();
    }

    RelativeLayout.LayoutParams params;

    @SuppressLint("WrongCall")
    public void draw() {
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        Canvas canvas;
        try {
            // A null canvas means the surface is not ready; run stays true and the loop retries
            // after its sleep.
            canvas = holder.lockCanvas(null);
            if (canvas != null) {

                // Runs once, on the first locked canvas. The grid rows sit at tops 141, 199 and
                // 256 and the columns at lefts 61, 256 and 356. Example: a 1190-wide canvas gives
                // scaleX 0.5, so the name column starts at 122 px and is 368 px wide.
                if (cHeight == 0 && cWidth == 0) {
                    cHeight = canvas.getHeight();
                    cWidth = canvas.getWidth();
                    scaleX = 595f / cWidth;
                    scaleY = 767f / cHeight;

                    params = new RelativeLayout.LayoutParams(
                            (int) (184 / scaleX), (int) (48 / scaleY));
                    params.leftMargin = (int) (61 / scaleX);
                    params.topMargin = (int) (141 / scaleY);
                    ((EditText) editTexts.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(0)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (89 / scaleX), (int) (48 / scaleY));
                    params.leftMargin = (int) (256 / scaleX);
                    params.topMargin = (int) (141 / scaleY);
                    ((EditText) editTexts.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(1)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (172 / scaleX), (int) (48 / scaleY));
                    params.leftMargin = (int) (356 / scaleX);
                    params.topMargin = (int) (141 / scaleY);
                    ((EditText) editTexts.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(2)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (184 / scaleX), (int) (45 / scaleY));
                    params.leftMargin = (int) (61 / scaleX);
                    params.topMargin = (int) (199 / scaleY);
                    ((EditText) editTexts.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(3)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (89 / scaleX), (int) (45 / scaleY));
                    params.leftMargin = (int) (256 / scaleX);
                    params.topMargin = (int) (199 / scaleY);
                    ((EditText) editTexts.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(4)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (172 / scaleX), (int) (45 / scaleY));
                    params.leftMargin = (int) (356 / scaleX);
                    params.topMargin = (int) (199 / scaleY);
                    ((EditText) editTexts.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(5)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (184 / scaleX), (int) (45 / scaleY));
                    params.leftMargin = (int) (61 / scaleX);
                    params.topMargin = (int) (256 / scaleY);
                    ((EditText) editTexts.get(6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(6)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (89 / scaleX), (int) (45 / scaleY));
                    params.leftMargin = (int) (256 / scaleX);
                    params.topMargin = (int) (256 / scaleY);
                    ((EditText) editTexts.get(7)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(7)), params);

                    params = new RelativeLayout.LayoutParams(
                            (int) (172 / scaleX), (int) (45 / scaleY));
                    params.leftMargin = (int) (356 / scaleX);
                    params.topMargin = (int) (256 / scaleY);
                    ((EditText) editTexts.get(8)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    relLayout.addView(((EditText) editTexts.get(8)), params);

                    // Text size is (30 - 0.4 * 11) = 25.6 reference units. Example: with scaleY
                    // 0.5 it becomes 51.2 px.
                    editTextNotas.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((30 - 0.4 * 11) / scaleY));
                    editTextNotas.setWidth((int) (370 / scaleX));
                    // The notes box spans 485 x 339 reference units from left 58, top 299, below
                    // the grid.
                    params = new RelativeLayout.LayoutParams(
                            (int) (485 / scaleX), (int) (339 / scaleY));
                    params.leftMargin = (int) (58 / scaleX);
                    params.topMargin = (int) (299 / scaleY);
                    relLayout.addView(editTextNotas, params);

                }

                // The surface paints the page and the canvas is posted. Clearing run then ends
                // this loop after one good frame.
                surface.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);

                run = false;
            }
        } catch (Exception e) {
            // The exception is logged and run is left set, so the next pass tries again.
            Log.e("Attacks", e.toString());
        }
    }

    /**
     * Hides the soft keyboard if a view has focus, finishes with this page's transition, then
     * saves. finish() only schedules closing, so the fields are still readable.
     */
    public void finishSaveAndAnim(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.not_move, R.anim.not_move3);
        save();
    }

    @Override
    public BitmapID getBitmapID() {
        return bitmapID;
    }

    @Override
    public double[] getHxHy() {
        // These are the scale factors, which stay zeros until the first frame.
        return new double[]{scaleX, scaleY};
    }

    @Override
    public int[] getPuntitos() {
        // There are no toggle boxes on this page, so this and getPosicInicPunto1 return null.
        return null;
    }

    @Override
    public int[] getPosicInicPunto1() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the main activity's static state is gone, the page closes without building its UI.
        if (!ScrollingActivity.initialized || !SheetAdapterDB.initialized) {
            Log.e("Sheet", "Main activity killed");
            finish();
        } else {
            setContentView(R.layout.activity_generic_without_adds);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayHomeAsUpEnabled(true);

            Bundle bundle = getIntent().getExtras();
            // DATA must hold ten strings, because the grid loop reads indices 0..8 and the notes
            // field reads the tenth.
            data = bundle.getStringArray("DATA");

            Context context = getApplicationContext();

            editTextName1 = new EditText(context);
            editTextBonus1 = new EditText(context);
            editTextDamage1 = new EditText(context);
            editTextName2 = new EditText(context);
            editTextBonus2 = new EditText(context);
            editTextDamage2 = new EditText(context);
            editTextName3 = new EditText(context);
            editTextBonus3 = new EditText(context);
            editTextDamage3 = new EditText(context);

            // Only the three bonus fields are limited to signed whole numbers; names and damage
            // take free text.
            editTextBonus1.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editTextBonus2.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            editTextBonus3.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);

            editTexts.add(editTextName1);
            editTexts.add(editTextBonus1);
            editTexts.add(editTextDamage1);
            editTexts.add(editTextName2);
            editTexts.add(editTextBonus2);
            editTexts.add(editTextDamage2);
            editTexts.add(editTextName3);
            editTexts.add(editTextBonus3);
            editTexts.add(editTextDamage3);

            int i = 0;

            Typeface tv = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
            // Styles each grid field the same way and fills it from data in list order. After the
            // loop, i is 9.
            for (Object e : editTexts) {
                ((TextView) e).setTypeface(tv);
                ((TextView) e).setBackgroundColor(getResources().getColor(R.color.et_bkg));
                ((TextView) e).setTextColor(getResources().getColor(R.color.et_txt));
                ((TextView) e).setPadding(0, 0, 0, 0);
                ((TextView) e).setGravity(Gravity.CENTER);
                AuxClass.setBlackCursor((EditText) e);
                ((TextView) e).setText(data[i]);
                i++;
            }

            // The notes field is built outside the loop, so it gets no background color and no
            // centering. It uses a small left padding and top-left alignment for multi-line text.
            editTextNotas = new EditText(context);
            editTextNotas.setTypeface(tv);
            editTextNotas.setTextColor(getResources().getColor(R.color.et_txt));
            editTextNotas.setPadding(6, 0, 0, 0);
            editTextNotas.setGravity(Gravity.TOP | Gravity.LEFT);
            editTextNotas.setText(data[i]);
            AuxClass.setBlackCursor(editTextNotas);

            relLayout = ((RelativeLayout) findViewById(R.id.mainLayoutLGW));
            surface = (MSurfaceSecondary) findViewById(R.id.ss2);
            // Gives the surface a reference back to this page.
            surface.actividad = this;

            // The bitmap is loaded before the loop starts, so the first frame has it to paint.
            BitmapGen.loadAttacks(getApplicationContext());
            main();

            // Asks the banner view in this layout to load an ad with a default request.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any redraw loop still running once the page is destroyed.
        run = false;
    }

    @Override
    public void onBackPressed() {
        // The Back key takes the same exit path as the home button and an outside touch.
        run = false;
        BitmapGen.deleteAttacks();
        finishSaveAndAnim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                run = false;
                BitmapGen.deleteAttacks();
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
        // Converts the touch to reference units with the factors set by the first draw.
        float x2 = ((float) (x * scaleX)), y2 = ((float) (y * scaleY));

        // A touch outside the box 24..556 by 72..676 stops the loop, releases the bitmap, saves
        // and closes.
        if (x2 < 24 || y2 < 72 || x2 > 556 || y2 > 676) {
            run = false;
            BitmapGen.deleteAttacks();
            finishSaveAndAnim();
        }
    }
}
