/*
 * Shows the skills page of a character sheet as a drawn surface with eighteen signed-number
 * EditText cells laid over it, and writes them back to the database when the page closes. onCreate
 * fills the cells from the "DATA" string array and the toggle values from the "PUNTITOS" string,
 * registers itself as the surface's renderer and starts a SkillsUpdater. On the first canvas,
 * drawSheet works out scale factors against a 595 by 767 reference page and places the cells.
 * onTouchDown maps touches into the same reference space and either toggles one of eighteen values
 * and starts another updater, or closes the page. Closing saves the cell texts plus the joined
 * values to row Sheet.dbRow.
 */
package com.lanlaza.ddsheet.sheet;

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
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import java.util.ArrayList;

public class Skills extends AppCompatActivity implements SheetRenderer, KeyEvent.Callback {

	/**
	 * Set true by each toggle touch before a new updater starts. Set false after drawSheet posts a
	 * frame, in onDestroy and on every close path.
	 */
	boolean active = true;

	/**
	 * One cell per skill row. Their order in cells is the index used for savedData, the layout
	 * rows and the saved array.
	 */
	private EditText cell0,cell1,cell2,cell3,cell4,cell5,cell6,cell7,cell8;
	private EditText cell9,cell10,cell11,cell12,cell13,cell14,cell15,cell16,cell17;

	public MSurfaceSecondary sheetSurface;

	RelativeLayout.LayoutParams cellLayoutParams;
	private RelativeLayout sheetLayout;

	/**
	 * A 0 by 0 size means no canvas has been measured yet, and drawSheet uses exactly that pair as
	 * its first-frame test.
	 */
	private int canvasHeight = 0;
	private int canvasWidth  = 0;
	/**
	 * Reference units per screen pixel. They multiply touch coordinates and divide reference sizes
	 * when placing cells.
	 */
	private double scaleX;
	private double scaleY = 0;

	public SheetSection mode = SheetSection.SKILLS;

	/**
	 * Raw list that holds only the EditText cells, so every use casts back to EditText.
	 */
	public ArrayList cells = new ArrayList();

	/**
	 * Toggle state for the eighteen rows, handed to the renderer through getIntBuffer. It is
	 * replaced wholesale by each parseDigits or toggleDigit result.
	 */
	public int[] values = new int[18];
	/**
	 * One saved text per cell. It is read by index, so it needs at least 18 entries.
	 */
	private String[] savedData = new String[18];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The page is built only while the main activity is running and debugEnabled holds;
		// otherwise it logs and finishes at once.
		if(ScrollingActivity.running && SheetDatabase.debugEnabled) {

			setContentView(R.layout.activity_skills);

			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

			Bundle extras = getIntent().getExtras();
			// The extras must be present and the array must hold 18 strings, or the fill loop
			// below throws.
			savedData = extras.getStringArray("DATA");
			values = SheetTextUtils.parseDigits(extras.getString("PUNTITOS"));

			Context context = getApplicationContext();

			int cellColor = getResources().getColor(R.color.transparentish);
			int textColor = getResources().getColor(R.color.bloodRedTransparent2);

			cell0 = new EditText(context);
			cell1 = new EditText(context);
			cell2 = new EditText(context);
			cell3 = new EditText(context);
			cell4 = new EditText(context);
			cell5 = new EditText(context);
			cell6 = new EditText(context);
			cell7 = new EditText(context);
			cell8 = new EditText(context);
			cell9 = new EditText(context);
			cell10 = new EditText(context);
			cell11 = new EditText(context);
			cell12 = new EditText(context);
			cell13 = new EditText(context);
			cell14 = new EditText(context);
			cell15 = new EditText(context);
			cell16 = new EditText(context);
			cell17 = new EditText(context);
			// Adding the cells in this order fixes their indices. Index 0 is the top row in both
			// the layout and the saved data.
			cells.add(cell0);
			cells.add(cell1);
			cells.add(cell2);
			cells.add(cell3);
			cells.add(cell4);
			cells.add(cell5);
			cells.add(cell6);
			cells.add(cell7);
			cells.add(cell8);
			cells.add(cell9);
			cells.add(cell10);
			cells.add(cell11);
			cells.add(cell12);
			cells.add(cell13);
			cells.add(cell14);
			cells.add(cell15);
			cells.add(cell16);
			cells.add(cell17);

			Typeface target = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

			// counter pairs each cell with the savedData entry of the same index.
			int counter = 0;
			for (Object cell : cells) {

				((EditText) cell).setTypeface(target);
				((EditText) cell).setBackgroundColor(cellColor);
				((EditText) cell).setTextColor(textColor);
				((EditText) cell).setPadding(0, 0, 0, 0);
				((EditText) cell).setGravity(Gravity.CENTER_HORIZONTAL);
				((EditText) cell).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				SheetTextUtils.setBlackCursor((EditText) cell);

				((EditText) cell).setText(savedData[counter]);

				counter++;
			}

			sheetLayout = (RelativeLayout) findViewById(R.id.rlSkills0Main);
			sheetSurface = (MSurfaceSecondary) findViewById(R.id.msSkills0);
			// Lets the surface call back into this activity for the panel, buffers and scale
			// values.
			sheetSurface.sheetListener = this;

			IconBitmaps.loadSkillsIcon(getApplicationContext());

			// First redraw request. Later requests come only from toggle touches.
			startLoadTask();

		} else { Log.e("Sheet","Main activity killed"); finish(); }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	/**
	 * Builds a fresh SkillsUpdater on every call, so each toggle touch gets its own one.
	 */
	private void startLoadTask(){
		SkillsUpdater t = new SkillsUpdater(this);
		t.start();
	}

