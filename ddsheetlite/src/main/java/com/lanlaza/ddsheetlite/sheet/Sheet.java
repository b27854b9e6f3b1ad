/*
 * Shows one stored character sheet. load copies one database row into sheetData and into 72 text
 * views. draw runs on the UI thread, posted from the drawing thread that main starts; it places
 * those views once over the surface, at positions scaled from reference sheet units, then fills
 * six derived stat views and paints the surface. touchDown maps a tap back into the same reference
 * units and opens the section screen whose box holds it, passing the matching slice of sheetData.
 * The run flag is shared with the drawing thread: back, home, swipe left, onPause, onStop and a
 * drawn frame set it false, and onResume sets it true just before it starts a new thread.
 */
package com.lanlaza.ddsheetlite.sheet;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.sheet_detail.SheetDetail;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;

import java.util.ArrayList;
import java.util.Arrays;

public class Sheet extends AppCompatActivity {

	/**
	 * Loading panel: touchDown makes it visible whenever it opens a section screen, and onResume
	 * hides it again, so it stays up while the section screen comes in.
	 */
	private LinearLayout linearLayout;

	/**
	 * Database row of the shown sheet, read from the DBROW extra in onCreate and used by load;
	 * being static, it holds the row of whichever Sheet instance set it last.
	 */
	public static int row;
	/**
	 * Reference units per canvas pixel on x, computed once from the first locked canvas; draw
	 * divides reference sizes by it and touchDown multiplies taps by it. It stays 0 until then.
	 */
	private double scaleX;
	/**
	 * Set once swipeRight has started SheetDetail, so further swipe events cannot start it again;
	 * onCreate and onResume clear it.
	 */
	private boolean swiped;

	// Views
	private RelativeLayout relLayout;
	/**
	 * Reassigned for every view added in draw; a new object is built for each view because an
	 * added view keeps the params it was given, and changing that object would move the earlier
	 * view too.
	 */
	RelativeLayout.LayoutParams params;
	/**
	 * Found in onCreate; draw locks its holder's canvas and passes that canvas straight to the
	 * surface's onDraw.
	 */
	private MSurface surface;
	/**
	 * Named handles for the views that setUpTextViews creates; all other code reaches them only
	 * through textViews and textViewsStats, by index.
	 */
	private TextView sheetText1, sheetText2, sheetText3, sheetText4, sheetText5, sheetText6,
			sheetText7, sheetText8, sheetText9, sheetText10, sheetText11, sheetText12,
			sheetText13, sheetText14, sheetText15, sheetText16, sheetText17, sheetText18,
			sheetText19, sheetText20, sheetText21, sheetText22, sheetText23, sheetText24,
			sheetText25, sheetText26, sheetText27, sheetText28, sheetText29, sheetText30,
			sheetText31, sheetText32, sheetText33, sheetText34, sheetText35, sheetText36,
			sheetText37, sheetText38, sheetText39, sheetText40, sheetText41, sheetText42,
			sheetText43, sheetText44, sheetText45, sheetText46, sheetText47, sheetText48,
			sheetText49, sheetText50, sheetText51, sheetText52, sheetText53, sheetText54,
			sheetText55, sheetText56, sheetText57, sheetText58, sheetText59, sheetText60,
			sheetText61, sheetText62, sheetText63, sheetText64, sheetText65, sheetText66,
			sheetText67, sheetText68, sheetText69, sheetText70, sheetText71, sheetText72,
			stat1, stat2, stat3, stat4, stat5, stat6;

	/**
	 * Size of the first locked canvas; both 0 means the views have not been laid out yet. They are
	 * never reset, so the layout block in draw runs once per activity instance, which keeps
	 * addView from being called on views that already sit in relLayout.
	 */
	private int cHeight=0, cWidth=0;

	// Keeps the drawing thread alive while true
	boolean run = true;

	/**
	 * Reference units per canvas pixel on y, set together with scaleX; this same value scales
	 * every text size, so text follows the sheet's height, not its width.
	 */
	private double scaleY=0;

	/**
	 * Entry i of this list shows sheetData[i], so the add order in setUpTextViews fixes which
	 * column each position in draw shows. Entries 69 to 71 get text from load but are never added
	 * to the layout; their data reaches the section screens only through sheetData.
	 */
	public ArrayList<TextView> textViews = new ArrayList<>();
	/**
	 * Six views, each placed under one of the numbers at textViews 1 to 6; on every draw, stat
	 * view i is filled from textViews i+1 through AuxClass.convierteStat.
	 */
	public ArrayList<TextView> textViewsStats = new ArrayList<>();

	/**
	 * One sheet row without its first column: sheetData[i] is cursor column i+1. onCreate
	 * allocates it with NUM_COLUMNS_SHEET - 1 entries, load fills it, and touchDown sends slices
	 * of it to the section screens.
	 */
	public String[] sheetData = null;
	/**
	 * Banner loaded once in onCreate; onPause hides it and onResume shows it again.
	 */
	private AdView mAdView;

