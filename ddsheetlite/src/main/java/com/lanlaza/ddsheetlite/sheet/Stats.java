/*
 * Shows an editing screen for six numbered stats over a surface-drawn background, with one number
 * box and one derived-value label per stat. onCreate builds the boxes from the DATA string array
 * and starts a background loop that posts draw to the UI thread every 800 ms until run becomes
 * false. The first draw that gets a canvas sizes and places every view once. Every draw refreshes
 * the labels from the box contents and repaints the surface. Back, the up arrow or a touch outside
 * the panel each stop the loop, drop the stats bitmap, close the screen and write the six values
 * to the database row Sheet.row.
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
import java.util.Iterator;

public class Stats extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

	/**
	 * Canvas size, recorded on the first draw that gets a canvas. While both are zero, the
	 * one-time layout in draw is still pending.
	 */
	private int cHeight = 0;
	private int cWidth = 0;
	/**
	 * Keeps the redraw loop in main alive. The close paths and onDestroy clear it, and the loop
	 * only notices after its current 800 ms sleep.
	 */
	boolean run = true;
	/**
	 * Layout units per canvas pixel on each axis, set once in draw. Dividing a layout-unit
	 * position by these gives pixels, and touchDown multiplies pixels by them to get layout units
	 * back.
	 */
	private double scaleX;
	private double scaleY = 0;

	private TextView tvSTR;
	private TextView tvDEX;
	private TextView tvCON;
	private TextView tvINT;
	private TextView tvWIS;
	private TextView tvCHA;
	private EditText editTextSTR;
	private EditText editTextDEX;
	private EditText editTextCON;
	private EditText editTextINT;
	private EditText editTextWIS;
	private EditText editTextCHA;

	public BitmapID bitmapID = BitmapID.STATS;
	private RelativeLayout relLayout;
	public MSurfaceSecondary surface;
	RelativeLayout.LayoutParams params;
	/**
	 * Both lists are filled in the same stat order in onCreate. Index i of editTexts, textViews,
	 * data and the save arguments therefore all refer to the same stat.
	 */
	public ArrayList editTexts = new ArrayList();
	public ArrayList textViews = new ArrayList();
	private String[] data = new String[6];

	/**
	 * Polls rather than reacting to edits. Each pass hands draw to the UI thread, because draw
	 * touches views, and then sleeps. An interrupt or any other exception is logged, and the loop
	 * goes on while run is true.
	 */
	private void main() {
		Thread thread = new Thread() {
			public void run() {
				while (run) {
					try {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								draw();
							}
						});
						Thread.sleep(800);
					} catch (Exception e) {
						Log.i("Stats", e.toString());
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Writes the six box texts as strings in list order, so empty or non-numeric text is stored as
	 * typed. The shared database handle is opened just for this call and closed after it.
	 */
	private void save() {
		ScrollingActivity.db.abrir();
		ScrollingActivity.db.actualizarSheetStats(
				Sheet.row,
				((EditText) editTexts.get(0)).getText().toString(),
				((EditText) editTexts.get(1)).getText().toString(),
				((EditText) editTexts.get(2)).getText().toString(),
				((EditText) editTexts.get(3)).getText().toString(),
				((EditText) editTexts.get(4)).getText().toString(),
				((EditText) editTexts.get(5)).getText().toString());
		ScrollingActivity.db.cerrar();
	}

	@SuppressLint("WrongCall")
	public void draw() {
		SurfaceHolder holder = surface.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		try {
			// A null canvas, such as when the surface is not ready, skips the whole frame. That
			// includes the first-time layout, which waits for a frame that has a canvas.
			Canvas canvas = holder.lockCanvas(null);
			if (canvas != null) {
				// One-time layout. Boxes are 92 by 70 layout units at x 379, and labels are 47 by
				// 38 units at x 400, each label placed below its box. For example, with scaleY 2.0
				// the first box's topMargin of 62 units becomes 31 px.
				if (cHeight == 0 && cWidth == 0) {
					cHeight = canvas.getHeight();
					cWidth = canvas.getWidth();
					scaleX = x_pixels / cWidth;
					scaleY = y_pixels / cHeight;
					// At a scale of 0.5, the 36-unit size becomes 72 px.
					for (Iterator iterator = this.editTexts.iterator(); iterator.hasNext(); )
						((EditText) iterator.next()).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36.0D / this.scaleY));
					params = new RelativeLayout.LayoutParams((int) (92.0D / scaleX), (int) (70.0D / scaleY));
					params.leftMargin = (int) (379.0D / scaleX);
					params.topMargin = (int) (62.0D / scaleY);
					relLayout.addView((View) editTexts.get(0), params);
					params = new RelativeLayout.LayoutParams((int) (92.0D / scaleX), (int) (70.0D / scaleY));
					params.leftMargin = ((int) (379.0D / scaleX));
					params.topMargin = ((int) (242.0D / scaleY));
					this.relLayout.addView((View) this.editTexts.get(1), this.params);
					params = new RelativeLayout.LayoutParams((int) (92.0D / scaleX), (int) (70.0D / scaleY));
					params.leftMargin = ((int) (379.0D / scaleX));
					params.topMargin = ((int) (419.0D / scaleY));
					this.relLayout.addView((View) this.editTexts.get(2), this.params);
					params = new RelativeLayout.LayoutParams((int) (92.0D / scaleX), (int) (70.0D / scaleY));
					params.leftMargin = ((int) (379.0D / scaleX));
					params.topMargin = ((int) (601.0D / scaleY));
					this.relLayout.addView((View) this.editTexts.get(3), this.params);
					params = new RelativeLayout.LayoutParams((int) (92.0D / scaleX), (int) (70.0D / scaleY));
					params.leftMargin = ((int) (379.0D / scaleX));
					params.topMargin = ((int) (775.0D / scaleY));
					this.relLayout.addView((View) this.editTexts.get(4), this.params);
					params = new RelativeLayout.LayoutParams((int) (92.0D / scaleX), (int) (70.0D / scaleY));
					params.leftMargin = ((int) (379.0D / scaleX));
					params.topMargin = ((int) (954.0D / scaleY));
					this.relLayout.addView((View) this.editTexts.get(5), this.params);
					// Labels get a smaller text size than the boxes: 24 units against 36.
					for (Iterator iterator = this.textViews.iterator(); iterator.hasNext(); )
						((TextView) iterator.next()).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0D / this.scaleY));
					params = new RelativeLayout.LayoutParams((int) (47.0D / scaleX), (int) (38.0D / scaleY));
					params.leftMargin = ((int) (400.0D / scaleX));
					params.topMargin = ((int) (143.0D / scaleY));
					this.relLayout.addView((View) this.textViews.get(0), this.params);
					params = new RelativeLayout.LayoutParams((int) (47.0D / scaleX), (int) (38.0D / scaleY));
					params.leftMargin = ((int) (400.0D / scaleX));
					params.topMargin = ((int) (322.0D / scaleY));
					this.relLayout.addView((View) this.textViews.get(1), this.params);
					params = new RelativeLayout.LayoutParams((int) (47.0D / scaleX), (int) (38.0D / scaleY));
					params.leftMargin = ((int) (400.0D / scaleX));
					params.topMargin = ((int) (502.0D / scaleY));
					this.relLayout.addView((View) this.textViews.get(2), this.params);
					params = new RelativeLayout.LayoutParams((int) (47.0D / scaleX), (int) (38.0D / scaleY));
					params.leftMargin = ((int) (400.0D / scaleX));
					params.topMargin = ((int) (680.0D / scaleY));
					this.relLayout.addView((View) this.textViews.get(3), this.params);
					params = new RelativeLayout.LayoutParams((int) (47.0D / scaleX), (int) (38.0D / scaleY));
					params.leftMargin = ((int) (400.0D / scaleX));
					params.topMargin = ((int) (858.0D / scaleY));
					this.relLayout.addView((View) this.textViews.get(4), this.params);
					params = new RelativeLayout.LayoutParams((int) (47.0D / scaleX), (int) (38.0D / scaleY));
					params.leftMargin = ((int) (400.0D / scaleX));
					params.topMargin = ((int) (1039.0D / scaleY));
					this.relLayout.addView((View) this.textViews.get(5), this.params);
				}
				// Refresh pass run on every frame, with i walking textViews alongside editTexts.
				// An empty box leaves its label unchanged. Text that fails to parse, such as a
				// number beyond int range, is logged and converted as 0.
				int i = 0;
				Iterator iterator = this.editTexts.iterator();
				while (iterator.hasNext()) {
					String text = ((EditText) iterator.next()).getText().toString();
					int number;
					if (!text.equals("")) {
						number = 0;
						try {
							number = Integer.parseInt(text);
						} catch (Exception e) {
							Log.e("Stats String to int", e.toString());
						}
						((TextView) this.textViews.get(i)).setText(AuxClass.convierteStat(number));
					}
					i++;
				}
				// Painting happens after the view updates. If anything above throws,
				// unlockCanvasAndPost is skipped and the exception is only logged.
				this.surface.onDraw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
		catch (Exception e)
		{
			Log.e("Stats", e.toString());
		}
	}

	/**
	 * finish is called first so that the transition set right after applies to this close. The
	 * save still runs before this method returns.
	 */
	public void finishSaveAndAnim() {
		finish();
		overridePendingTransition(R.anim.devanescent,R.anim.translation_0_bottom);
		save();
	}

	public BitmapID getBitmapID() {
		return this.bitmapID;
	}

	/**
	 * Exposes the draw-time scales to the TouchablePainted caller. Both are 0 until the first
	 * layout.
	 */
	public double[] getHxHy() {
		return new double[]{scaleX, scaleY};
	}

	/**
	 * This screen has no point data, so both of these methods report null.
	 */
	public int[] getPosicInicPunto1() {
		return null;
	}

	public int[] getPuntitos() {
		return null;
	}

	/**
	 * Same close sequence as the up arrow and an outside touch: stop the loop, drop the stats
	 * bitmap, then finish and save.
	 */
	public void onBackPressed() {
		run = false;
		BitmapGen.deleteStats();
		finishSaveAndAnim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags must be set. Otherwise the screen closes at once, without building views or
		// starting the loop.
		if ((ScrollingActivity.initialized) && (SheetAdapterDB.initialized)) {
			setContentView(R.layout.main_layout);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
				actionBar.setDisplayHomeAsUpEnabled(true);
			// DATA must carry at least six strings, read in STR, DEX, CON, INT, WIS, CHA order. A
			// missing extra or a shorter array throws here.
			data = getIntent().getExtras().getStringArray("DATA");
			Context context = getApplicationContext();
			int red = getResources().getColor(R.color.red);
			int white = getResources().getColor(R.color.white);
			this.editTextSTR = new EditText(context);
			this.editTextDEX = new EditText(context);
			this.editTextCON = new EditText(context);
			this.editTextINT = new EditText(context);
			this.editTextWIS = new EditText(context);
			this.editTextCHA = new EditText(context);
			editTexts.add(this.editTextSTR);
			editTexts.add(this.editTextDEX);
			editTexts.add(this.editTextCON);
			editTexts.add(this.editTextINT);
			editTexts.add(this.editTextWIS);
			editTexts.add(this.editTextCHA);
			Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
			int i = 0;
			for (Iterator iterator = editTexts.iterator(); iterator.hasNext(); )
			{
				EditText editText = (EditText) iterator.next();
				editText.setTypeface(font);
				editText.setBackgroundColor(red);
				editText.setTextColor(white);
				editText.setGravity(Gravity.CENTER);
				// Gives a number-only keyboard. The parse in draw still guards against text that
				// is not an int.
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				editText.setPadding(0, 0, 0, 0);
				AuxClass.setBlackCursor(editText);
				editText.setText(data[i]);
				i++;
			}
			this.tvSTR = new TextView(context);
			this.tvDEX = new TextView(context);
			this.tvCON = new TextView(context);
			this.tvINT = new TextView(context);
			this.tvWIS = new TextView(context);
			this.tvCHA = new TextView(context);
			textViews.add(this.tvSTR);
			textViews.add(this.tvDEX);
			textViews.add(this.tvCON);
			textViews.add(this.tvINT);
			textViews.add(this.tvWIS);
			textViews.add(this.tvCHA);
			for (Iterator iterator = this.textViews.iterator(); iterator.hasNext(); )
			{
				TextView textView = (TextView) iterator.next();
				textView.setTextColor(white);
				textView.setGravity(Gravity.CENTER);
			}
			// The views are created here but only added to relLayout in draw, once the canvas size
			// is known.
			this.relLayout = ((RelativeLayout) findViewById(R.id.relative));
			this.surface = ((MSurfaceSecondary) findViewById(R.id.surface));
			// Links the surface back to this activity. The stats bitmap is then loaded before main
			// starts drawing.
			this.surface.actividad = this;
			BitmapGen.loadStats(getApplicationContext());
			main();
			return;
		}
		Log.e("Sheet", "Main activity killed");
		finish();
		return;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the redraw loop whenever the activity is destroyed, not only on the close paths.
		run = false;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for every item, including ones not handled here.
		switch (item.getItemId())
		{
			default:
				break;
			// The up arrow enabled above. It closes the screen the same way as back.
			case android.R.id.home:
				this.run = false;
				BitmapGen.deleteStats();
				finishSaveAndAnim();
		}
		return true;
	}

	public void touchDown(float x, float y)
	{
		// Converts the touch from pixels to layout units. The panel spans x 340 to 508 and y 10 to
		// 1076. For example, with both scales at 2.0 a touch at (150, 300) px maps to (300, 600),
		// which is left of the panel, so the screen closes.
		x = (float) (x * this.scaleX);
		y = (float) (y * this.scaleY);
		if ((x < 340.0F) || (y < 10.0F) || (x > 508.0F) || (y > 1076.0F))
		{
			this.run = false;
			BitmapGen.deleteStats();
			finishSaveAndAnim();
		}
	}
}
