/*
 * Shows six editable ability scores over a drawing surface, each with a computed result beneath
 * it. onCreate builds the views and starts a StatsUpdater thread, which posts drawFrame to the UI
 * thread every 800 ms for as long as running stays true. The first frame that gets a canvas sizes
 * and places every view from an 850 by 1100 reference layout. Every later frame recomputes the
 * results from the current text. A touch outside the score column, Back or Up clears running and
 * saves the six fields to the database.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import java.util.ArrayList;

/*
 Displays the user's ability scores
 The results are immediately calculated from the entered scores
 */

public class Stats extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
	/**
	 * Reference width 850 divided by canvas width. Touch coordinates are multiplied by it to reach
	 * reference units, and reference sizes are divided by it to get pixels.
	 */
	private double scaleX;
	/**
	 * Reference height 1100 divided by canvas height, used the same way as scaleX.
	 */
	private double scaleY;
	public MSurfaceSecondary surfaceView;
	private RelativeLayout rootLayout;
	/**
	 * Both stay zero until drawFrame first gets a canvas; both being zero is what triggers the
	 * one-time layout.
	 */
	private int canvasHeight = 0;
	private int canvasWidth = 0;
	/**
	 * Six strings from the "DATA" extra, copied in order into the six input fields.
	 */
	private String[] dataValues;
	private EditText inputFirst;
	private EditText inputSecond;
	private EditText inputThird;
	private EditText inputFourth;
	private EditText inputFifth;
	private EditText inputSixth;
	private TextView resultFirst;
	private TextView resultSecond;
	private TextView resultThird;
	private TextView resultFourth;
	private TextView resultFifth;
	private TextView resultSixth;
	RelativeLayout.LayoutParams layoutParams;
	public SheetSection screenType;
	/**
	 * Index i here pairs with resultViews index i and with the i-th score passed to
	 * setAbilityScores.
	 */
	public ArrayList inputFields;
	public ArrayList resultViews;
	/**
	 * Polled by StatsUpdater on its own thread; setting it false ends the redraw loop after at
	 * most one more pass.
	 */
	boolean running;
	
	public Stats(){
		running = true;
		screenType = SheetSection.STATS;
		dataValues = new String[6];
		inputFields = new ArrayList();
		resultViews = new ArrayList();
		scaleY = 0;
	}
	
	/**
	 * Called once at the end of onCreate, after every view and the surface exist, because
	 * drawFrame needs them all.
	 */
	private void startUpdater(){
		new StatsUpdater(this).start();
	}
	
	/**
	 * Stores the raw, unparsed text of the six fields in row Sheet.dbRow, opening the database
	 * before the write and closing it after.
	 */
	private void saveToSheet(){
		ScrollingActivity.sheetDb.open();
		ScrollingActivity.sheetDb.setAbilityScores(Sheet.dbRow, ((EditText)inputFields.get(0)).getText().toString(), ((EditText)inputFields.get(1)).getText().toString(), ((EditText)inputFields.get(2)).getText().toString(), ((EditText)inputFields.get(3)).getText().toString(), ((EditText)inputFields.get(4)).getText().toString(), ((EditText)inputFields.get(5)).getText().toString());
		ScrollingActivity.sheetDb.closeDatabase();
	}
	
	@Override
	public SheetSection getPanel() {
		return screenType;
	}
	
	@Override
	public void onTouchDown(float x, float y){
		// Maps the touch into reference units; for example, x = 100 on a 425 px wide canvas
		// (scaleX 2.0) becomes 200.
		float trueX = (float)(x * scaleX);
		float trueY = (float)(y * scaleY);
		// Only the column from 340 to 508 across and 10 to 1076 down keeps the screen open; the
		// example x of 200 falls outside it and closes the screen.
		if (trueX < 340 || trueY < 10 || trueX > 508 || trueY > 1076){
			running = false;
			IconBitmaps.recycleStatsIcon();
			closeActivity();
		}
	}

	@Override
	public int[] getIntValues() {
		return null;
	}

	@Override
	public int[] getIntBuffer() {
		return null;
	}

	@Override
	public double[] getDoubleValues() {
		// Returns scaleX at index 0 and scaleY at index 1; both are zero before the first frame
		// has been drawn.
		double[] doubleValues = new double[2];
		doubleValues[0] = scaleX;
		doubleValues[1] = scaleY;
		return doubleValues;
	}
	
	@SuppressLint("WrongCall")
	public void drawFrame(){
		SurfaceHolder holder = surfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		try {
			// A null canvas skips the whole frame, layout included, so layout waits for the first
			// pass that gets a canvas.
			Canvas canvas = holder.lockCanvas(null);
			if (canvas != null){
				if (canvasHeight == 0 && canvasWidth == 0){
					canvasHeight = canvas.getHeight();
					canvasWidth = canvas.getWidth();
					// For example, a 1080 px wide canvas gives a scaleX of about 0.787, so the 92
					// unit input width becomes 116 px.
					scaleX = 850.0F / canvasWidth;
					scaleY = 1100.0F / canvasHeight;
					// Text size is in raw pixels, scaled from 36
					// reference units.
					for (Object view : inputFields){
						((EditText)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36 / scaleY));
					}
					// Inputs are 92 by 70 units at left 379, with tops 62, 242, 419, 601, 775 and
					// 954; each pass builds fresh params because addView keeps the object it is
					// given.
					layoutParams = new RelativeLayout.LayoutParams((int)(92 / scaleX), (int)(70 / scaleY));
					layoutParams.leftMargin = (int) (379 / scaleX);
					layoutParams.topMargin = (int) (62 / scaleY);
					rootLayout.addView((EditText)inputFields.get(0), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(92 / scaleX), (int)(70 / scaleY));
					layoutParams.leftMargin = (int) (379 / scaleX);
					layoutParams.topMargin = (int) (242 / scaleY);
					rootLayout.addView((EditText)inputFields.get(1), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(92 / scaleX), (int)(70 / scaleY));
					layoutParams.leftMargin = (int) (379 / scaleX);
					layoutParams.topMargin = (int) (419 / scaleY);
					rootLayout.addView((EditText)inputFields.get(2), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(92 / scaleX), (int)(70 / scaleY));
					layoutParams.leftMargin = (int) (379 / scaleX);
					layoutParams.topMargin = (int) (601 / scaleY);
					rootLayout.addView((EditText)inputFields.get(3), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(92 / scaleX), (int)(70 / scaleY));
					layoutParams.leftMargin = (int) (379 / scaleX);
					layoutParams.topMargin = (int) (775 / scaleY);
					rootLayout.addView((EditText)inputFields.get(4), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(92 / scaleX), (int)(70 / scaleY));
					layoutParams.leftMargin = (int) (379 / scaleX);
					layoutParams.topMargin = (int) (954 / scaleY);
					rootLayout.addView((EditText)inputFields.get(5), layoutParams);
					for (Object view : resultViews){
						((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24 / scaleY));
					}
					// Results are 47 by 38 units at left 400, each placed just below its input, at
					// tops 143, 322, 502, 680, 858 and 1039.
					layoutParams = new RelativeLayout.LayoutParams((int)(47 / scaleX), (int)(38 / scaleY));
					layoutParams.leftMargin = (int) (400 / scaleX);
					layoutParams.topMargin = (int) (143 / scaleY);
					rootLayout.addView((TextView)resultViews.get(0), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(47 / scaleX), (int)(38 / scaleY));
					layoutParams.leftMargin = (int) (400 / scaleX);
					layoutParams.topMargin = (int) (322 / scaleY);
					rootLayout.addView((TextView)resultViews.get(1), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(47 / scaleX), (int)(38 / scaleY));
					layoutParams.leftMargin = (int) (400 / scaleX);
					layoutParams.topMargin = (int) (502 / scaleY);
					rootLayout.addView((TextView)resultViews.get(2), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(47 / scaleX), (int)(38 / scaleY));
					layoutParams.leftMargin = (int) (400 / scaleX);
					layoutParams.topMargin = (int) (680 / scaleY);
					rootLayout.addView((TextView)resultViews.get(3), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(47 / scaleX), (int)(38 / scaleY));
					layoutParams.leftMargin = (int) (400 / scaleX);
					layoutParams.topMargin = (int) (858 / scaleY);
					rootLayout.addView((TextView)resultViews.get(4), layoutParams);
					layoutParams = new RelativeLayout.LayoutParams((int)(47 / scaleX), (int)(38 / scaleY));
					layoutParams.leftMargin = (int) (400 / scaleX);
					layoutParams.topMargin = (int) (1039 / scaleY);
					rootLayout.addView((TextView)resultViews.get(5), layoutParams);
				}
				// ct counts every field, empty ones included, so each input stays paired with the
				// result at the same index.
				int ct = 0;
				int temp;
				for (Object view : inputFields){
					String string = ((EditText)view).getText().toString();
					// An empty field leaves its result as it was. Text that fails to parse, such
					// as "99999999999", which overflows int, is treated as 0.
					if (!string.equals("")){
						try {
							temp = Integer.parseInt(string);
						}catch (Exception e1){
							Log.e("Stats String to int", e1.toString());
							temp = 0;
						}
						((TextView)resultViews.get(ct)).setText(SheetTextUtils.abilityModifier(temp));
					}
					ct++;
				}
				// onDraw is called directly on the locked canvas, which is why the method carries
				// the WrongCall suppression.
				surfaceView.onDraw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		} catch (Exception e) {
			// Any failure while drawing is only logged; the updater still posts the next frame 800
			// ms later.
			Log.e("Stats", e.toString());
		}
	}
	
	/* Close the activity and save the data */
	public void closeActivity(){
		// finish does not destroy the activity at once, so saveToSheet, which runs after it, can
		// still read the fields' text.
		finish();
		overridePendingTransition(R.anim.activity_pull_down_a, R.anim.activity_pull_down_b);
		saveToSheet();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the same way as an outside touch and never calls the superclass method.
		running = false;
		IconBitmaps.recycleStatsIcon();
		closeActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The screen is built only while the main activity is running and
		// SheetDatabase.debugEnabled is set. Otherwise it finishes at once, and no updater is
		// started.
		if (ScrollingActivity.running && SheetDatabase.debugEnabled){
			setContentView(R.layout.activity_stats);
			ActionBar ab = getSupportActionBar();
			if (ab != null) {
				ab.setDisplayHomeAsUpEnabled(true);
			}
			// The extra must hold at least six strings, because indices 0 to 5 are read below.
			dataValues = getIntent().getExtras().getStringArray("DATA");
			Context context = getApplicationContext();
			int colorFloor = getResources().getColor(R.color.gloss_weaker);
			int colorCeiling = getResources().getColor(R.color.text_prominent);
			inputFirst = new EditText(context);
			inputSecond = new EditText(context);
			inputThird = new EditText(context);
			inputFourth = new EditText(context);
			inputFifth = new EditText(context);
			inputSixth = new EditText(context);
			// This order fixes which database column each field maps to.
			inputFields.add(inputFirst);			
			inputFields.add(inputSecond);			
			inputFields.add(inputThird);
			inputFields.add(inputFourth);			
			inputFields.add(inputFifth);
			inputFields.add(inputSixth);
			Typeface typeface = Typeface.createFromAsset(getAssets(),"DroidSerif-Regular.ttf");
			int index = 0;
			for (Object view : inputFields){
				((EditText)view).setTypeface(typeface);
				((EditText)view).setBackgroundColor(colorFloor);
				((EditText)view).setTextColor(colorCeiling);
				((EditText)view).setGravity(Gravity.CENTER);
				((EditText)view).setInputType(InputType.TYPE_CLASS_NUMBER);
				((EditText)view).setPadding(0,0,0,0);
				SheetTextUtils.setBlackCursor((EditText)view);
				((EditText)view).setText(dataValues[index]);
				index++;
			}
			resultFirst = new TextView(context);
			resultSecond = new TextView(context);
			resultThird = new TextView(context);
			resultFourth = new TextView(context);
			resultFifth = new TextView(context);
			resultSixth = new TextView(context);
			resultViews.add(resultFirst);			
			resultViews.add(resultSecond);			
			resultViews.add(resultThird);
			resultViews.add(resultFourth);			
			resultViews.add(resultFifth);
			resultViews.add(resultSixth);
			for (Object view : resultViews){
				((TextView)view).setTextColor(colorCeiling);
				((TextView)view).setGravity(Gravity.CENTER);
			}
			// Both rootLayout and surfaceView must be assigned before startUpdater, since the
			// first drawFrame uses both.
			rootLayout = (RelativeLayout)findViewById(R.id.ViewRoot);
			surfaceView = (MSurfaceSecondary)findViewById(R.id.surface_view_facing);
			surfaceView.sheetListener = this;
			// Each close path recycles this icon again before calling closeActivity.
			IconBitmaps.loadStatsIcon(getApplicationContext());
			startUpdater();
		}else{
			Log.e("Sheet", "Main activity killed");
			finish();
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Destruction by the system also stops the updater, but does not save the fields.
		running = false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up button closes the screen; true is returned for every item, handled or not.
		switch (item.getItemId()) {
			case android.R.id.home:
				running = false;
				IconBitmaps.recycleStatsIcon();
				closeActivity();
			break;
		}
		return true;
	}
}