	/**
	 * Called from every onResume, so the sheet is read again each time this screen comes back, and
	 * values stored while another screen covered it show at once.
	 */
	private void load(){
		try {
			Log.e("Sheet", "loading data...");

			ScrollingActivity.db.abrir();
			Cursor cursor = ScrollingActivity.db.obtenerSheet(row);

			// Every row the cursor holds is copied in turn, so with more than one row the last
			// one's values remain; an empty cursor skips the loop and the views keep their
			// previous text.
			if (cursor.moveToFirst()) {
				do {
					Log.w("load","sheetList.add");
					// Copies cursor columns 1 to NUM_COLUMNS_SHEET - 1 into sheetData 0 to
					// NUM_COLUMNS_SHEET - 2, filling every entry. Example: with 73 columns,
					// sheetData has 72 entries and sheetData[0] holds column 1.
					for (int i = 0; i < SheetAdapterDB.NUM_COLUMNS_SHEET -1; i++) {
						sheetData[i] = cursor.getString(i+1);
					}
					// Each text view takes sheetData at its own index, walking all 72 views, so
					// sheetData needs at least 72 entries; a shorter array throws
					// ArrayIndexOutOfBoundsException, which the catch turns into finish.
					int counter = 0;
					for(TextView tx : textViews){
						tx.setText(sheetData[counter++]);
					}

				} while (cursor.moveToNext());
			}
			cursor.close();

			ScrollingActivity.db.cerrar();

		}

		catch(Exception e){
			// Any exception while opening, querying or copying is logged and closes the screen,
			// rather than showing the sheet half filled.
			Log.e("Sheet","Database error from Sheet");
			finish();
		}

	}

	private void main(){
		// Called from onResume after run is set true, so each resume starts a fresh thread holding
		// this activity; the thread from before was told to stop when onPause cleared run.
		new SheetRedrawThread(this).start();
	}

