/*
 * Displays one stored character sheet as text views laid over a drawn surface, and routes taps to
 * per-section editor activities. onCreate reads the DBROW extra, sizes sheetData and builds the 72
 * cell views and 6 stat labels. Each onResume then reloads that row into sheetData and the cells
 * and starts a new SheetUpdater. On its first frame with a canvas, drawSheet derives the two scale
 * factors and places the views; on each posted frame it recomputes the stat labels from cells 1 to
 * 6. handleTouch uses the same factors to map a tap back into sheet space and launch a section,
 * and returning from it triggers the reload in onResume.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.sheet_detail.SheetDetail;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows one character sheet. MSurface draws the sheet, and text views are laid over it in an 850 x
 * 1100 coordinate space scaled to the canvas. Taps inside fixed regions open a section activity
 * with the matching slice of sheetData.
 */
public class Sheet extends AppCompatActivity {

    /**
     * Row id of the sheet shown. It is set from the DBROW extra in onCreate and read by
     * loadSheetData.
     */
    public static int dbRow;

    /**
     * Only drawSheet's layout block assigns this field, and it is package-private, so other code
     * in this package can reach it. After layout finishes it still refers to the params owned by
     * the sixth stat label.
     */
    RelativeLayout.LayoutParams layoutParams;

    //LAYOUT
    //==============================================================================================
    private LinearLayout overlay;
    /**
     * Outer frame looked up by R.id.sheet_frame in onCreate. The cast there throws if
     * activity_sheet_main declares a different view type under that id.
     */
    private FrameLayout container;
    /**
     * Parent of every cell and stat view. Margins set in drawSheet are canvas pixels measured from
     * this layout's top-left corner, so the text lines up with the drawing only if this layout and
     * the surface share that origin.
     */
    private RelativeLayout canvasLayout;
    /**
     * Drawing surface found by R.id.sheet_surface. Its holder supplies the canvas in drawSheet,
     * and onCreate gives it a reference back to this activity through its sheet field.
     */
    private MSurface surface;
    /**
     * These stay 0 until the first non-null canvas. drawSheet treats 0 x 0 as the signal to build
     * the layout.
     */
    private int canvasHeight = 0;
    private int canvasWidth = 0;
    /**
     * Shared drawing flag. It starts true, and onResume sets it true again before each new
     * updater. onPause, onStop, the three exit paths and each posted frame in drawSheet set it
     * false. It is package-private, so other classes in this package can read it.
     */
    boolean running = true;
    /**
     * Sheet units per canvas pixel along x, 850 / canvasWidth. Layout divides by it and
     * handleTouch multiplies by it, so the two conversions are inverses. On a 1080 px wide canvas
     * it is about 0.787, and the name box's left margin of 80 becomes (int) 101.6 = 101 px.
     */
    private double scaleX;
    /**
     * Sheet units per canvas pixel along y, 1100 / canvasHeight. Example: a 1920 px tall canvas
     * gives 1100 / 1920 ≈ 0.573, so the 27-unit name text becomes (int) 47.1 = 47 px.
     */
    private double scaleY = 0;
    /**
     * onCreate and onResume both set this false. openDetail sets it true right after starting
     * SheetDetail.
     */
    private boolean detailOpened;

    //CELL/STAT VIEWS
    //==============================================================================================
    //Main
    public ArrayList cellViews = new ArrayList();
    /**
     * Field cellTextK sits at cellViews index K and shows sheetData[K].
     */
    private TextView cellText0, cellText1, cellText2, cellText3, cellText4, cellText5, cellText6;
    /**
     * cellText7 to cellText12 form two rows of three class header cells, at sheet tops 61 and 100.
     */
    private TextView cellText7, cellText8, cellText9, cellText10, cellText11, cellText12;
    /**
     * cellText13 and cellText14 are the two 31 x 31 boxes at the top of the saving-throw column.
     */
    private TextView cellText13, cellText14;
    /**
     * cellText15 to cellText20 are the six small 20 x 18 saving-throw rows at left 178.
     */
    private TextView cellText15, cellText16, cellText17, cellText18, cellText19, cellText20;
    /**
     * cellText21 to cellText38, declared across this and the next two lines, are the 18 skill
     * values stacked at left 157.
     */
    private TextView cellText21, cellText22, cellText23, cellText24, cellText25, cellText26;
    private TextView cellText27, cellText28, cellText29, cellText30, cellText31, cellText32;
    private TextView cellText33, cellText34, cellText35, cellText36, cellText37, cellText38;
    /**
     * cellText39 is the centred 49 x 49 languages box, and cellText40 is the large top-left text
     * area below it.
     */
    private TextView cellText39, cellText40;
    /**
     * cellText41 to cellText47, on this and the next line, are the seven armor cells passed to
     * Armor.
     */
    private TextView cellText41, cellText42, cellText43, cellText44;
    private TextView cellText45, cellText46, cellText47;
    /**
     * cellText48 to cellText56 form a 3 x 3 attack grid, and cellText57 is the text area under it.
     */
    private TextView cellText48, cellText49, cellText50, cellText51, cellText52, cellText53;
    private TextView cellText54, cellText55, cellText56, cellText57;
    /**
     * cellText58 to cellText62 are five stacked equipment counters at left 332, and cellText63 is
     * the text area beside them.
     */
    private TextView cellText58, cellText59, cellText60, cellText61, cellText62;
    /**
     * cellText64 to cellText67 are the four personality boxes, and cellText68 is the class
     * features area.
     */
    private TextView cellText63, cellText64, cellText65, cellText66, cellText67, cellText68;
    /**
     * cellText69 to cellText71 get text in loadSheetData but are never given a parent view, so
     * they never appear on screen.
     */
    private TextView cellText69, cellText70, cellText71;

    //Stats
    public ArrayList statViews = new ArrayList();
    /**
     * statCellI labels the stat held in cellTextI+1.
     */
    private TextView statCell0, statCell1, statCell2, statCell3, statCell4, statCell5;

    //DATA
    //==============================================================================================
    public String[] sheetData = null;