	private void saveSheet(){

		// The open and close calls bracket one setSkills write; nothing else touches the database
		// here.
		ScrollingActivity.sheetDb.open();

		// One slot more than there are cells: 18 cell texts at indices 0 to 17, then the joined
		// values at index 18.
		String[] toSave = new String[cells.size() + 1]; int counter = 0;

		for(Object cell : cells){

			toSave[counter] = ((EditText) cell).getText().toString(); counter++;
		}
		toSave[counter] = SheetTextUtils.joinDigits(values);

		ScrollingActivity.sheetDb.setSkills(Sheet.dbRow,toSave);

		ScrollingActivity.sheetDb.closeDatabase();
	}

	@Override
	public SheetSection getPanel() {

		return mode;
	}

	@Override
	public void onTouchDown(float x, float y) {

		// Converts screen pixels to reference units. For example, with scaleX 0.5 a touch at x 400
		// becomes 200, which falls inside the 160 to 203 toggle column.
		x *= scaleX; y *= scaleY;

		// A touch outside the 145 to 478 by 14 to 755 page rectangle closes the page. The toggle
		// bands below all lie inside this rectangle, so such a touch never also toggles a row.
		if(x < 145 || y < 14 || x > 478 || y > 755){ active = false;
			
			IconBitmaps.recycleSkillsIcon();
			closeSheet();
		}

		// Each row is a band about 37 to 38 units high. The strict comparisons leave small gaps,
		// so y 70.5 hits no row. For example, y 100 lies between 71 and 108 and toggles index 1.
		if(x >  160 && y >  33 && x < 203 && y <  70){values = SheetTextUtils.toggleDigit( 0, values); active = true; startLoadTask();}
		if(x >  160 && y >  71 && x < 203 && y < 108){values = SheetTextUtils.toggleDigit( 1, values); active = true; startLoadTask();}
		if(x >  160 && y > 109 && x < 203 && y < 146){values = SheetTextUtils.toggleDigit( 2, values); active = true; startLoadTask();}
		if(x >  160 && y > 147 && x < 203 && y < 184){values = SheetTextUtils.toggleDigit( 3, values); active = true; startLoadTask();}
		if(x >  160 && y > 185 && x < 203 && y < 222){values = SheetTextUtils.toggleDigit( 4, values); active = true; startLoadTask();}
		if(x >  160 && y > 223 && x < 203 && y < 259){values = SheetTextUtils.toggleDigit( 5, values); active = true; startLoadTask();}
		if(x >  160 && y > 260 && x < 203 && y < 296){values = SheetTextUtils.toggleDigit( 6, values); active = true; startLoadTask();}
		if(x >  160 && y > 297 && x < 203 && y < 333){values = SheetTextUtils.toggleDigit( 7, values); active = true; startLoadTask();}
		if(x >  160 && y > 334 && x < 203 && y < 371){values = SheetTextUtils.toggleDigit( 8, values); active = true; startLoadTask();}
		if(x >  160 && y > 372 && x < 203 && y < 409){values = SheetTextUtils.toggleDigit( 9, values); active = true; startLoadTask();}
		if(x >  160 && y > 410 && x < 203 && y < 447){values = SheetTextUtils.toggleDigit(10, values); active = true; startLoadTask();}
		if(x >  160 && y > 448 && x < 203 && y < 485){values = SheetTextUtils.toggleDigit(11, values); active = true; startLoadTask();}
		if(x >  160 && y > 486 && x < 203 && y < 522){values = SheetTextUtils.toggleDigit(12, values); active = true; startLoadTask();}
		if(x >  160 && y > 523 && x < 203 && y < 560){values = SheetTextUtils.toggleDigit(13, values); active = true; startLoadTask();}
		if(x >  160 && y > 561 && x < 203 && y < 598){values = SheetTextUtils.toggleDigit(14, values); active = true; startLoadTask();}
		if(x >  160 && y > 599 && x < 203 && y < 636){values = SheetTextUtils.toggleDigit(15, values); active = true; startLoadTask();}
		if(x >  160 && y > 637 && x < 203 && y < 674){values = SheetTextUtils.toggleDigit(16, values); active = true; startLoadTask();}
		if(x >  160 && y > 675 && x < 203 && y < 713){values = SheetTextUtils.toggleDigit(17, values); active = true; startLoadTask();}
	}