	private void setUpTextViews(Context context) {
		// Views are built with the context that onCreate passes, the application context; only
		// font, colour, padding and gravity are set here, while size, position and text size come
		// later in draw, once the canvas size is known.
		sheetText1 = new TextView(context);
		sheetText2 = new TextView(context);
		sheetText3 = new TextView(context);
		sheetText4 = new TextView(context);
		sheetText5 = new TextView(context);
		sheetText6 = new TextView(context);
		sheetText7 = new TextView(context);
		sheetText8 = new TextView(context);
		sheetText9 = new TextView(context);
		sheetText10 = new TextView(context);
		sheetText11 = new TextView(context);
		sheetText12 = new TextView(context);
		sheetText13 = new TextView(context);
		sheetText14 = new TextView(context);
		sheetText15 = new TextView(context);
		sheetText16 = new TextView(context);
		sheetText17 = new TextView(context);
		sheetText18 = new TextView(context);
		sheetText19 = new TextView(context);
		sheetText20 = new TextView(context);
		sheetText21 = new TextView(context);
		sheetText22 = new TextView(context);
		sheetText23 = new TextView(context);
		sheetText24 = new TextView(context);
		sheetText25 = new TextView(context);
		sheetText26 = new TextView(context);
		sheetText27 = new TextView(context);
		sheetText28 = new TextView(context);
		sheetText29 = new TextView(context);
		sheetText30 = new TextView(context);
		sheetText31 = new TextView(context);
		sheetText32 = new TextView(context);
		sheetText33 = new TextView(context);
		sheetText34 = new TextView(context);
		sheetText35 = new TextView(context);
		sheetText36 = new TextView(context);
		sheetText37 = new TextView(context);
		sheetText38 = new TextView(context);
		sheetText39 = new TextView(context);
		sheetText40 = new TextView(context);
		sheetText41 = new TextView(context);
		sheetText42 = new TextView(context);
		sheetText43 = new TextView(context);
		sheetText44 = new TextView(context);
		sheetText45 = new TextView(context);
		sheetText46 = new TextView(context);
		sheetText47 = new TextView(context);
		sheetText48 = new TextView(context);
		sheetText49 = new TextView(context);
		sheetText50 = new TextView(context);
		sheetText51 = new TextView(context);
		sheetText52 = new TextView(context);
		sheetText53 = new TextView(context);
		sheetText54 = new TextView(context);
		sheetText55 = new TextView(context);
		sheetText56 = new TextView(context);
		sheetText57 = new TextView(context);
		sheetText58 = new TextView(context);
		sheetText59 = new TextView(context);
		sheetText60 = new TextView(context);
		sheetText61 = new TextView(context);
		sheetText62 = new TextView(context);
		sheetText63 = new TextView(context);
		sheetText64 = new TextView(context);
		sheetText65 = new TextView(context);
		sheetText66 = new TextView(context);
		sheetText67 = new TextView(context);
		sheetText68 = new TextView(context);
		sheetText69 = new TextView(context);
		sheetText70 = new TextView(context);
		sheetText71 = new TextView(context);
		sheetText72 = new TextView(context);
		stat1 = new TextView(context);
		stat2 = new TextView(context);
		stat3 = new TextView(context);
		stat4 = new TextView(context);
		stat5 = new TextView(context);
		stat6 = new TextView(context);
		// The order of these adds is the index used everywhere else: sheetTextN becomes
		// textViews.get(N - 1) and shows sheetData[N - 1]; statN becomes textViewsStats.get(N -
		// 1).
		textViews.add(sheetText1);
		textViews.add(sheetText2);
		textViews.add(sheetText3);
		textViews.add(sheetText4);
		textViews.add(sheetText5);
		textViews.add(sheetText6);
		textViews.add(sheetText7);
		textViews.add(sheetText8);
		textViews.add(sheetText9);
		textViews.add(sheetText10);
		textViews.add(sheetText11);
		textViews.add(sheetText12);
		textViews.add(sheetText13);
		textViews.add(sheetText14);
		textViews.add(sheetText15);
		textViews.add(sheetText16);
		textViews.add(sheetText17);
		textViews.add(sheetText18);
		textViews.add(sheetText19);
		textViews.add(sheetText20);
		textViews.add(sheetText21);
		textViews.add(sheetText22);
		textViews.add(sheetText23);
		textViews.add(sheetText24);
		textViews.add(sheetText25);
		textViews.add(sheetText26);
		textViews.add(sheetText27);
		textViews.add(sheetText28);
		textViews.add(sheetText29);
		textViews.add(sheetText30);
		textViews.add(sheetText31);
		textViews.add(sheetText32);
		textViews.add(sheetText33);
		textViews.add(sheetText34);
		textViews.add(sheetText35);
		textViews.add(sheetText36);
		textViews.add(sheetText37);
		textViews.add(sheetText38);
		textViews.add(sheetText39);
		textViews.add(sheetText40);
		textViews.add(sheetText41);
		textViews.add(sheetText42);
		textViews.add(sheetText43);
		textViews.add(sheetText44);
		textViews.add(sheetText45);
		textViews.add(sheetText46);
		textViews.add(sheetText47);
		textViews.add(sheetText48);
		textViews.add(sheetText49);
		textViews.add(sheetText50);
		textViews.add(sheetText51);
		textViews.add(sheetText52);
		textViews.add(sheetText53);
		textViews.add(sheetText54);
		textViews.add(sheetText55);
		textViews.add(sheetText56);
		textViews.add(sheetText57);
		textViews.add(sheetText58);
		textViews.add(sheetText59);
		textViews.add(sheetText60);
		textViews.add(sheetText61);
		textViews.add(sheetText62);
		textViews.add(sheetText63);
		textViews.add(sheetText64);
		textViews.add(sheetText65);
		textViews.add(sheetText66);
		textViews.add(sheetText67);
		textViews.add(sheetText68);
		textViews.add(sheetText69);
		textViews.add(sheetText70);
		textViews.add(sheetText71);
		textViews.add(sheetText72);
		textViewsStats.add(stat1);
		textViewsStats.add(stat2);
		textViewsStats.add(stat3);
		textViewsStats.add(stat4);
		textViewsStats.add(stat5);
		textViewsStats.add(stat6);

		// All 78 views get the same white colour and the DroidSerif font from the app assets;
		// createFromAsset throws if the asset cannot be read, and nothing here catches that.
		int textColor = getResources().getColor(R.color.ColorWhite);

		Typeface Droid=Typeface.createFromAsset(getAssets(),"DroidSerif-Regular.ttf");

		for(TextView tx : textViews){
			tx.setTypeface(Droid);
			tx.setTextColor(textColor);
			tx.setPadding(0,0,0,0);
			// Sheet fields start centred horizontally only; draw switches some of them to full
			// centring, and the multiline boxes to top-left.
			tx.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		for(TextView tx: textViewsStats){
			tx.setTypeface(Droid);
			tx.setTextColor(textColor);
			tx.setPadding(0,0,0,0);
			// Stat views are centred both ways in their small boxes.
			tx.setGravity(Gravity.CENTER);
		}

	}

	/**
	 * Runs on the UI thread, posted by the drawing thread. Lays out the views on the first canvas, refreshes the
	 * stat modifiers, then draws the surface and posts the frame. WrongCall is suppressed because
	 * surface.onDraw is called directly with the locked canvas.
	 */
	@SuppressLint("WrongCall")
	public void draw(){
		Log.e("Sheet","draw");
		SurfaceHolder holder = surface.getHolder();
		Canvas canvas = null;
		try{
			// lockCanvas returns null while the surface is not ready; then nothing is laid out or
			// drawn and run stays true, so a later post can try again.
			canvas = holder.lockCanvas(null);
			if(canvas != null){
				if(cHeight == 0 && cWidth == 0){
					cHeight = canvas.getHeight();
					cWidth = canvas.getWidth();
					// Layout positions are given on an 850x1100 reference sheet
					scaleX = AuxClass.WIDTH_MAIN_IMAGE / cWidth;
					// Example: with an 850 x 1100 reference sheet and a 425 x 550 canvas, both
					// scales are 2.0; with a canvas of the reference size itself, both are 1.0 and
					// every box keeps its reference numbers.
					scaleY = AuxClass.HEIGHT_MAIN_IMAGE / cHeight;

					// Every box below follows one pattern: width, height, left and top margins and
					// text size are given in reference units and divided by the scale, with int
					// casts cutting off fractions. Worked at scale 2.0: this name box of 218 x 67
					// becomes 109 x 33, at left 80 becomes 40, top 73 becomes 36, and text 27
					// becomes 13 px.
					params = new RelativeLayout.LayoutParams((int) ((double) 218 / scaleX),
							(int)((double)67/scaleY));
					params.leftMargin = (int)((double)80/scaleX);
					params.topMargin = (int)((double)73/scaleY);
					textViews.get(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double) 27 / scaleY));
					textViews.get(0).setGravity(Gravity.CENTER);
					// textViews 0 holds sheetData[0], the value touchDown passes to Name as NAME;
					// this box lies inside the Name tap area of x 55 to 350, y 71 to 151.
					relLayout.addView(textViews.get(0),params);

					// textViews 1 to 6 form one column at left 48, about 100 units apart from top
					// 216 to 713; their numbers feed the stat views laid out at the end, and they
					// are the slice that touchDown gives Stats.
					params = new RelativeLayout.LayoutParams((int) ((double) 38/scaleX), (int)((double)40/scaleY));
					params.leftMargin = (int)((double)48/scaleX);
					params.topMargin = (int)((double)216/scaleY);
					textViews.get(1).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double) 26 /
							scaleY));
					relLayout.addView(textViews.get(1),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 38/scaleX), (int)((double)40/scaleY));
					params.leftMargin = (int)((double)48/scaleX);
					params.topMargin = (int)((double)317/scaleY);
					textViews.get(2).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double) 26 /
							scaleY));
					relLayout.addView(textViews.get(2),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 38/scaleX), (int)((double)40/scaleY));
					params.leftMargin = (int)((double)48/scaleX);
					params.topMargin = (int)((double)415/scaleY);
					textViews.get(3).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double)26 /
							scaleY));
					relLayout.addView(textViews.get(3),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 38/scaleX), (int)((double)40/scaleY));
					params.leftMargin = (int)((double)48/scaleX);
					params.topMargin = (int)((double)515/scaleY);
					textViews.get(4).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double) 26 / scaleY));
					relLayout.addView(textViews.get(4),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 38/scaleX), (int)((double)40/scaleY));
					params.leftMargin = (int)((double)48/scaleX);
					params.topMargin = (int)((double)614/scaleY);
					textViews.get(5).setTextSize(TypedValue.COMPLEX_UNIT_PX,
							(int) ((double)26/scaleY));
					relLayout.addView(textViews.get(5),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 38/scaleX), (int)((double)40/scaleY));
					params.leftMargin = (int)((double)48/scaleX);
					params.topMargin = (int)((double)713/scaleY);
					textViews.get(6).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double)26/scaleY));
					relLayout.addView(textViews.get(6),params);

					// textViews 7 to 12 form two rows of three boxes at tops 61 and 100, inside
					// the Class tap area, and are the slice copyOfRange(7, 13) that touchDown
					// sends there.
					params = new RelativeLayout.LayoutParams((int) ((double) 143/scaleX), (int)((double)25/scaleY));
					params.leftMargin = (int)((double)384/scaleX);
					params.topMargin = (int)((double)61/scaleY);
					textViews.get(7).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 20 /
							scaleY));
					relLayout.addView(textViews.get(7),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 122/scaleX), (int)((double)25/scaleY));
					params.leftMargin = (int)((double)530/scaleX);
					params.topMargin = (int)((double)61/scaleY);
					textViews.get(8).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 20 /
							scaleY));
					relLayout.addView(textViews.get(8),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 122/scaleX), (int)((double)25/scaleY));
					params.leftMargin = (int)((double)662/scaleX);
					params.topMargin = (int)((double)61/scaleY);
					textViews.get(9).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 20 /
							scaleY));
					relLayout.addView(textViews.get(9),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 143/scaleX), (int)((double)25/scaleY));
					params.leftMargin = (int)((double)374/scaleX);
					params.topMargin = (int)((double)100/scaleY);
					textViews.get(10).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 20 /
							scaleY));
					relLayout.addView(textViews.get(10),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 122/scaleX), (int)((double)25/scaleY));
					params.leftMargin = (int)((double)530/scaleX);
					params.topMargin = (int)((double)100/scaleY);
					textViews.get(11).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 20 /
							scaleY));
					relLayout.addView(textViews.get(11),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 122/scaleX), (int)((double)25/scaleY));
					params.leftMargin = (int)((double)662/scaleX);
					params.topMargin = (int)((double)100/scaleY);
					textViews.get(12).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 20 /
							scaleY));
					relLayout.addView(textViews.get(12),params);

					// textViews 13 to 20 lie in the Saving tap area: two larger boxes first, then
					// six small ones at left 178, stepping about 19 units down from top 272.
					params = new RelativeLayout.LayoutParams((int) ((double) 31/scaleX), (int)((double)31/scaleY));
					params.leftMargin = (int)((double)133/scaleX);
					params.topMargin = (int)((double)170/scaleY);
					textViews.get(13).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 21 /
							scaleY));
					relLayout.addView(textViews.get(13),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 31/scaleX),
							(int)((double)31/scaleY));
					params.leftMargin = (int)((double)135/scaleX);
					params.topMargin = (int)((double)225/scaleY);
					textViews.get(14).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 21 /
							scaleY));
					relLayout.addView(textViews.get(14),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)178/scaleX);
					params.topMargin = (int)((double)272/scaleY);
					textViews.get(15).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(15),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)178/scaleX);
					params.topMargin = (int)((double)291/scaleY);
					textViews.get(16).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(16),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)178/scaleX);
					params.topMargin = (int)((double)310/scaleY);
					textViews.get(17).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(17),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)178/scaleX);
					params.topMargin = (int)((double)329/scaleY);
					textViews.get(18).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(18),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)178/scaleX);
					params.topMargin = (int)((double)348/scaleY);
					textViews.get(19).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(19),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)178/scaleX);
					params.topMargin = (int)((double)366/scaleY);
					textViews.get(20).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(20),params);

					// textViews 21 to 38 are eighteen small boxes at left 157, from top 436 to
					// 754, inside the Skills tap area and matching the slice copyOfRange(21, 39).
					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)436/scaleY);
					textViews.get(21).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(21),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)454/scaleY);
					textViews.get(22).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(22),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)473/scaleY);
					textViews.get(23).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(23),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)492/scaleY);
					textViews.get(24).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(24),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)511/scaleY);
					textViews.get(25).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(25),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)529/scaleY);
					textViews.get(26).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(26),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)548/scaleY);
					textViews.get(27).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(27),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)567/scaleY);
					textViews.get(28).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(28),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)586/scaleY);
					textViews.get(29).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(29),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)605/scaleY);
					textViews.get(30).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(30),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)623/scaleY);
					textViews.get(31).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(31),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)642/scaleY);
					textViews.get(32).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(32),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)661/scaleY);
					textViews.get(33).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(33),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)680/scaleY);
					textViews.get(34).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(34),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)698/scaleY);
					textViews.get(35).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(35),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)717/scaleY);
					textViews.get(36).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(36),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)736/scaleY);
					textViews.get(37).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(37),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 20/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)157/scaleX);
					params.topMargin = (int)((double)754/scaleY);
					textViews.get(38).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(38),params);

					// textViews 39 and 40 make the Languages slice: a 49 x 49 centred box, then a
					// 233 x 169 box whose text starts top-left so several lines can fill it.
					params = new RelativeLayout.LayoutParams((int) ((double) 49/scaleX),
							(int) ((double)49/scaleY));
					params.leftMargin = (int)((double)35/scaleX);
					params.topMargin = (int)((double)808/scaleY);
					textViews.get(39).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double)24/scaleY));
					textViews.get(39).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(39),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 233/scaleX),
							(int) ((double)169/scaleY));
					params.leftMargin = (int)((double)46/scaleX);
					params.topMargin = (int)((double)874/scaleY);
					textViews.get(40).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 13 /
							scaleY));
					textViews.get(40).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(40),params);

					// textViews 41 to 47 are the Armor slice: three centred boxes side by side at
					// top 193, then four boxes below them down to top 440.
					params = new RelativeLayout.LayoutParams((int) ((double) 50/scaleX),
							(int) ((double)35/scaleY));
					params.leftMargin = (int)((double)317/scaleX);
					params.topMargin = (int)((double)193/scaleY);
					textViews.get(41).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 26 /
							scaleY));
					textViews.get(41).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(41),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 54/scaleX),
							(int) ((double)38/scaleY));
					params.leftMargin = (int)((double)396/scaleX);
					params.topMargin = (int)((double)193/scaleY);
					textViews.get(42).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 26 /
							scaleY));
					textViews.get(42).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(42),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 63/scaleX),
							(int) ((double)38/scaleY));
					params.leftMargin = (int)((double)473/scaleX);
					params.topMargin = (int)((double)193/scaleY);
					textViews.get(43).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 23 /
							scaleY));
					textViews.get(43).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(43),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 125/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)404/scaleX);
					params.topMargin = (int)((double)271/scaleY);
					textViews.get(44).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(44),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 162/scaleX),
							(int) ((double)42/scaleY));
					params.leftMargin = (int)((double)346/scaleX);
					params.topMargin = (int)((double)295/scaleY);
					textViews.get(45).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 32 /
							scaleY));
					relLayout.addView(textViews.get(45),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 165/scaleX),
							(int) ((double)41/scaleY));
					params.leftMargin = (int)((double)346/scaleX);
					params.topMargin = (int)((double)365/scaleY);
					textViews.get(46).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 32 /
							scaleY));
					relLayout.addView(textViews.get(46),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 67/scaleX),
							(int) ((double)18/scaleY));
					params.leftMargin = (int)((double)343/scaleX);
					params.topMargin = (int)((double)440/scaleY);
					textViews.get(47).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					relLayout.addView(textViews.get(47),params);

					//Attacks
					params = new RelativeLayout.LayoutParams((int) ((double) 93/scaleX),
							(int)((double)28/scaleY));
					// textViews 48 to 57 are the Attacks slice: three rows at tops 558, 586 and
					// 614, each with boxes at left 315, 412 and 462, and then the multiline box 57
					// at top 640 under them.
					params.leftMargin = (int)((double)315/scaleX);
					params.topMargin = (int)((double)558/scaleY);
					textViews.get(48).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 12 /
							scaleY));
					textViews.get(48).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(48),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 44/scaleX), (int)((double)28/scaleY));
					params.leftMargin = (int)((double)412/scaleX);
					params.topMargin = (int)((double)558/scaleY);
					textViews.get(49).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 16 /
							scaleY));
					textViews.get(49).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(49),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 90/scaleX),
							(int)((double)28/scaleY));
					params.leftMargin = (int)((double)462/scaleX);
					params.topMargin = (int)((double)558/scaleY);
					textViews.get(50).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 12 /
							scaleY));
					textViews.get(50).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(50),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 93/scaleX),
							(int)((double)28/scaleY));
					params.leftMargin = (int)((double)315/scaleX);
					params.topMargin = (int)((double)586/scaleY);
					textViews.get(51).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 12 /
							scaleY));
					textViews.get(51).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(51),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 44/scaleX), (int)((double)28/scaleY));
					params.leftMargin = (int)((double)412/scaleX);
					params.topMargin = (int)((double)586/scaleY);
					textViews.get(52).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 16 /
							scaleY));
					textViews.get(52).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(52),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 90/scaleX),
							(int)((double)28/scaleY));
					params.leftMargin = (int)((double)462/scaleX);
					params.topMargin = (int)((double)586/scaleY);
					textViews.get(53).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 12 /
							scaleY));
					textViews.get(53).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(53),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 93/scaleX),
							(int)((double)28/scaleY));
					params.leftMargin = (int)((double)315/scaleX);
					params.topMargin = (int)((double)614/scaleY);
					textViews.get(54).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 12 /
							scaleY));
					textViews.get(54).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(54),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 44/scaleX),
							(int)((double)28/scaleY));
					params.leftMargin = (int)((double)412/scaleX);
					params.topMargin = (int)((double)614/scaleY);
					textViews.get(55).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 16 /
							scaleY));
					textViews.get(55).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(55),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 90/scaleX),
							(int)((double)28/scaleY));
					params.leftMargin = (int)((double)462/scaleX);
					params.topMargin = (int)((double)614/scaleY);
					textViews.get(56).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 12 /
							scaleY));
					textViews.get(56).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(56),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 241/scaleX),
							(int)((double)160/scaleY));
					params.leftMargin = (int)((double)315/scaleX);
					params.topMargin = (int)((double)640/scaleY);
					textViews.get(57).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 13 /
							scaleY));
					textViews.get(57).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(57),params);

					//Equipment
					params = new RelativeLayout.LayoutParams((int) ((double) 61/scaleX),
							(int) ((double)30/scaleY));
					// textViews 58 to 62 stack at left 332, about 36 units apart from top 875;
					// textViews 63 is the multiline box beside them, and together they are the
					// Equipment slice copyOfRange(58, 64).
					params.leftMargin = (int)((double)332/scaleX);
					params.topMargin = (int)((double)875/scaleY);
					textViews.get(58).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViews.get(58).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(58),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 61/scaleX),
							(int) ((double)30/scaleY));
					params.leftMargin = (int)((double)332/scaleX);
					params.topMargin = (int)((double)911/scaleY);
					textViews.get(59).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViews.get(59).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(59),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 61/scaleX),
							(int) ((double)30/scaleY));
					params.leftMargin = (int)((double)332/scaleX);
					params.topMargin = (int)((double)947/scaleY);
					textViews.get(60).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViews.get(60).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(60),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 61/scaleX),
							(int) ((double)30/scaleY));
					params.leftMargin = (int)((double)332/scaleX);
					params.topMargin = (int)((double)984/scaleY);
					textViews.get(61).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViews.get(61).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(61),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 61/scaleX),
							(int) ((double)30/scaleY));
					params.leftMargin = (int)((double)332/scaleX);
					params.topMargin = (int)((double)1020/scaleY);
					textViews.get(62).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViews.get(62).setGravity(Gravity.CENTER);
					relLayout.addView(textViews.get(62),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 149/scaleX),
							(int) ((double)176/scaleY));
					params.leftMargin = (int)((double)398/scaleX);
					params.topMargin = (int)((double)868/scaleY);
					textViews.get(63).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViews.get(63).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(63),params);

					//Personality
					params = new RelativeLayout.LayoutParams((int) ((double) 198/scaleX),
							(int) ((double)71/scaleY));
					// textViews 64 to 67 are four multiline boxes at left 597, the Personality
					// slice copyOfRange(64, 68).
					params.leftMargin = (int)((double)597/scaleX);
					params.topMargin = (int)((double)190/scaleY);
					textViews.get(64).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double)15/scaleY));
					textViews.get(64).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(64),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 198/scaleX),
							(int) ((double)53/scaleY));
					params.leftMargin = (int)((double)597/scaleX);
					params.topMargin = (int)((double)284/scaleY);
					textViews.get(65).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double)15/scaleY));
					textViews.get(65).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(65),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 198/scaleX),
							(int) ((double)53/scaleY));
					params.leftMargin = (int)((double)597/scaleX);
					params.topMargin = (int)((double)361/scaleY);
					textViews.get(66).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double)15/scaleY));
					textViews.get(66).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(66),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 198/scaleX),
							(int) ((double)53/scaleY));
					params.leftMargin = (int)((double)597/scaleX);
					params.topMargin = (int)((double)441/scaleY);
					textViews.get(67).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)
							((double)15/scaleY));
					textViews.get(67).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(67),params);

					//Features
					params = new RelativeLayout.LayoutParams((int) ((double) 230/scaleX),
							(int) ((double)520/scaleY));
					// textViews 68 is one tall box of 230 x 520 reference units whose text alone
					// goes to Features. 13.5 is the only fractional text size and is cut to whole
					// pixels like the rest: 13 px at scale 1.0, 6 px at 2.0.
					params.leftMargin = (int)((double)583/scaleX);
					params.topMargin = (int)((double)535/scaleY);
					textViews.get(68).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13.5 /
							scaleY));
					textViews.get(68).setGravity(Gravity.TOP | Gravity.LEFT);
					relLayout.addView(textViews.get(68),params);

					//Stat modifiers
					params = new RelativeLayout.LayoutParams((int) ((double) 24/scaleX),
							(int)((double)20/scaleY));
					// Each stat view sits 40 to 46 units under its number: tops 260, 357, 458,
					// 560, 658 and 759 against 216, 317, 415, 515, 614 and 713.
					params.leftMargin = (int)((double)56/scaleX);
					params.topMargin = (int)((double)260/scaleY);
					textViewsStats.get(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViewsStats.get(0).setHeight((int) ((double) 18 / scaleY));
					textViewsStats.get(0).setGravity(Gravity.CENTER);
					relLayout.addView(textViewsStats.get(0),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 24/scaleX),
							(int)((double)20/scaleY));
					params.leftMargin = (int)((double)56/scaleX);
					params.topMargin = (int)((double)357/scaleY);
					textViewsStats.get(1).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViewsStats.get(1).setHeight((int) ((double) 18 / scaleY));
					textViewsStats.get(1).setGravity(Gravity.CENTER);
					relLayout.addView(textViewsStats.get(1),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 24/scaleX),
							(int)((double)20/scaleY));
					params.leftMargin = (int)((double)56/scaleX);
					params.topMargin = (int)((double)458/scaleY);
					textViewsStats.get(2).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViewsStats.get(2).setHeight((int) ((double) 18 / scaleY));
					textViewsStats.get(2).setGravity(Gravity.CENTER);
					relLayout.addView(textViewsStats.get(2),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 24/scaleX),
							(int)((double)20/scaleY));
					params.leftMargin = (int)((double)56/scaleX);
					params.topMargin = (int)((double)560/scaleY);
					textViewsStats.get(3).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViewsStats.get(3).setHeight((int) ((double) 18 / scaleY));
					textViewsStats.get(3).setGravity(Gravity.CENTER);
					relLayout.addView(textViewsStats.get(3),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 24/scaleX),
							(int)((double)20/scaleY));
					params.leftMargin = (int)((double)56/scaleX);
					params.topMargin = (int)((double)658/scaleY);
					textViewsStats.get(4).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViewsStats.get(4).setHeight((int) ((double) 18 / scaleY));
					textViewsStats.get(4).setGravity(Gravity.CENTER);
					relLayout.addView(textViewsStats.get(4),params);

					params = new RelativeLayout.LayoutParams((int) ((double) 24/scaleX),
							(int)((double)20/scaleY));
					params.leftMargin = (int)((double)56/scaleX);
					params.topMargin = (int)((double)759/scaleY);
					textViewsStats.get(5).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) 14 /
							scaleY));
					textViewsStats.get(5).setHeight((int) ((double) 18 / scaleY));
					textViewsStats.get(5).setGravity(Gravity.CENTER);
					relLayout.addView(textViewsStats.get(5),params);
				}

				// Runs on every drawn frame, not only the first. For number view i + 1: empty text
				// leaves stat view i as it was, text that is not a whole number is logged and
				// counts as 0, and any other value goes through AuxClass.convierteStat. Example:
				// "14" in textViews 1 sets stat view 0 to convierteStat(14), while "abc" sets it
				// to convierteStat(0).
				for(int i = 0; i<6; ++i){
					String numberString = textViews.get(i+1).getText().toString();
					if(!numberString.equals("")){
						int number = 0;
						try{
							number = Integer.parseInt(numberString);
						}
						catch(Exception e){
							Log.e("Stats String to int",e.toString());
						}
						textViewsStats.get(i).setText(AuxClass.convierteStat(number));
					}
				}
				surface.onDraw(canvas);
				// One drawn frame sets run to false, so the drawing thread ends after a single
				// frame. The SheetRedrawThread that main starts only keeps posting draw to the UI thread
				// every 800 ms while no frame has been drawn.
				run = false;
			}
		}
		catch (Exception E){
			// An exception anywhere in the frame, layout included, is only logged; run is not
			// cleared on this path, so the frame can be tried again.
			Log.e("Sheet", E.toString());
		}
		finally {
			// Posted here so that a canvas locked before an exception is still released.
			if(canvas != null){
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Returns the current scales as a new two-element array, x first; both are 0 until draw has
	 * locked its first canvas.
	 */
	public double[] getHxHy(){
		return new double[]{scaleX,scaleY};
	}

	@Override
	public void onBackPressed(){
		// Clears run before finishing so the drawing thread stops, and plays the back animations
		// in place of the default; super.onBackPressed is not called, since finish already closes
		// the screen.
		run = false;
		finish();
		overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags are only read here; when either is false, the screen finishes at once without
		// loading anything. Finishing inside onCreate makes the system skip onStart, onResume and
		// onPause and go straight to onDestroy, so the fields left null here are never used.
		if(ScrollingActivity.initialized && SheetAdapterDB.initialized) {
			// Sized before load runs in onResume; the minus one matches load skipping cursor
			// column 0.
			sheetData = new String[SheetAdapterDB.NUM_COLUMNS_SHEET-1];
			setContentView(R.layout.activity_sheet);
			// Loaded here and again in onRestart, and deleted in onStop and onDestroy, so it is
			// loaded again before each onStart.
			BitmapGen.loadSheet(getApplicationContext());
			linearLayout = (LinearLayout) findViewById(R.id.loadingPanel);
			relLayout = (RelativeLayout) findViewById(R.id.sheetRL);
			surface = (MSurface) findViewById(R.id.surface);
			surface.actividad = this;
			swiped = false;
			// The starting intent must carry extras: getExtras returns null when there are none,
			// which throws here, and getInt gives 0 when the extras have no DBROW key.
			row = getIntent().getExtras().getInt("DBROW");
			// Must run after setContentView and before the first onResume, since load and draw
			// reach textViews and textViewsStats by position.
			setUpTextViews(getApplicationContext());
			mAdView = (AdView) findViewById(R.id.adViewSheet);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			Log.e("Sheet","Main activity killed");
			finish();
		}
	}

	@Override
	protected void onDestroy(){
		// Pairs with the loadSheet call in onCreate; it also runs when onCreate finished early
		// without calling loadSheet.
		BitmapGen.deleteSheet();
		super.onDestroy();
		Log.e("Sheet", "onDestroy");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the action bar's up button is handled, closing like back; every item returns true,
		// so none falls through to default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				run = false;
				finish();
				overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
				break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Tells the drawing thread to stop whenever this screen is covered, whether by a section
		// screen, SheetDetail or another app; onResume starts a new one.
		run = false;
		mAdView.setVisibility(View.INVISIBLE);
		super.onPause();
		Log.e("Sheet", "onPause");
	}

	@Override
	protected void onRestart() {
		// onStop deleted the sheet through BitmapGen.deleteSheet, so it is loaded again here;
		// onRestart comes before onStart and onResume, so it is back before the next draw.
		super.onRestart();
		BitmapGen.loadSheet(getApplicationContext());
		Log.e("Sheet", "onRestart");
	}

	@Override
	protected void onResume() {
		// The order matters: load fills the text views first, so the first posted draw reads fresh
		// numbers for the stat views, and run must be true again before main, because onPause
		// cleared it and the new thread keeps going only while it is true.
		super.onResume();
		mAdView.setVisibility(View.VISIBLE);
		swiped = false;
		// Hides the loading panel that touchDown showed when it opened a section screen.
		linearLayout.setVisibility(View.GONE);
		load();
		run = true;
		main();
		Log.e("Sheet", "onResume");
	}

	@Override
	protected void onStop(){
		super.onStop();
		// Clears run again and deletes the sheet through BitmapGen; onRestart reloads it if the
		// screen comes back.
		run = false;
		BitmapGen.deleteSheet();
		Log.e("Sheet", "onStop");
	}

	public void swipeLeft(){
		// Same exit as back and the up button: stop the drawing thread, finish, play the back
		// animations.
		run = false;
		finish();
		overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
	}

	public void swipeRight(){
		// swiped keeps a run of swipe events from starting SheetDetail more than once; onResume
		// clears it when this screen shows again.
		if(!swiped){
			Intent intent = new Intent(this, SheetDetail.class);
			startActivity(intent);
			swiped = true;
			overridePendingTransition(R.anim.next_activity, R.anim.screen_fade_hold);
		}
	}

	/**
	 * Takes a tap in canvas pixels. The eleven boxes below are in reference units and, checked
	 * pairwise, none overlap, so a tap opens at most one section screen; all bounds are strict, so
	 * a tap exactly on an edge opens nothing.
	 */
	public void touchDown(float X, float Y){

		// Touch position mapped onto the 850x1100 reference sheet
		float xVar= (float) (X * scaleX);
		float yVar= (float) (Y * scaleY);

		// Example: at scale 2.0, a tap at (100, 50) maps to (200, 100) and falls here. Before the
		// first draw both scales are 0, so every tap maps to (0, 0) and hits no box, since each
		// lower bound is above 0. Each branch passes its part of sheetData, plays its own opening
		// animation with no exit animation, and shows the loading panel until onResume hides it.
		if(xVar > 55 && yVar > 71 && xVar < 350 && yVar < 151) {
			Intent intent = new Intent(this, Name.class);
			intent.putExtra("NAME",sheetData[0]);
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_name, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar > 371 && yVar > 43 && xVar < (796)  && yVar < (161)) {
			Intent intent = new Intent(this, Class.class);
			// copyOfRange leaves out its end index: (7, 13) passes indices 7 to 12, six values,
			// the ones laid out in the two rows at the top.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,7,13));
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_class, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar>14 && yVar>177 && xVar< (110) && yVar < (786)){
			Intent intent = new Intent(this, Stats.class);
			// Indices 1 to 6, the six numbers that the stat views in draw are worked out from.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,1,7));
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_stats, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar>123 && yVar>164 && xVar< (288) && yVar < (424)){
			Intent intent = new Intent(this, Saving.class);
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,13,21));
			// sheetData 69 to 71 have no place on the layout; they travel only as the PUNTITOS
			// extra, 69 to Saving here, 70 to Skills and 71 to Armor.
			intent.putExtra("PUNTITOS", sheetData[69]);
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_saving, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar > 126 && yVar > 436 && xVar < (284)  && yVar < (797)) {
			Intent intent = new Intent(this, Skills.class);
			// Indices 21 to 38, the eighteen small boxes at left 157.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,21,39));
			intent.putExtra("PUNTITOS", sheetData[70]);
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_skills, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar > 307 && yVar > 182 && xVar < (539)  && yVar < (525)) {
			Intent intent = new Intent(this, Armor.class);
			// Indices 41 to 47, the seven boxes laid out from top 193 to 440.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,41,48));
			intent.putExtra("PUNTITOS", sheetData[71]);
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_armor, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar > 306 && yVar > 533 && xVar < (556)  && yVar < (828)) {
			Intent intent = new Intent(this, Attacks.class);
			// Indices 48 to 57: the nine attack boxes and the multiline box under them.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,48,58));
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_attacks, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar > 583 && yVar > 185 && xVar < (812)  && yVar < (508)) {
			Intent intent = new Intent(this, Personality.class);
			// Indices 64 to 67, the four multiline boxes at left 597.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,64,68));
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_personality, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar > 574 && yVar > 520 && xVar < (825)  && yVar < (1089)) {
			Intent intent = new Intent(this, Features.class);
			// Features gets one string, not an array, so its DATA extra has a different type from
			// the other sections'.
			intent.putExtra("DATA",sheetData[68]);
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_features, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar>34 && yVar>804 && xVar< (283) && yVar < (1076)){
			Intent intent = new Intent(this, Languages.class);
			// Indices 39 and 40; this box starts at y 804, just below the bottom of the Skills box
			// at 797.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,39,41));
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_languages, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}

		if(xVar>309 && yVar>853 && xVar< (551) && yVar < (1068)){
			Intent intent = new Intent(this, Equipment.class);
			// Indices 58 to 63: the five stacked boxes and the multiline box beside them.
			intent.putExtra("DATA",Arrays.copyOfRange(sheetData,58,64));
			startActivity(intent);
			overridePendingTransition(R.anim.section_open_equipment, 0);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}
}