    /**
     * Builds 72 main cell views and 6 stat views. Their list positions are the indices used by
     * loadSheetData, handleTouch and drawSheet. Add new cells at the end, or renumber all three.
     */
    private void createCellViews(Context c){

        // Every view is built from the Context argument, which onCreate passes as the application
        // context rather than this activity.
        cellText0 = new TextView(c);
        cellText1 = new TextView(c);
        cellText2 = new TextView(c);
        cellText3 = new TextView(c);
        cellText4 = new TextView(c);
        cellText5 = new TextView(c);
        cellText6 = new TextView(c);
        cellText7 = new TextView(c);
        cellText8 = new TextView(c);
        cellText9 = new TextView(c);
        cellText10 = new TextView(c);
        cellText11 = new TextView(c);
        cellText12 = new TextView(c);
        cellText13 = new TextView(c);
        cellText14 = new TextView(c);
        cellText15 = new TextView(c);
        cellText16 = new TextView(c);
        cellText17 = new TextView(c);
        cellText18 = new TextView(c);
        cellText19 = new TextView(c);
        cellText20 = new TextView(c);
        cellText21 = new TextView(c);
        cellText22 = new TextView(c);
        cellText23 = new TextView(c);
        cellText24 = new TextView(c);
        cellText25 = new TextView(c);
        cellText26 = new TextView(c);
        cellText27 = new TextView(c);
        cellText28 = new TextView(c);
        cellText29 = new TextView(c);
        cellText30 = new TextView(c);
        cellText31 = new TextView(c);
        cellText32 = new TextView(c);
        cellText33 = new TextView(c);
        cellText34 = new TextView(c);
        cellText35 = new TextView(c);
        cellText36 = new TextView(c);
        cellText37 = new TextView(c);
        cellText38 = new TextView(c);
        cellText39 = new TextView(c);
        cellText40 = new TextView(c);
        cellText41 = new TextView(c);
        cellText42 = new TextView(c);
        cellText43 = new TextView(c);
        cellText44 = new TextView(c);
        cellText45 = new TextView(c);
        cellText46 = new TextView(c);
        cellText47 = new TextView(c);
        cellText48 = new TextView(c);
        cellText49 = new TextView(c);
        cellText50 = new TextView(c);
        cellText51 = new TextView(c);
        cellText52 = new TextView(c);
        cellText53 = new TextView(c);
        cellText54 = new TextView(c);
        cellText55 = new TextView(c);
        cellText56 = new TextView(c);
        cellText57 = new TextView(c);
        cellText58 = new TextView(c);
        cellText59 = new TextView(c);
        cellText60 = new TextView(c);
        cellText61 = new TextView(c);
        cellText62 = new TextView(c);
        cellText63 = new TextView(c);
        cellText64 = new TextView(c);
        cellText65 = new TextView(c);
        cellText66 = new TextView(c);
        cellText67 = new TextView(c);
        cellText68 = new TextView(c);
        cellText69 = new TextView(c);
        cellText70 = new TextView(c);
        cellText71 = new TextView(c);
        // The stat labels are built last and kept in their own list, so their indices restart at
        // 0.
        statCell0 = new TextView(c);
        statCell1 = new TextView(c);
        statCell2 = new TextView(c);
        statCell3 = new TextView(c);
        statCell4 = new TextView(c);
        statCell5 = new TextView(c);

        // Outside this method the views are reached only through cellViews and statViews by
        // position. The named fields just hold the references while the lists are filled.
        cellViews.add(cellText0);
        cellViews.add(cellText1);
        cellViews.add(cellText2);
        cellViews.add(cellText3);
        cellViews.add(cellText4);
        cellViews.add(cellText5);
        cellViews.add(cellText6);
        cellViews.add(cellText7);
        cellViews.add(cellText8);
        cellViews.add(cellText9);
        cellViews.add(cellText10);
        cellViews.add(cellText11);
        cellViews.add(cellText12);
        cellViews.add(cellText13);
        cellViews.add(cellText14);
        cellViews.add(cellText15);
        cellViews.add(cellText16);
        cellViews.add(cellText17);
        cellViews.add(cellText18);
        cellViews.add(cellText19);
        cellViews.add(cellText20);
        cellViews.add(cellText21);
        cellViews.add(cellText22);
        cellViews.add(cellText23);
        cellViews.add(cellText24);
        cellViews.add(cellText25);
        cellViews.add(cellText26);
        cellViews.add(cellText27);
        cellViews.add(cellText28);
        cellViews.add(cellText29);
        cellViews.add(cellText30);
        cellViews.add(cellText31);
        cellViews.add(cellText32);
        cellViews.add(cellText33);
        cellViews.add(cellText34);
        cellViews.add(cellText35);
        cellViews.add(cellText36);
        cellViews.add(cellText37);
        cellViews.add(cellText38);
        cellViews.add(cellText39);
        cellViews.add(cellText40);
        cellViews.add(cellText41);
        cellViews.add(cellText42);
        cellViews.add(cellText43);
        cellViews.add(cellText44);
        cellViews.add(cellText45);
        cellViews.add(cellText46);
        cellViews.add(cellText47);
        cellViews.add(cellText48);
        cellViews.add(cellText49);
        cellViews.add(cellText50);
        cellViews.add(cellText51);
        cellViews.add(cellText52);
        cellViews.add(cellText53);
        cellViews.add(cellText54);
        cellViews.add(cellText55);
        cellViews.add(cellText56);
        cellViews.add(cellText57);
        cellViews.add(cellText58);
        cellViews.add(cellText59);
        cellViews.add(cellText60);
        cellViews.add(cellText61);
        cellViews.add(cellText62);
        cellViews.add(cellText63);
        cellViews.add(cellText64);
        cellViews.add(cellText65);
        cellViews.add(cellText66);
        cellViews.add(cellText67);
        cellViews.add(cellText68);
        cellViews.add(cellText69);
        cellViews.add(cellText70);
        cellViews.add(cellText71);
        // Keeping the labels out of cellViews means loadSheetData's loop, which walks cellViews
        // only, never writes database text into a modifier label.
        statViews.add(statCell0);
        statViews.add(statCell1);
        statViews.add(statCell2);
        statViews.add(statCell3);
        statViews.add(statCell4);
        statViews.add(statCell5);

        // One colour and one Typeface object are shared by all 78 views, instead of one Typeface
        // per view.
        int color = getResources().getColor(R.color.cell_text);
        Typeface t = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

        // Main cells default to horizontal centering. drawSheet overrides the gravity to CENTER or
        // TOP|LEFT for some of them.
        for(Object text : cellViews){
            ((TextView)text).setTypeface(t);
            ((TextView)text).setTextColor(color);
            ((TextView)text).setPadding(0,0,0,0);
            ((TextView)text).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Stat labels centre on both axes, unlike the main cells. drawSheet sets CENTER on them
        // again when it places them.
        for(Object text : statViews){
            ((TextView)text).setTypeface(t);
            ((TextView)text).setTextColor(color);
            ((TextView)text).setPadding(0,0,0,0);
            ((TextView)text).setGravity(Gravity.CENTER);
        }
    }

    //UPDATE METHODS
    //==============================================================================================
    private void startDrawThread(){
        // Each call builds and starts a new updater, constructed with this activity. onResume is
        // the only caller here, so every return to the foreground gets its own updater.
        SheetUpdater su = new SheetUpdater(this);
        su.start();
    }

    /**
     * Copies row dbRow from ScrollingActivity.sheetDb into sheetData and into the main cell views.
     * Because it runs on every onResume, returning to this screen rereads the row.
     */
    private void loadSheetData(){
        // One try covers opening, querying and copying, so a failure at any of these steps reaches
        // the same catch.
        try {
            // Trace messages in this class are written at error or warning level, so they still
            // show when the log is filtered to errors.
            Log.e("Sheet", "loading data...");
            // The database is opened before getSheet and, on the success path, closed only after
            // the cursor is closed, so the cursor is never read with its database closed.
            ScrollingActivity.sheetDb.open();
            // The row id comes from the static dbRow, not from this instance's own intent.
            Cursor cursor = ScrollingActivity.sheetDb.getSheet(dbRow);
            // On an empty cursor nothing is copied, and the views keep whatever they showed
            // before. If several rows come back, each pass overwrites sheetData and the last row
            // wins.
            if (cursor.moveToFirst()) {
                // A do-while fits here because moveToFirst has already placed the cursor on a row.
                // The condition only decides whether another row follows.
                do{
                    Log.w("load","sheetList.add");
                    // Column 0 of the row is the id, so data column c is read from cursor column c
                    // + 1. onCreate sized sheetData at sheetMainColumnCount - 1 for the same
                    // reason.
                    for(int column = 0; column < SheetDatabase.sheetMainColumnCount -1; column++){
                        // With 72 data columns, this loop reads cursor columns 1 to 72 into
                        // sheetData[0] to [71], one for each of the 72 cells.
                        sheetData[column] = cursor.getString(column + 1);
                    }

                    //Load data into the main cell views
                    int i = 0;
                    // Cell i shows sheetData[i], so the order in which views were added to
                    // cellViews is the column order. cellViews holds 72 entries, so
                    // sheetMainColumnCount - 1 must be at least 72. A shorter array throws here,
                    // and the catch below turns that into finish().
                    for(Object text : cellViews){
                        ((TextView)text).setText(sheetData[i]);
                        i++;
                    }

                } while (cursor.moveToNext());
            }
            // The cursor is closed before the database that produced it.
            cursor.close();
            ScrollingActivity.sheetDb.closeDatabase();
        }
        catch (Exception e){
            // Any failure above, including an index past the end of sheetData, ends the activity.
            Log.e("Sheet","Database error from Sheet");
            // finish() does not return early from onResume. The caller still sets running and
            // starts an updater after this.
            finish();
        }
    }

    //TOUCH
    //==============================================================================================
    public void handleTouch(float xCoord, float yCoord){
        // Touch points arrive in canvas pixels. Multiplying by the scale from drawSheet maps them
        // back into sheet space. Example: on a 1080-wide canvas scaleX is about 0.787, so a touch
        // at x = 540 is tested as x ≈ 425. Before the first frame both factors are 0, every touch
        // maps to (0, 0), and no box below matches.
        xCoord *= scaleX;
        // Both axes are converted before any test, so every box below compares sheet units only.
        yCoord *= scaleY;

        //Name
        if(xCoord > (float)55 && yCoord > (float)71 && xCoord < (float)350 && yCoord < (float)151){
            // The boxes use strict comparisons, so their edges do not count. Each check is a
            // separate if, not an else-if. As written the boxes do not overlap, so one touch
            // starts at most one activity. Keep them disjoint when moving one, or a single tap
            // opens two screens.
            Intent intent = new Intent(this, Name.class);
            // Name receives a single String under the NAME key. Every other section uses the DATA
            // key.
            intent.putExtra("NAME", sheetData[0]);
            startActivity(intent);
            overridePendingTransition(R.anim.open_name, 0);
            // The overlay is shown as the section activity opens and hidden again in onResume when
            // this sheet comes back to the front.
            overlay.setVisibility(View.VISIBLE);
        }
        //Class
        if(xCoord > (float)371 && yCoord > (float)43 && xCoord < (float)796 && yCoord < (float)161){
            Intent intent = new Intent(this, Class.class);
            // copyOfRange excludes the end index, so 7..13 passes sheetData[7] to [12], the six
            // CLASS cells placed in drawSheet. The other ranges follow the same layout: 1..7
            // stats, 13..21 saving throws, 21..39 skills, 39..41 languages, 41..48 armor, 48..58
            // attacks, 58..64 equipment, 64..68 personality.
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 7, 13));
            // overridePendingTransition follows startActivity, so it applies to this launch. An
            // exit animation of 0 means this sheet gets no outgoing animation.
            startActivity(intent);
            overridePendingTransition(R.anim.open_class, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Stats
        if(xCoord > (float)14 && yCoord > (float)177 && xCoord < (float)110 && yCoord < (float)786){
            // Cells 1 to 6 go to Stats. drawSheet reads the same cells for the modifier labels, so
            // once onResume reloads the row, changed values there change the labels.
            Intent intent = new Intent(this, Stats.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 1, 7));
            startActivity(intent);
            overridePendingTransition(R.anim.open_stats, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Saving Throws
        if(xCoord > (float)123 && yCoord > (float)164 && xCoord < (float)288 && yCoord < (float)424){
            // Saving copies these eight strings into its eight number cells in order. It writes
            // them back, together with the joined dots, through setInspirationAndSavingThrows.
            Intent intent = new Intent(this, Saving.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 13, 21));
            // Indices 69, 70 and 71 go to Saving, Skills and Armor as PUNTITOS. drawSheet gives
            // those three cells no position on the sheet.
            intent.putExtra("PUNTITOS", sheetData[69]);
            // Saving parses the PUNTITOS string with SheetTextUtils.parseDigits into its six
            // toggle dots.
            startActivity(intent);
            overridePendingTransition(R.anim.open_saving, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Skills
        if(xCoord > (float)126 && yCoord > (float)436 && xCoord < (float)284 && yCoord < (float)797){
            // Skills gets 18 strings, one per value placed at left 157 in drawSheet, plus its dot
            // string from index 70.
            Intent intent = new Intent(this, Skills.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 21, 39));
            intent.putExtra("PUNTITOS", sheetData[70]);
            startActivity(intent);
            overridePendingTransition(R.anim.open_skills, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Armor
        if(xCoord > (float)307 && yCoord > (float)182 && xCoord < (float)539 && yCoord < (float)525){
            // Armor gets seven strings, cells 41 to 47, plus its dot string from index 71.
            Intent intent = new Intent(this, Armor.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 41, 48));
            intent.putExtra("PUNTITOS", sheetData[71]);
            startActivity(intent);
            overridePendingTransition(R.anim.open_armor, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Attacks
        if(xCoord > (float)306 && yCoord > (float)533 && xCoord < (float)556 && yCoord < (float)828){
            // Attacks gets ten strings: the nine grid cells and the text area placed at (315,
            // 640).
            Intent intent = new Intent(this, Attacks.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 48, 58));
            startActivity(intent);
            overridePendingTransition(R.anim.open_attacks, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Personality
        if(xCoord > (float)583 && yCoord > (float)185 && xCoord < (float)812 && yCoord < (float)508){
            // Personality sets its four EditTexts from data[0] to data[3] and saves them in that
            // order with setPersonality. This slice must therefore keep exactly these four cells
            // in this order.
            Intent intent = new Intent(this, Personality.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 64, 68));
            startActivity(intent);
            overridePendingTransition(R.anim.open_personality, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Class Features
        if(xCoord > (float)574 && yCoord > (float)520 && xCoord < (float)825 && yCoord < (float)1089){
            // Features gets one String under DATA, not a String[] as the other sections do. The
            // receiver has to read it with getString, because getStringArray would find no array
            // there.
            Intent intent = new Intent(this, Features.class);
            intent.putExtra("DATA", sheetData[68]);
            startActivity(intent);
            overridePendingTransition(R.anim.open_features, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Languages
        if(xCoord > (float)34 && yCoord > (float)804 && xCoord < (float)283 && yCoord < (float)1076){
            // Languages gets cells 39 and 40: the centred box and the text area below it.
            Intent intent = new Intent(this, Languages.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 39, 41));
            startActivity(intent);
            overridePendingTransition(R.anim.open_languages, 0);
            overlay.setVisibility(View.VISIBLE);
        }
        //Equipment
        if(xCoord > (float)309 && yCoord > (float)853 && xCoord < (float)551 && yCoord < (float)1068){
            // Equipment gets the five counters and the text area, cells 58 to 63.
            Intent intent = new Intent(this, Equipment.class);
            intent.putExtra("DATA", Arrays.copyOfRange(sheetData, 58, 64));
            startActivity(intent);
            overridePendingTransition(R.anim.open_equipment, 0);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a new array on each call, with [0] = scaleX and [1] = scaleY. Both are 0 until the
     * first frame has been laid out.
     */
    public double[] getScale(){
        // Callers receive copies of the two factors, so writing into the returned array leaves the
        // sheet's scales unchanged.
        double[] scale = new double[2];
        scale[0] = scaleX;
        scale[1] = scaleY;
        return scale;
    }

    /**
     * detailOpened stops repeated calls from stacking SheetDetail activities until onResume clears
     * the flag.
     */
    public void openDetail(){
        if(!detailOpened){
            // SheetDetail is started without extras, so it receives no sheet data from this
            // intent.
            Intent intent = new Intent(this, SheetDetail.class);
            startActivity(intent);
            detailOpened = true;
            // As with the section screens, the transition is set right after startActivity so that
            // it applies to this launch.
            overridePendingTransition(R.anim.detail_open_in, R.anim.detail_open_out);
        }
    }

    /**
     * This is the same exit path as onBackPressed and the home button: stop drawing, finish, then
     * set the closing transition. overridePendingTransition only takes effect right after finish()
     * or startActivity().
     */
    public void closeSheet(){
        // running is cleared before finish(), so the flag is already false while the activity
        // ends.
        running = false;
        finish();
        overridePendingTransition(R.anim.sheet_close_in, R.anim.sheet_close_out);
    }

    /**
     * Lint's WrongCall check flags the direct surface.onDraw call below. Drawing goes onto the
     * canvas from lockCanvas, not through the view's own draw pass.
     */
    @SuppressLint("WrongCall")
    public void drawSheet(){
        // Logs on every pass, including passes whose canvas turns out to be null.
        Log.e("Sheet","draw"); //debug

        // The holder is fetched anew on every pass. Nothing specific to the surface is cached
        // between passes.
        SurfaceHolder holder = surface.getHolder();
        Canvas canvas;

        // One catch covers locking, layout, label updates and posting. Any exception is logged,
        // and drawSheet returns normally.
        try {
            // A null dirty rectangle locks the whole surface, so surface.onDraw gets the full
            // canvas.
            canvas = holder.lockCanvas(null);
            // lockCanvas returns null while the surface is not ready. In that case nothing is laid
            // out or drawn on this pass.
            if(canvas != null){

                //Set up the layout to match the canvas
                if(canvasHeight == 0 & canvasWidth == 0) {
                    // This block runs once per activity instance, on the first frame with a
                    // non-null canvas. After that canvasWidth and canvasHeight stay non-zero, so
                    // later passes skip it, including those after onResume starts a new
                    // SheetUpdater. Adding a view that already has a parent throws
                    // IllegalStateException, so these text views must never be added a second
                    // time.
                    canvasHeight = canvas.getHeight();
                    // Width and height are read from the same canvas, so the layout uses one size.
                    // Later frames of another size keep this layout.
                    canvasWidth = canvas.getWidth();

                    //These coordinates are for the original sheet dimensions: 850 x 1100 px
                    scaleX = (float)850/(float)canvasWidth;
                    // Every coordinate below is in an 850 x 1100 sheet space and is divided by
                    // these factors to get canvas pixels. Example: a 1700 x 2200 canvas gives
                    // scaleX = scaleY = 0.5, so the name box of 218 x 67 at (80, 73) becomes 436 x
                    // 134 at (160, 146) with 54 px text. The int casts drop any fraction. Until
                    // this line runs, both factors are 0.
                    scaleY = (float)1100/(float)canvasHeight;

                    //NAME
                    layoutParams = new RelativeLayout.LayoutParams((int) (218d / scaleX), (int) (67d / scaleY));
                    // Widths and left margins divide by scaleX. Heights, top margins and text
                    // sizes divide by scaleY, so text follows the canvas height when its aspect
                    // ratio differs from 850:1100.
                    layoutParams.leftMargin = (int) (80d / scaleX);
                    // The name box spans sheet x 80 to 298 and y 73 to 140. That lies inside the
                    // Name touch box of 55..350 by 71..151, so tapping the name opens Name.
                    layoutParams.topMargin = (int) (73d / scaleY);
                    ((TextView)cellViews.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (27d / scaleY));
                    ((TextView)cellViews.get(0)).setGravity(Gravity.CENTER);
                    // addView keeps the LayoutParams object it is given, so every view gets a
                    // freshly built instance. Mutating the shared layoutParams field after this
                    // call would move the view already placed.
                    canvasLayout.addView((TextView)cellViews.get(0), layoutParams);
                    //STATS
                    layoutParams = new RelativeLayout.LayoutParams((int) (38d / scaleX), (int) (40d / scaleY));
                    // Six 38 x 40 stat boxes share left 48. On a 1700 x 2200 canvas their tops of
                    // 216, 317, 415, 515, 614 and 713 become 432, 634, 830, 1030, 1228 and 1426
                    // px.
                    layoutParams.leftMargin = (int) (48d / scaleX);
                    layoutParams.topMargin = (int) (216d / scaleY);
                    ((TextView)cellViews.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(1), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (38d / scaleX), (int) (40d / scaleY));
                    layoutParams.leftMargin = (int) (48d / scaleX);
                    layoutParams.topMargin = (int) (317d / scaleY);
                    ((TextView)cellViews.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(2), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (38d / scaleX), (int) (40d / scaleY));
                    layoutParams.leftMargin = (int) (48d / scaleX);
                    layoutParams.topMargin = (int) (415d / scaleY);
                    ((TextView)cellViews.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(3), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (38d / scaleX), (int) (40d / scaleY));
                    layoutParams.leftMargin = (int) (48d / scaleX);
                    layoutParams.topMargin = (int) (515d / scaleY);
                    ((TextView)cellViews.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(4), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (38d / scaleX), (int) (40d / scaleY));
                    layoutParams.leftMargin = (int) (48d / scaleX);
                    layoutParams.topMargin = (int) (614d / scaleY);
                    ((TextView)cellViews.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(5), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (38d / scaleX), (int) (40d / scaleY));
                    layoutParams.leftMargin = (int) (48d / scaleX);
                    layoutParams.topMargin = (int) (713d / scaleY);
                    ((TextView)cellViews.get(6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(6), layoutParams);

                    //CLASS
                    layoutParams = new RelativeLayout.LayoutParams((int) (143d / scaleX), (int) (25d / scaleY));
                    // The class cells form two rows of three, with 20-unit text in 25-unit-high
                    // boxes. The first cell of each row is 143 wide and the other two are 122.
                    // Only the first cell's left edge differs between rows: 384 in the top row,
                    // 374 in the bottom row.
                    layoutParams.leftMargin = (int) (384d / scaleX);
                    layoutParams.topMargin = (int) (61d / scaleY);
                    ((TextView)cellViews.get(7)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(7), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int) (122d / scaleX), (int) (25d / scaleY));
                    layoutParams.leftMargin = (int) (530d / scaleX);
                    layoutParams.topMargin = (int) (61d / scaleY);
                    ((TextView)cellViews.get(8)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(8), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int) (122d / scaleX), (int) (25d / scaleY));
                    layoutParams.leftMargin = (int) (662d / scaleX);
                    layoutParams.topMargin = (int) (61d / scaleY);;
                    ((TextView)cellViews.get(9)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(9), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int) (143d / scaleX), (int) (25d / scaleY));
                    layoutParams.leftMargin = (int) (374d / scaleX);
                    layoutParams.topMargin = (int) (100d / scaleY);
                    ((TextView)cellViews.get(10)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(10), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int) (122d / scaleX), (int) (25d / scaleY));
                    layoutParams.leftMargin = (int) (530d / scaleX);
                    layoutParams.topMargin = (int) (100d / scaleY);
                    ((TextView)cellViews.get(11)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(11), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int) (122d / scaleX), (int) (25d / scaleY));
                    layoutParams.leftMargin = (int) (662d / scaleX);
                    layoutParams.topMargin = (int) (100d / scaleY);
                    ((TextView)cellViews.get(12)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(12), layoutParams);

                    //SAVING THROWS
                    layoutParams = new RelativeLayout.LayoutParams((int) (31d / scaleX), (int) (31d / scaleY));
                    // The two larger saving-throw boxes sit at left 133 and 135 and tops 170 and
                    // 225, each 31 x 31 with 21-unit text.
                    layoutParams.leftMargin = (int) (133d / scaleX);
                    layoutParams.topMargin = (int) (170d / scaleY);
                    ((TextView)cellViews.get(13)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (21d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(13), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (31d / scaleX), (int) (31d / scaleY));
                    layoutParams.leftMargin = (int) (135d / scaleX);
                    layoutParams.topMargin = (int) (225d / scaleY);
                    ((TextView)cellViews.get(14)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (21d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(14), layoutParams);
                    // The six small rows below are 20 x 18 at left 178, stepping 18 or 19 units
                    // from 272 to 366. They end at 384, inside the Saving touch box's lower edge
                    // of 424.
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (178d / scaleX);
                    layoutParams.topMargin = (int) (272d / scaleY);
                    ((TextView)cellViews.get(15)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(15), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (178d / scaleX);
                    layoutParams.topMargin = (int) (291d / scaleY);
                    ((TextView)cellViews.get(16)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(16), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (178d / scaleX);
                    layoutParams.topMargin = (int) (310d / scaleY);
                    ((TextView)cellViews.get(17)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(17), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (178d / scaleX);
                    layoutParams.topMargin = (int) (329d / scaleY);
                    ((TextView)cellViews.get(18)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(18), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (178d / scaleX);
                    layoutParams.topMargin = (int) (348d / scaleY);
                    ((TextView)cellViews.get(19)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(19), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (178d / scaleX);
                    layoutParams.topMargin = (int) (366d / scaleY);
                    ((TextView)cellViews.get(20)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(20), layoutParams);

                    //SKILLS
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    // The 18 skill cells step down by 18 or 19 units from 436 to 754 and end at
                    // 772. They lie inside the Skills touch box of 126..284 by 436..797, below the
                    // Saving box, so a tap there opens Skills only.
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (436d / scaleY);
                    ((TextView)cellViews.get(21)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(21), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (454d / scaleY);
                    ((TextView)cellViews.get(22)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(22), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (473d / scaleY);
                    ((TextView)cellViews.get(23)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(23), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (492d / scaleY);
                    ((TextView)cellViews.get(24)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(24), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (511d / scaleY);
                    ((TextView)cellViews.get(25)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(25), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (529d / scaleY);
                    ((TextView)cellViews.get(26)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(26), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (548d / scaleY);
                    ((TextView)cellViews.get(27)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(27), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (567d / scaleY);
                    ((TextView)cellViews.get(28)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(28), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (586d / scaleY);
                    ((TextView)cellViews.get(29)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(29), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (605d / scaleY);
                    ((TextView)cellViews.get(30)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(30), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (623d / scaleY);
                    ((TextView)cellViews.get(31)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(31), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (642d / scaleY);
                    ((TextView)cellViews.get(32)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(32), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (661d / scaleY);
                    ((TextView)cellViews.get(33)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(33), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (680d / scaleY);
                    ((TextView)cellViews.get(34)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(34), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (698d / scaleY);
                    ((TextView)cellViews.get(35)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(35), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (717d / scaleY);
                    ((TextView)cellViews.get(36)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(36), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (736d / scaleY);
                    ((TextView)cellViews.get(37)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(37), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (20d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (157d / scaleX);
                    layoutParams.topMargin = (int) (754d / scaleY);
                    ((TextView)cellViews.get(38)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(38), layoutParams);

                    //LANGUAGES
                    layoutParams = new RelativeLayout.LayoutParams((int) (49d / scaleX), (int) (49d / scaleY));
                    // The 49 x 49 languages box at (35, 808) is centred on both axes. The text
                    // area below it is 233 x 169 at (46, 874) and ends at 1043, inside the
                    // Languages touch box.
                    layoutParams.leftMargin = (int) (35d / scaleX);
                    layoutParams.topMargin = (int) (808d / scaleY);
                    ((TextView)cellViews.get(39)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24d / scaleY));
                    ((TextView)cellViews.get(39)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(39), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (233d / scaleX), (int) (169d / scaleY));
                    layoutParams.leftMargin = (int) (46d / scaleX);
                    layoutParams.topMargin = (int) (874d / scaleY);
                    ((TextView)cellViews.get(40)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13d / scaleY));
                    ((TextView)cellViews.get(40)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(40), layoutParams);

                    //ARMOR
                    layoutParams = new RelativeLayout.LayoutParams((int) (50d / scaleX), (int) (35d / scaleY));
                    // The first three armor boxes share top 193, with left edges 317, 396 and 473.
                    // The first is 35 high, while its two neighbours are 38.
                    layoutParams.leftMargin = (int) (317d / scaleX);
                    layoutParams.topMargin = (int) (193d / scaleY);
                    ((TextView)cellViews.get(41)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    ((TextView)cellViews.get(41)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(41), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (54d / scaleX), (int) (38d / scaleY));
                    layoutParams.leftMargin = (int) (396d / scaleX);
                    layoutParams.topMargin = (int) (193d / scaleY);
                    ((TextView)cellViews.get(42)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26d / scaleY));
                    ((TextView)cellViews.get(42)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(42), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (63d / scaleX), (int) (38d / scaleY));
                    layoutParams.leftMargin = (int) (473d / scaleX);
                    layoutParams.topMargin = (int) (193d / scaleY);
                    ((TextView)cellViews.get(43)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (23d / scaleY));
                    ((TextView)cellViews.get(43)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(43), layoutParams);
                    // Below the three boxes come a 125 x 18 cell, two wide cells with 32-unit text
                    // at tops 295 and 365, and a 67 x 18 cell at top 440. All of them stay inside
                    // the Armor touch box of 307..539 by 182..525.
                    layoutParams = new RelativeLayout.LayoutParams((int) (125d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (404d / scaleX);
                    layoutParams.topMargin = (int) (271d / scaleY);
                    ((TextView)cellViews.get(44)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(44), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (162d / scaleX), (int) (42d / scaleY));
                    layoutParams.leftMargin = (int) (346d / scaleX);
                    layoutParams.topMargin = (int) (295d / scaleY);
                    ((TextView)cellViews.get(45)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(45), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (165d / scaleX), (int) (41d / scaleY));
                    layoutParams.leftMargin = (int) (346d / scaleX);
                    layoutParams.topMargin = (int) (365d / scaleY);
                    ((TextView)cellViews.get(46)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(46), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (67d / scaleX), (int) (18d / scaleY));
                    layoutParams.leftMargin = (int) (343d / scaleX);
                    layoutParams.topMargin = (int) (440d / scaleY);
                    ((TextView)cellViews.get(47)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    canvasLayout.addView((TextView)cellViews.get(47), layoutParams);

                    //ATTACKS
                    layoutParams = new RelativeLayout.LayoutParams((int) (93d / scaleX), (int) (28d / scaleY));
                    // The attack grid has rows at tops 558, 586 and 614, each 28 high. Its columns
                    // start at left 315, 412 and 462 with widths 93, 44 and 90, so they end at
                    // 408, 456 and 552 and leave gaps between them.
                    layoutParams.leftMargin = (int) (315d / scaleX);
                    layoutParams.topMargin = (int) (558d / scaleY);
                    ((TextView)cellViews.get(48)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12d / scaleY));
                    ((TextView)cellViews.get(48)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(48), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (44d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (412d / scaleX);
                    layoutParams.topMargin = (int) (558d / scaleY);
                    ((TextView)cellViews.get(49)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16d / scaleY));
                    ((TextView)cellViews.get(49)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(49), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (90d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (462d / scaleX);
                    layoutParams.topMargin = (int) (558d / scaleY);
                    ((TextView)cellViews.get(50)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12d / scaleY));
                    ((TextView)cellViews.get(50)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(50), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (93d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (315d / scaleX);
                    layoutParams.topMargin = (int) (586d / scaleY);
                    ((TextView)cellViews.get(51)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12d / scaleY));
                    ((TextView)cellViews.get(51)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(51), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (44d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (412d / scaleX);
                    layoutParams.topMargin = (int) (586d / scaleY);
                    ((TextView)cellViews.get(52)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16d / scaleY));
                    ((TextView)cellViews.get(52)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(52), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (90d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (462d / scaleX);
                    layoutParams.topMargin = (int) (586d / scaleY);
                    ((TextView)cellViews.get(53)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12d / scaleY));
                    ((TextView)cellViews.get(53)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(53), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (93d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (315d / scaleX);
                    layoutParams.topMargin = (int) (614d / scaleY);
                    ((TextView)cellViews.get(54)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12d / scaleY));
                    ((TextView)cellViews.get(54)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(54), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (44d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (412d / scaleX);
                    layoutParams.topMargin = (int) (614d / scaleY);
                    ((TextView)cellViews.get(55)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (16d / scaleY));
                    ((TextView)cellViews.get(55)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(55), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (90d / scaleX), (int) (28d / scaleY));
                    layoutParams.leftMargin = (int) (462d / scaleX);
                    layoutParams.topMargin = (int) (614d / scaleY);
                    ((TextView)cellViews.get(56)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12d / scaleY));
                    ((TextView)cellViews.get(56)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(56), layoutParams);
                    // The attack text area, 241 x 160 at (315, 640), is the only attack cell
                    // aligned top-left, so longer text starts at its corner instead of its centre.
                    layoutParams = new RelativeLayout.LayoutParams((int) (241d / scaleX), (int) (160d / scaleY));
                    layoutParams.leftMargin = (int) (315d / scaleX);
                    layoutParams.topMargin = (int) (640d / scaleY);
                    ((TextView)cellViews.get(57)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13d / scaleY));
                    ((TextView)cellViews.get(57)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(57), layoutParams);

                    //EQUIPMENT
                    layoutParams = new RelativeLayout.LayoutParams((int) (61d / scaleX), (int) (30d / scaleY));
                    // Five 61 x 30 counters step down by 36 or 37 units from 875 to 1020. The last
                    // ends at 1050, inside the Equipment touch box's lower edge of 1068.
                    layoutParams.leftMargin = (int) (332d / scaleX);
                    layoutParams.topMargin = (int) (875d / scaleY);
                    ((TextView)cellViews.get(58)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)cellViews.get(58)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(58), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (61d / scaleX), (int) (30d / scaleY));
                    layoutParams.leftMargin = (int) (332d / scaleX);
                    layoutParams.topMargin = (int) (911d / scaleY);
                    ((TextView)cellViews.get(59)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)cellViews.get(59)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(59), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (61d / scaleX), (int) (30d / scaleY));
                    layoutParams.leftMargin = (int) (332d / scaleX);
                    layoutParams.topMargin = (int) (947d / scaleY);
                    ((TextView)cellViews.get(60)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)cellViews.get(60)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(60), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (61d / scaleX), (int) (30d / scaleY));
                    layoutParams.leftMargin = (int) (332d / scaleX);
                    layoutParams.topMargin = (int) (984d / scaleY);
                    ((TextView)cellViews.get(61)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)cellViews.get(61)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(61), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (61d / scaleX), (int) (30d / scaleY));
                    layoutParams.leftMargin = (int) (332d / scaleX);
                    layoutParams.topMargin = (int) (1020d / scaleY);
                    ((TextView)cellViews.get(62)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)cellViews.get(62)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)cellViews.get(62), layoutParams);
                    // The equipment text area, 149 x 176 at (398, 868), sits right of the
                    // counters, 5 units past their right edge at 393.
                    layoutParams = new RelativeLayout.LayoutParams((int) (149d / scaleX), (int) (176d / scaleY));
                    layoutParams.leftMargin = (int) (398d / scaleX);
                    layoutParams.topMargin = (int) (868d / scaleY);
                    ((TextView)cellViews.get(63)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)cellViews.get(63)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(63), layoutParams);

                    //PERSONALITY
                    layoutParams = new RelativeLayout.LayoutParams((int) (198d / scaleX), (int) (71d / scaleY));
                    layoutParams.leftMargin = (int) (597d / scaleX);
                    layoutParams.topMargin = (int) (190d / scaleY);
                    ((TextView)cellViews.get(64)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15d / scaleY));
                    ((TextView)cellViews.get(64)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(64), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (198d / scaleX), (int) (53d / scaleY));
                    layoutParams.leftMargin = (int) (597d / scaleX);
                    layoutParams.topMargin = (int) (284d / scaleY);
                    ((TextView)cellViews.get(65)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15d / scaleY));
                    ((TextView)cellViews.get(65)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(65), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (198d / scaleX), (int) (53d / scaleY));
                    layoutParams.leftMargin = (int) (597d / scaleX);
                    layoutParams.topMargin = (int) (361d / scaleY);
                    ((TextView)cellViews.get(66)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15d / scaleY));
                    ((TextView)cellViews.get(66)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(66), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (198d / scaleX), (int) (53d / scaleY));
                    layoutParams.leftMargin = (int) (597d / scaleX);
                    layoutParams.topMargin = (int) (441d / scaleY);
                    ((TextView)cellViews.get(67)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15d / scaleY));
                    ((TextView)cellViews.get(67)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(67), layoutParams);
                    //CLASS FEATURES
                    layoutParams = new RelativeLayout.LayoutParams((int) (230d / scaleX), (int) (520d / scaleY));
                    layoutParams.leftMargin = (int) (583d / scaleX);
                    layoutParams.topMargin = (int) (535d / scaleY);
                    ((TextView)cellViews.get(68)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13.5d / scaleY));
                    ((TextView)cellViews.get(68)).setGravity(Gravity.TOP | Gravity.LEFT);
                    canvasLayout.addView((TextView)cellViews.get(68), layoutParams);

                    //STAT BONUSES
                    layoutParams = new RelativeLayout.LayoutParams((int) (24d / scaleX), (int) (20d / scaleY));
                    // Each modifier label sits 0 to 6 units below the bottom of its stat box. The
                    // first box ends at 216 + 40 = 256 and its label starts at 260, while the
                    // second ends at 357, exactly where its label begins.
                    layoutParams.leftMargin = (int) (56d / scaleX);
                    layoutParams.topMargin = (int) (260d / scaleY);
                    ((TextView)statViews.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)statViews.get(0)).setHeight((int) (18d / scaleY));
                    ((TextView)statViews.get(0)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)statViews.get(0), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (24d / scaleX), (int) (20d / scaleY));
                    layoutParams.leftMargin = (int) (56d / scaleX);
                    layoutParams.topMargin = (int) (357d / scaleY);
                    ((TextView)statViews.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)statViews.get(1)).setHeight((int) (18d / scaleY));
                    ((TextView)statViews.get(1)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)statViews.get(1), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (24d / scaleX), (int) (20d / scaleY));
                    layoutParams.leftMargin = (int) (56d / scaleX);
                    layoutParams.topMargin = (int) (458d / scaleY);
                    ((TextView)statViews.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)statViews.get(2)).setHeight((int) (18d / scaleY));
                    ((TextView)statViews.get(2)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)statViews.get(2), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (24d / scaleX), (int) (20d / scaleY));
                    layoutParams.leftMargin = (int) (56d / scaleX);
                    layoutParams.topMargin = (int) (560d / scaleY);
                    ((TextView)statViews.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)statViews.get(3)).setHeight((int) (18d / scaleY));
                    ((TextView)statViews.get(3)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)statViews.get(3), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (24d / scaleX), (int) (20d / scaleY));
                    layoutParams.leftMargin = (int) (56d / scaleX);
                    layoutParams.topMargin = (int) (658d / scaleY);
                    ((TextView)statViews.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)statViews.get(4)).setHeight((int) (18d / scaleY));
                    ((TextView)statViews.get(4)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)statViews.get(4), layoutParams);
                    layoutParams = new RelativeLayout.LayoutParams((int) (24d / scaleX), (int) (20d / scaleY));
                    layoutParams.leftMargin = (int) (56d / scaleX);
                    layoutParams.topMargin = (int) (759d / scaleY);
                    ((TextView)statViews.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14d / scaleY));
                    ((TextView)statViews.get(5)).setHeight((int) (18d / scaleY));
                    ((TextView)statViews.get(5)).setGravity(Gravity.CENTER);
                    canvasLayout.addView((TextView)statViews.get(5), layoutParams);
                }
                //Calculate the correct stats
                for(int i=0; i <6; i++){
                    // Cells 1 to 6 hold the six stats and feed statViews 0 to 5. An empty cell is
                    // skipped, so its label keeps the previous value. Text that is not an integer
                    // is logged and labelled as if it were 0.
                    String sValue = ((TextView)cellViews.get(i + 1)).getText().toString();
                    // Only the empty string is skipped. Text with a stray space around a number is
                    // not empty, fails parseInt and is labelled as 0.
                    if(!sValue.equals("")){
                        // value starts at 0, so a failed parse still leaves a defined number for
                        // the label.
                        int value = 0;
                        try {
                            value = Integer.parseInt(sValue);
                        }
                        catch(Exception e){
                            // Only the exception text is logged, and the loop goes on to the next
                            // stat.
                            Log.e("Stats String to int", e.toString());
                        }
                        ((TextView)statViews.get(i)).setText(SheetTextUtils.abilityModifier(value));
                    }
                }

                // The surface is drawn on every posted pass, after the labels have been updated in
                // that same pass.
                surface.onDraw(canvas);
                // This pairs with the lockCanvas above and shows the frame. It is reached only
                // when no earlier step inside the try has thrown.
                holder.unlockCanvasAndPost(canvas);
                // running is cleared only after a frame has been posted; a null canvas leaves it
                // true. onResume sets it true again before it starts the next SheetUpdater.
                running = false;
            }} catch (Exception e) {Log.e("Sheet", e.toString());}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // super.onCreate runs on both branches, including the one that finishes at once; Android
        // throws SuperNotCalledException if it is skipped.
        super.onCreate(savedInstanceState);

        // Both flags must hold, or the activity finishes at once. A finish() inside onCreate makes
        // Android skip onStart, onResume, onPause and onStop and go straight to onDestroy.
        // onResume therefore never reaches the overlay, which stays null on that path.
        if(ScrollingActivity.running && SheetDatabase.debugEnabled){
            // Every slot starts null and stays null until loadSheetData finds the row. If the row
            // is missing, handleTouch passes those nulls on to a section.
            sheetData = new String[SheetDatabase.sheetMainColumnCount - 1]; //minus id

            // The content view must be set before the findViewById calls below, because they
            // search it.
            setContentView(R.layout.activity_sheet_main);

            // The icon is loaded before the surface is looked up, so it exists by the time
            // onResume starts drawing.
            IconBitmaps.loadSheetIcon(getApplicationContext());

            // Each cast below must match the view type declared in activity_sheet_main, or
            // onCreate throws ClassCastException.
            overlay = (LinearLayout)findViewById(R.id.sheet_overlay);
            container = (FrameLayout) findViewById(R.id.sheet_frame);
            canvasLayout = (RelativeLayout) findViewById(R.id.sheet_cells);
            surface = (MSurface)findViewById(R.id.sheet_surface);
            // Gives MSurface a reference back to this activity through its sheet field.
            surface.sheet = this;
            // Cleared here and again in every onResume.
            detailOpened = false;

            //LOAD THE DATA FROM THE ROW ID IN DATABASE
            Bundle extras  = getIntent().getExtras();
            // The launching intent must carry extras, because getExtras() returns null without
            // them and this line would then throw. A missing DBROW key reads as 0. dbRow is static
            // and loadSheetData reads it on every resume, so it always holds the row of the Sheet
            // created last.
            dbRow = extras.getInt("DBROW");

            // This must run before onResume. loadSheetData writes into cellViews, and drawSheet
            // reads them.
            createCellViews(getApplicationContext());
            Log.e("Sheet","rowDB: " + dbRow); //debug
        }
        else {
            Log.e("Sheet","Main activity killed");
            // Nothing is built on this branch, so no view or list of this activity is filled.
            finish();
        }
    }

    @Override
    protected void onDestroy(){
        // The icon is recycled before super.onDestroy whenever the activity is destroyed.
        IconBitmaps.recycleSheetIcon();
        super.onDestroy();
        Log.e("Sheet","onDestroy"); //debug
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // Only the up button is handled. It runs the same three steps as closeSheet, written
            // out inline.
            case android.R.id.home:
                running = false;
                finish();
                overridePendingTransition(R.anim.sheet_close_in, R.anim.sheet_close_out);
                break;
        }
        // Returns true for every item, so no selection falls through to the default handling.
        return true;
    }

    @Override
    protected void onPause() {
        // Drawing stops whenever the activity leaves the foreground. onResume turns it back on.
        running = false;
        // running is cleared before super.onPause.
        super.onPause();
        Log.e("Sheet","onPause"); //debug
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // loadSheetIcon runs in onCreate and here, and recycleSheetIcon runs in onStop and onDestroy.
        // onRestart always follows onStop, so the icon is loaded again before the activity is
        // visible once more.
        IconBitmaps.loadSheetIcon(getApplicationContext());
        Log.e("Sheet", "onRestart"); //debug
    }

    @Override
    public void onBackPressed(){
        running = false;
        finish();
        overridePendingTransition(R.anim.sheet_close_in, R.anim.sheet_close_out);
    }

    @Override
    protected void onResume() {

        // super.onResume runs first. The overlay is hidden and the row is reloaded after it.
        super.onResume();

        // This clears the guard set by openDetail and hides the overlay that handleTouch made
        // visible before opening a section.
        detailOpened = false;
        overlay.setVisibility(View.GONE);

        // loadSheetData runs before the updater starts, because drawSheet derives the stat labels
        // from the cell text set here.
        loadSheetData();

        // Set true only after the reload, just before the new updater starts.
        running = true;
        // A new updater starts on every resume. onPause set running false before this point, and
        // the line above set it true again.
        startDrawThread();
        Log.e("Sheet","onResume"); //debug
    }

    @Override
    protected void onStop() {

        super.onStop();

        // running is cleared again here, although onPause, which precedes onStop, has already done
        // so.
        running = false;

        // Paired with the reload in onRestart.
        IconBitmaps.recycleSheetIcon();

        Log.e("Sheet","onStop"); //debug
    }
}
