/*
 * Lets the user edit the character name of the current sheet row in an EditText laid over a
 * transparent surface. onCreate builds the field from the NAME extra, loads the name icon and
 * starts a NameRefreshThread. drawLayout places the field on the first canvas it gets by mapping a
 * fixed 595 by 767 reference space onto the canvas, and onTouchDown maps touches back into that
 * space. A tap above or below the name band, Back or Up each clear isActive, recycle the icon and
 * call closeAndSave, which ends the activity and stores the name.
 */
package com.lanlaza.ddsheet.sheet_detail;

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

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

/**
 * Editor for the character name, drawn over the sheet image. Every close path releases detailNameIcon and
 * writes the name back to the database.
 */
public class Name extends AppCompatActivity implements KeyEvent.Callback,  SheetRenderer {

	/**
	 * This activity is registered as its sheetListener in onCreate.
	 */
	public MSurfaceSecondary surfaceView;
	private EditText editText;
	private RelativeLayout container;
	RelativeLayout.LayoutParams textLayoutParams;

	/**
	 * Zero until drawLayout first gets a canvas; that zero pair is the only sign to lay out and
	 * add the field, so resetting them would add editText twice.
	 */
	private int canvasHeight = 0;
	private int canvasWidth = 0;

	/**
	 * Reference units per canvas pixel; both are 0.0 before the first draw, so an earlier touch
	 * maps to y=0 and closes the editor.
	 */
	private double scaleX;
	private double scaleY = 0;

	/**
	 * Cleared after the first posted draw and on every close path; startLoading hands this
	 * activity to the refresh thread.
	 */
	boolean isActive = true;
	public SheetSection detailType = SheetSection.DETAIL_NAME;

	private void startLoading() {
		NameRefreshThread conThread = new NameRefreshThread(this);
		conThread.start();
	}

	private void saveText() { // saves the entered text into the database
		// The database is opened and closed around this single write, keyed by Sheet.dbRow.
		ScrollingActivity.sheetDb.open();
		ScrollingActivity.sheetDb.setName(Sheet.dbRow, editText.getText().toString());
		ScrollingActivity.sheetDb.closeDatabase();
	}

	@Override
	public SheetSection getPanel() {
		return detailType;
	}

	@Override
	public void onTouchDown(float x, float y) {
		// Only y is tested: taps in the band 250..470 are kept at any x. With scaleY 0.5, a tap at
		// y=1000 becomes 500 and closes the editor.
		x*= scaleX;
		y*= scaleY;
		if (y < 250 || y >470) {
			isActive = false;
			IconBitmaps.recycleDetailNameIcon();
			closeAndSave();
			return;
		}
	}

	@Override
	public int[] getIntValues() {
		// not used here
		return null;
	}

	@Override
	public int[] getIntBuffer() {
		// not used here
		return null;
	}

	@Override
	public double[] getDoubleValues() {
		// Returns a new array {scaleX, scaleY}.
		double[] tempVals = new double[2];
		tempVals[0] = scaleX;
		tempVals[1] = scaleY;
		return tempVals;
	}

	@SuppressLint("WrongCall")
	public void drawLayout() {
		SurfaceHolder holder = surfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		try {
			// lockCanvas gives null when the surface is not ready; then nothing is drawn and
			// isActive stays true.
			Canvas mCanvas = holder.lockCanvas(null);
			if (mCanvas != null) {

				if ((canvasHeight == 0) && (canvasWidth == 0)) {
					canvasHeight = mCanvas.getHeight();
					canvasWidth = mCanvas.getWidth();
					// Example: a 1190 by 1534 canvas gives both scales 0.5, so the field is 944 by
					// 226 px at margins 112 and 640, with text size (int)(32 / 0.5) = 64 px.
					scaleX = 595f / canvasWidth;
					scaleY = 767f / canvasHeight;

					textLayoutParams = new RelativeLayout.LayoutParams((int)(472/scaleX), (int)(113/scaleY));
					textLayoutParams.leftMargin = (int)(56/scaleX);
					textLayoutParams.topMargin = (int)(320/scaleY);

					// The size is truncated to whole pixels before it is applied.
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32/scaleY));
					container.addView(editText, textLayoutParams);
				}

				surfaceView.onDraw(mCanvas);
				holder.unlockCanvasAndPost(mCanvas);
				// Cleared only after a canvas was actually posted.
				isActive = false;
			}
		}
		catch (Exception e) {
			Log.e("Name", e.toString());
		}
	}

	public void closeAndSave() {
		finish();
		// overridePendingTransition must come right after finish() to replace the default exit
		// animation.
		overridePendingTransition(R.anim.fade_in, R.anim.close_detail_name);
		saveText();
	}

	@Override
	public void onBackPressed() {
		isActive = false;
		IconBitmaps.recycleDetailNameIcon();
		closeAndSave();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both flags must be true; otherwise the activity ends at once with no field, surface or
		// icon.
		if (ScrollingActivity.running && SheetDatabase.debugEnabled) {
			setContentView(R.layout.activity_detail_pad);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true); // show the back button
			}

			Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

			// Created in code and added to the container only in drawLayout, once the canvas size
			// is known.
			editText = new EditText(getApplicationContext());
			editText.setTypeface(font);
			editText.setBackgroundColor(getResources().getColor(R.color.name_background));
			editText.setTextColor(getResources().getColor(R.color.textColorPrimary));
			editText.setGravity(Gravity.CENTER);
			// With no padding, the centred text can use the whole height of the short field.
			editText.setPadding(0, 0, 0, 0);
			SheetTextUtils.setBlackCursor(editText);

			Bundle b = getIntent().getExtras();
			// The starting text comes from the NAME extra of the launching intent.
			String data = b.getString("NAME");
			editText.setText(data);

			container = (RelativeLayout) findViewById(R.id.detail_container);
			surfaceView = (MSurfaceSecondary) findViewById(R.id.detail_surface);
			surfaceView.sheetListener = this;

			// Loaded before the refresh thread starts; every close path recycles it.
			IconBitmaps.loadDetailNameIcon(getApplicationContext());
			startLoading();
		}
		else {
			Log.e("SheetDetail", "Main activity killed");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destruction that does not go through closeAndSave does not save the name.
		isActive = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // Up button
		switch (item.getItemId()) {
			case android.R.id.home:
				isActive = false;
				IconBitmaps.recycleDetailNameIcon();
				closeAndSave();
				break;
			default:
				break;
		}
		// Any item is reported as handled, but only the home item closes the editor.
		return true;
	}

}
