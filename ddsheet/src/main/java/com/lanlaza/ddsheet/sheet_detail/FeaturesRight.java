/*
 * Lets the user edit the right-hand features text of the current sheet row in an EditText laid
 * over a transparent surface. onCreate builds the field from the DATA extra, loads the detail icon
 * and starts a FeaturesRightRefreshThread. drawLayout places the field on the first canvas it gets
 * by mapping a fixed 595 by 767 reference space onto that canvas, and onTouchDown maps touches
 * back into the same space. A tap outside the panel, Back or Up each clear isActive, recycle the
 * icon and call closeAndSave, which ends the activity and stores the text.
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
 * Editor for the right-hand features text, drawn over the sheet image. Every close path releases
 * detailFeaturesRightIcon and writes the text back to the database.
 */
public class FeaturesRight extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {

	/**
	 * This activity is registered as its sheetListener in onCreate.
	 */
	public MSurfaceSecondary surfaceView;
	private EditText editText;
	private RelativeLayout container;
	RelativeLayout.LayoutParams textLayoutParams;

	/**
	 * Both stay zero until drawLayout first gets a canvas, and that zero pair is its only sign to
	 * lay out the field; resetting them would make drawLayout add editText to the container a
	 * second time.
	 */
	private int canvasHeight = 0;
	private int canvasWidth = 0;

	/**
	 * Cleared after the first posted draw and on every close path; startLoading hands this
	 * activity to the refresh thread.
	 */
	boolean isActive = true;

	/**
	 * Reference units per canvas pixel, set in drawLayout; both are 0.0 before that, so an earlier
	 * touch maps to (0,0), which lies outside the panel and closes it.
	 */
	private double scaleX;
	private double scaleY = 0;

	public SheetSection detailType = SheetSection.DETAIL_FEATURES_RIGHT;

	private void startLoading() {
		FeaturesRightRefreshThread conThread = new FeaturesRightRefreshThread(this);
		conThread.start();
	}

	private void saveText() { // saves the entered text into the database
		// The database is opened and closed around this single write, keyed by Sheet.dbRow.
		ScrollingActivity.sheetDb.open();
		ScrollingActivity.sheetDb.setFeaturesRight(Sheet.dbRow, editText.getText().toString());
		ScrollingActivity.sheetDb.closeDatabase();
	}

	@Override
	public SheetSection getPanel() {
		return detailType;
	}

	@Override
	public void onTouchDown(float x, float y) {
		// Converts pixels to reference units: with scaleX 0.5, a tap at x=100 becomes 50, left of
		// 70, so the panel closes.
		x*= scaleX;
		y*= scaleY;
		if (x < 70 || x > 510 || y < 76 || y > 690) {
			isActive = false;
			IconBitmaps.recycleDetailFeaturesRightIcon();
			closeAndSave(); // clicked outside of panel (closing)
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
					// first draw: size the text field to the canvas
					canvasHeight = mCanvas.getHeight();
					canvasWidth = mCanvas.getWidth();
					// Example: a 1190 by 1534 canvas gives both scales 0.5, so the field is 760 by
					// 880 px at margins 204 and 354, with text size (30 - 4.2) / 0.5 = 51.6 px.
					scaleX = 595f / canvasWidth;
					scaleY = 767f / canvasHeight;
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((30f - 14 * 0.3) / scaleY));
					editText.setWidth((int)(380/scaleX));
					textLayoutParams = new RelativeLayout.LayoutParams((int)(380/scaleX), (int)(440/scaleY));
					textLayoutParams.leftMargin = (int)(102/scaleX);
					textLayoutParams.topMargin = (int)(177/scaleY);
					container.addView(editText, textLayoutParams);
				}

				surfaceView.onDraw(mCanvas);
				holder.unlockCanvasAndPost(mCanvas);
				// Cleared only after a canvas was actually posted.
				isActive = false;
			}
		}
		catch (Exception e) {
			Log.e("Features Right", e.toString());
		}
	}

	public void closeAndSave() {
		// overridePendingTransition must come right after finish() to replace the default exit
		// animation.
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.close_features_right);
		saveText();
	}

	@Override
	public void onBackPressed() {
		isActive = false;
		IconBitmaps.recycleDetailFeaturesRightIcon();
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
				actionBar.setDisplayHomeAsUpEnabled(true);
			}

			Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

			// Created in code and only added to the container in drawLayout, once the canvas size
			// is known.
			editText = new EditText(getApplicationContext());
			editText.setTypeface(font);
			editText.setTextColor(getResources().getColor(R.color.textColorPrimary));
			editText.setGravity(Gravity.TOP | Gravity.LEFT);
			SheetTextUtils.setBlackCursor(editText);

			Bundle b = getIntent().getExtras();
			String data = b.getString("DATA");
			editText.setText(data);

			container = (RelativeLayout) findViewById(R.id.detail_container);
			surfaceView = (MSurfaceSecondary) findViewById(R.id.detail_surface);
			surfaceView.sheetListener = this;
			// Loaded before the refresh thread starts; every close path recycles it.
			IconBitmaps.loadDetailFeaturesRightIcon(getApplicationContext());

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
		// Destruction that does not go through closeAndSave does not save the text.
		isActive = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // Up button
		switch (item.getItemId()) {
			case android.R.id.home:
				isActive = false;
				IconBitmaps.recycleDetailFeaturesRightIcon();
				closeAndSave();
				break;
			default:
				break;
		}
		// Any item is reported as handled, but only the home item closes the editor.
		return true;
	}

}