	@Override
	public int[] getIntValues() {
		return new int[]{187,51};
	}

	@Override
	public int[] getIntBuffer() {
		return values;
	}

	@Override
	public double[] getDoubleValues() {
		// Exposes the same scale pair the touch mapping uses.
		return new double[]{scaleX,scaleY};
	}

	@SuppressLint("WrongCall")
	public void drawSheet() {

		SurfaceHolder holder = sheetSurface.getHolder();
		// Requests a transparent pixel format on the holder before the canvas is locked.
		holder.setFormat(PixelFormat.TRANSPARENT);

		try{

			// lockCanvas can return null while the surface is not ready. Nothing is drawn then and
			// active keeps its value.
			Canvas c = holder.lockCanvas(null);

			if(c != null) {

				// Runs only on the first frame. Adding the cells again would fail, because a view
				// that already has a parent cannot be added a second time.
				if(canvasHeight == 0 && canvasWidth == 0){

					canvasHeight  = c.getHeight();
					canvasWidth   = c.getWidth();
					// For example, a 1190 by 1534 canvas gives scaleX 0.5 and scaleY 0.5.
					scaleX = 595.0F / canvasWidth;
					scaleY = 767.0F / canvasHeight;

					// Text size is 20 reference units in pixels. With scaleY 0.5 this gives
					// (int)(10 * 2.0 / 0.5) = 40 px.
					for(Object o : cells) ((EditText) o).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (10 * 2.0 / scaleY));

					// Each cell is 41 by 33 units at left 209, with top margins matching the touch
					// rows. At scale 0.5 this gives 82 by 66 px at left 418 and top 66.
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)( 33 / scaleY); sheetLayout.addView((View) cells.get(0), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)( 71 / scaleY); sheetLayout.addView((View) cells.get(1), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(108 / scaleY); sheetLayout.addView((View) cells.get(2), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(146 / scaleY); sheetLayout.addView((View) cells.get(3), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(184 / scaleY); sheetLayout.addView((View) cells.get(4), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(222 / scaleY); sheetLayout.addView((View) cells.get(5), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(259 / scaleY); sheetLayout.addView((View) cells.get(6), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(297 / scaleY); sheetLayout.addView((View) cells.get(7), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(334 / scaleY); sheetLayout.addView((View) cells.get(8), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(372 / scaleY); sheetLayout.addView((View) cells.get(9), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(409 / scaleY); sheetLayout.addView((View) cells.get(10), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(447 / scaleY); sheetLayout.addView((View) cells.get(11), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(484 / scaleY); sheetLayout.addView((View) cells.get(12), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(521 / scaleY); sheetLayout.addView((View) cells.get(13), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(559 / scaleY); sheetLayout.addView((View) cells.get(14), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(596 / scaleY); sheetLayout.addView((View) cells.get(15), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(634 / scaleY); sheetLayout.addView((View) cells.get(16), cellLayoutParams);
					cellLayoutParams =  new RelativeLayout.LayoutParams((int)(41 / scaleX), (int)(33 / scaleY)); cellLayoutParams.leftMargin = (int)(209 / scaleX); cellLayoutParams.topMargin = (int)(672 / scaleY); sheetLayout.addView((View) cells.get(17), cellLayoutParams);
				}

				// Calls onDraw directly on the locked canvas and posts it. active is cleared only
				// after a frame has actually been posted.
				sheetSurface.onDraw(c); holder.unlockCanvasAndPost(c); active = false;
			}
		}
		catch(Exception e) { Log.e("Skills",e.toString()); }
	}

	/**
	 * saveSheet runs after finish() and the slide-out transition are requested. The finish is not
	 * immediate, so the cell views can still be read.
	 */
	public void closeSheet() { finish(); overridePendingTransition(R.anim.no_anim,R.anim.move_right_out);

		saveSheet();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {

		case android.R.id.home:

			// This is the same close sequence used for an outside touch and for back: clear
			// active, recycle the skills icon, then close and save.
			active = false;
			
			IconBitmaps.recycleSkillsIcon();
			closeSheet();

			break;
		}
		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	public void onBackPressed() {

		// Back closes through the same path, so leaving the page always saves.
		active = false;

		IconBitmaps.recycleSkillsIcon();
		closeSheet();
	}
}
