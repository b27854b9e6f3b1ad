/*
 * Shows a skills sheet image on a surface, with 18 signed-number fields laid over it and one
 * toggleable mark per skill held in puntitos. onCreate fills the fields from the "DATA" extra and
 * the marks from the "PUNTITOS" extra, then main() starts a thread that posts draw() to the UI
 * thread every 800 ms while run is true. draw places the fields on the first frame it gets, paints
 * the surface and clears run, so each loop ends once a frame is posted. Touches are mapped back to
 * sheet units: a tap on a mark toggles it and restarts the loop, and a tap outside the sheet
 * closes the screen like back or home. Closing writes the 18 field texts and the marks to the
 * database.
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

import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

import java.util.ArrayList;

public class Skills extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {
    /**
     * Both stay 0 until draw gets its first non-null canvas, and that zero pair is what tells draw
     * to do the one-time layout.
     */
    private int cHeight = 0, cWidth = 0;
    /**
     * Sheet units per screen pixel, on a 595 by 767 unit sheet; scaleX is also 0 until the first
     * frame.
     */
    private double scaleX, scaleY = 0;
    /**
     * One string per field, in the order of editTexts; onCreate reads data[0] to data[17], so the
     * extra must hold at least 18 entries.
     */
    private String[] data = new String[18];
    public MSurfaceSecondary surface;
    private RelativeLayout relLayout;
    /**
     * Keeps the draw loop going; draw, touchDown and every closing path write to it.
     */
    boolean run = true;
    public BitmapID bitmapID = BitmapID.SKILLS;
    /**
     * The list index is the skill index: it matches the data entry, the puntitos slot and the
     * saved column order.
     */
    public ArrayList<EditText> editTexts = new ArrayList<>();
    private EditText editTextAcrobatics, editTextAnimalHandling, editTextArcana, editTextAthletics, editTextDeception,
            editTextHistory, editTextInsight, editTextIntimidation, editTextInvestigation, editTextMedicine,
            editTextNature, editTextPerception, editTextPerformance, editTextPersuasion, editTextReligion,
            editTextSleightOfHand, editTextStealth, editTextSurvival;
    /**
     * One mark per skill; touchDown replaces it with the result of AuxClass.swapZerosOnes at the
     * tapped index.
     */
    public int[] puntitos = new int[18];
    RelativeLayout.LayoutParams params;
    //__________________________________________________________________________________________________________ Main
    private void main() {
        // Each call starts a new thread; touchDown calls this on every mark tap, so several loops
        // can exist until run goes false.
        Thread t = new Thread() {
            @Override
            public void run() {
                while (run) {
                    try {
                        // draw adds views to relLayout, so it must run on the UI thread, not on
                        // this worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });
                        // An exception in one pass is only logged, and the loop keeps trying every
                        // 800 ms while run is true.
                        Thread.sleep(800);
                    } catch (Exception e) {
                        Log.i("Skills", e.toString());
                    }
                }
            }
        };
        t.start();
    }
    //_______________________________________________________________________________________________ Save
    private void save() {
        String[] data;
        // The database is opened just for this update and closed right after, and Sheet.row picks
        // the record that is changed.
        ScrollingActivity.db.abrir();
        // 18 fields give 19 slots: the field texts in list order, then the marks serialized as one
        // string in the last slot.
        data = new String[editTexts.size() + 1];
        int i = 0;
        for (EditText ET : editTexts) data[i++] = ET.getText().toString();
        data[i] = AuxClass.getPuntitosFromArray(puntitos);
        ScrollingActivity.db.actualizarSheetSkills(Sheet.row, data);
        ScrollingActivity.db.cerrar();
    }
    //__________________________________________________________________________________________________________ draw
    @SuppressLint("WrongCall")
    public void draw() {
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        try {
            // A null canvas means the surface is not ready; nothing is drawn, run stays true and
            // the loop tries again 800 ms later.
            Canvas c = holder.lockCanvas(null);
            if (c != null) {
                // First drawn frame: compute the scale and place the edit texts over the sheet image
                if (cHeight == 0 && cWidth == 0) {
                    cHeight = c.getHeight();
                    cWidth = c.getWidth();
                    // Example: a 1190 px wide canvas gives scaleX = 595 / 1190 = 0.5, so a 41 unit
                    // field becomes 82 px wide.
                    scaleX = 595.0F / cWidth;
                    scaleY = 767.0F / cHeight;
                    for (EditText e : editTexts)
                        e.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 / scaleY));
                    // Every field is 41 by 33 units at x = 209; the tops go from 33 to 672 in
                    // steps of 37 or 38 units, one row per skill in list order.
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (33 / scaleY);
                    relLayout.addView(editTexts.get(0), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (71 / scaleY);
                    relLayout.addView(editTexts.get(1), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (108 / scaleY);
                    relLayout.addView(editTexts.get(2), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (146 / scaleY);
                    relLayout.addView(editTexts.get(3), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (184 / scaleY);
                    relLayout.addView(editTexts.get(4), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (222 / scaleY);
                    relLayout.addView(editTexts.get(5), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (259 / scaleY);
                    relLayout.addView(editTexts.get(6), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (297 / scaleY);
                    relLayout.addView(editTexts.get(7), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (334 / scaleY);
                    relLayout.addView(editTexts.get(8), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (372 / scaleY);
                    relLayout.addView(editTexts.get(9), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (409 / scaleY);
                    relLayout.addView(editTexts.get(10), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (447 / scaleY);
                    relLayout.addView(editTexts.get(11), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (484 / scaleY);
                    relLayout.addView(editTexts.get(12), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (521 / scaleY);
                    relLayout.addView(editTexts.get(13), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (559 / scaleY);
                    relLayout.addView(editTexts.get(14), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (596 / scaleY);
                    relLayout.addView(editTexts.get(15), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (634 / scaleY);
                    relLayout.addView(editTexts.get(16), params);
                    params = new RelativeLayout.LayoutParams((int) (41 / scaleX), (int) (33 / scaleY));
                    params.leftMargin = (int) (209 / scaleX);
                    params.topMargin = (int) (672 / scaleY);
                    relLayout.addView(editTexts.get(17), params);
                }
                // The surface paints onto the locked canvas, and the frame is posted only after
                // that.
                surface.onDraw(c);
                holder.unlockCanvasAndPost(c);
                // Clearing run after a posted frame ends the loop, so the sheet is redrawn only
                // when a mark tap starts it again.
                run = false;
            }
        } catch (Exception e) {
            Log.e("Skills", e.toString());
        }
    }
    //_______________________________________________________________________________________________ finishSaveAndAnim
    public void finishSaveAndAnim() {
        // The keyboard is hidden while a focused view still gives a window token to hide it from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // finish only asks for the activity to close, so the transition override and save() after
        // it still run.
        finish();
        overridePendingTransition(R.anim.aux_pop_enter_anim, R.anim.pop_exit_anim);
        save();
    }

    @Override
    public BitmapID getBitmapID() {
        return bitmapID;
    }

    @Override
    public double[] getHxHy() {
        // Both values are 0 until the first frame has been laid out.
        return new double[]{scaleX, scaleY};
    }

    @Override
    public int[] getPosicInicPunto1() {
        // A fixed pair that does not depend on the canvas size, unlike the field positions.
        return new int[]{187, 51};
    }

    @Override
    public int[] getPuntitos() {
        // Returns the current array reference, which touchDown swaps out on each mark tap.
        return puntitos;
    }

    //__________________________________________________________________________________________________________ Escuchadores de eventos
    @Override
    public void onBackPressed() {
        // Stops the loop and calls BitmapGen.deleteSkills before closing and saving; home and an
        // outside tap take the same three steps.
        run = false;
        BitmapGen.deleteSkills();
        finishSaveAndAnim();
    }

    //_______________________________________________________________________________________________ onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either flag is false, nothing is built and the activity closes at once with a log
        // line.
        if (ScrollingActivity.initialized && SheetAdapterDB.initialized) {
            setContentView(R.layout.activity_skills);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
            //______ Extras
            Bundle extras = getIntent().getExtras();
            data = extras.getStringArray("DATA");
            // The marks come in as one string and are turned into the int array through AuxClass.
            puntitos = AuxClass.getPuntitosFromString(extras.getString("PUNTITOS"));
            //_____ ET
            Context context = getApplicationContext();
            int backgroundColor = getResources().getColor(R.color.aux_text_2);
            int textColor = getResources().getColor(R.color.colorPrimary);
            editTextAcrobatics = new EditText(context);
            editTextAnimalHandling = new EditText(context);
            editTextArcana = new EditText(context);
            editTextAthletics = new EditText(context);
            editTextDeception = new EditText(context);
            editTextHistory = new EditText(context);
            editTextInsight = new EditText(context);
            editTextIntimidation = new EditText(context);
            editTextInvestigation = new EditText(context);
            editTextMedicine = new EditText(context);
            editTextNature = new EditText(context);
            editTextPerception = new EditText(context);
            editTextPerformance = new EditText(context);
            editTextPersuasion = new EditText(context);
            editTextReligion = new EditText(context);
            editTextSleightOfHand = new EditText(context);
            editTextStealth = new EditText(context);
            editTextSurvival = new EditText(context);
            //_____ ArrayList ET
            editTexts.add(editTextAcrobatics);
            editTexts.add(editTextAnimalHandling);
            editTexts.add(editTextArcana);
            editTexts.add(editTextAthletics);
            editTexts.add(editTextDeception);
            editTexts.add(editTextHistory);
            editTexts.add(editTextInsight);
            editTexts.add(editTextIntimidation);
            editTexts.add(editTextInvestigation);
            editTexts.add(editTextMedicine);
            editTexts.add(editTextNature);
            editTexts.add(editTextPerception);
            editTexts.add(editTextPerformance);
            editTexts.add(editTextPersuasion);
            editTexts.add(editTextReligion);
            editTexts.add(editTextSleightOfHand);
            editTexts.add(editTextStealth);
            editTexts.add(editTextSurvival);
            //_____ ET conf y init
            Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
            int i = 0;
            for (EditText ET : editTexts) {
                ET.setTypeface(tf);
                ET.setBackgroundColor(backgroundColor);
                ET.setTextColor(textColor);
                ET.setPadding(0, 0, 0, 0);
                ET.setGravity(Gravity.CENTER_HORIZONTAL);
                // Number input with a sign allowed, so negative values can be typed.
                ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                AuxClass.setBlackCursor(ET);
                // Each field takes the next data entry, so data[i] fills the i-th skill in list
                // order.
                ET.setText(data[i++]);
            }
            //_______ layouts restantes
            relLayout = (RelativeLayout) findViewById(R.id.aux_Relative);
            surface = (MSurfaceSecondary) findViewById(R.id.aux_RegularSurfaceView);
            // The surface gets this activity as its source for the bitmap ID, scales and marks
            // through the TouchablePainted methods.
            surface.actividad = this;
            // Called before main(), so it runs before the first draw is posted.
            BitmapGen.loadSkills(getApplicationContext());
            main();
        } else {
            Log.e("Sheet", "Main activity killed");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any loop still running once the activity is destroyed.
        run = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, yet true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                run = false;
                BitmapGen.deleteSkills();
                finishSaveAndAnim();
                break;
        }
        return true;
    }

    @Override
    public void touchDown(float x1, float y1) {
        // Screen pixels become sheet units by multiplying by the scale; example: with scale 0.5, a
        // tap at (400, 100) px gives (200, 50), inside the Acrobatics box.
        float x = (float) (x1 * scaleX);
        float y = (float) (y1 * scaleY);
        // Before the first frame both scales are 0, so every tap maps to (0, 0), falls outside
        // this box and closes the screen.
        if (x < 145 || y < 14 || x > 478 || y > 755) {
            run = false;
            BitmapGen.deleteSkills();
            finishSaveAndAnim();
        }
        // Acrobatics
        if (x > 160 && y > 33 && x < 203 && y < 70) {
            // Toggles the slot, then run is set and a new loop is started so the changed mark is
            // drawn.
            puntitos = AuxClass.swapZerosOnes(0, puntitos);
            run = true;
            main();
        }
        // Animal Handling
        if (x > 160 && y > 71 && x < 203 && y < 108) {
            puntitos = AuxClass.swapZerosOnes(1, puntitos);
            run = true;
            main();
        }
        // Arcana
        if (x > 160 && y > 109 && x < 203 && y < 146) {
            puntitos = AuxClass.swapZerosOnes(2, puntitos);
            run = true;
            main();
        }
        // Athletics
        if (x > 160 && y > 147 && x < 203 && y < 184) {
            puntitos = AuxClass.swapZerosOnes(3, puntitos);
            run = true;
            main();
        }
        // Deception
        if (x > 160 && y > 185 && x < 203 && y < 222) {
            puntitos = AuxClass.swapZerosOnes(4, puntitos);
            run = true;
            main();
        }
        // History
        if (x > 160 && y > 223 && x < 203 && y < 259) {
            puntitos = AuxClass.swapZerosOnes(5, puntitos);
            run = true;
            main();
        }
        // Insight
        if (x > 160 && y > 260 && x < 203 && y < 296) {
            puntitos = AuxClass.swapZerosOnes(6, puntitos);
            run = true;
            main();
        }
        // Intimidation
        if (x > 160 && y > 297 && x < 203 && y < 333) {
            puntitos = AuxClass.swapZerosOnes(7, puntitos);
            run = true;
            main();
        }
        // Investigation
        if (x > 160 && y > 334 && x < 203 && y < 371) {
            puntitos = AuxClass.swapZerosOnes(8, puntitos);
            run = true;
            main();
        }
        // Medicine
        if (x > 160 && y > 372 && x < 203 && y < 409) {
            puntitos = AuxClass.swapZerosOnes(9, puntitos);
            run = true;
            main();
        }
        // Nature
        if (x > 160 && y > 410 && x < 203 && y < 447) {
            puntitos = AuxClass.swapZerosOnes(10, puntitos);
            run = true;
            main();
        }
        // Perception
        if (x > 160 && y > 448 && x < 203 && y < 485) {
            puntitos = AuxClass.swapZerosOnes(11, puntitos);
            run = true;
            main();
        }
        // Performance
        if (x > 160 && y > 486 && x < 203 && y < 522) {
            puntitos = AuxClass.swapZerosOnes(12, puntitos);
            run = true;
            main();
        }
        // Persuasion
        if (x > 160 && y > 523 && x < 203 && y < 560) {
            puntitos = AuxClass.swapZerosOnes(13, puntitos);
            run = true;
            main();
        }
        // Religion
        if (x > 160 && y > 561 && x < 203 && y < 598) {
            puntitos = AuxClass.swapZerosOnes(14, puntitos);
            run = true;
            main();
        }
        // SleightOfHand
        if (x > 160 && y > 599 && x < 203 && y < 636) {
            puntitos = AuxClass.swapZerosOnes(15, puntitos);
            run = true;
            main();
        }
        // Stealth
        if (x > 160 && y > 637 && x < 203 && y < 674) {
            puntitos = AuxClass.swapZerosOnes(16, puntitos);
            run = true;
            main();
        }
        // Survival
        if (x > 160 && y > 675 && x < 203 && y < 713) {
            // The last box ends at y = 713, so taps lower down but still inside the sheet do
            // nothing.
            puntitos = AuxClass.swapZerosOnes(17, puntitos);
            run = true;
            main();
        }
    }
}
