/*
 * Lets the user edit the left features text in one multi-line field laid over a surface-drawn
 * panel, and stores it in database row Sheet.dbRow when closing. onCreate loads the field from the
 * DATA string extra, loads the panel icon and starts a FeaturesLeftRefreshThread with this
 * activity. On the first locked canvas, drawLayout computes scale factors against a 595 by 767
 * reference space and sizes and places the field with them. onTouchDown reuses those factors to
 * find taps outside the panel. Back, home and outside taps clear active, recycle the icon and call
 * closeScreen, which finishes, animates and saves.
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

public class FeaturesLeft extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
    
    private RelativeLayout layout;
	private int canvasHeight = 0;
	private int canvasWidth = 0;
	public MSurfaceSecondary v;
	boolean active = true;
	RelativeLayout.LayoutParams rl;
	private double scaleX;
	private double scaleY = 0;
	private EditText field1;
	public SheetSection type = SheetSection.DETAIL_FEATURES_LEFT;
	
	private void startLoader(){
		// start loader thread
    	FeaturesLeftRefreshThread mainLoader = new FeaturesLeftRefreshThread(this);
    	mainLoader.start();
    }
	
	private void saveDetail() {
		ScrollingActivity.sheetDb.open();
		// Stores the field text, empty or not, as the features-left value of the current row.
		ScrollingActivity.sheetDb.setFeaturesLeft(Sheet.dbRow, field1.getText().toString());
		ScrollingActivity.sheetDb.closeDatabase();
	}

	@Override
	public SheetSection getPanel() {
		return type;
	}

	@Override
	public void onTouchDown(float x, float y) {
		// a touch outside the panel bounds 65x65 519x689 closes the screen
		float c_x = (float) (x * scaleX);
		float c_y = (float) (y * scaleY);
		if (c_x < 65 || c_y < 65 || c_x > 519 || c_y > 689){
			active = false;
			IconBitmaps.recycleDetailFeaturesLeftIcon();
			closeScreen();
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
		// Scale pair between canvas pixels and the 595 by 767 reference space, for the caller.
		double[] ret = {scaleX, scaleY};
		return ret;
	}
	
	@SuppressLint("WrongCall")
	public void drawLayout() {
		SurfaceHolder holder = v.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		Canvas c = null;
		try{
			c = holder.lockCanvas(null);
			if (c != null){
				// Zero sizes mean no canvas has been measured yet, so the scales are set and
				// addView runs once.
				if (canvasHeight == 0 && canvasWidth == 0){
					canvasHeight = c.getHeight();
					canvasWidth = c.getWidth();
					scaleX = 595f / (float) canvasWidth;
					scaleY = 767f / (float) canvasHeight;
					double txtSize = 30;
					double scaleFactor = .3;
					// 30 minus 14 times 0.3 gives 25.8 reference units. With a 1534-pixel-high
					// canvas scaleY is 0.5, so the text is 51.6 pixels.
					txtSize -= 14 * scaleFactor;
					field1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (txtSize / scaleY));
					field1.setWidth((int) (380d / scaleX));
					
					// The box is 380 by 433 reference units placed at 102,186. On a
					// 1190-pixel-wide canvas scaleX is 0.5, so the width is 760 pixels.
					rl = new RelativeLayout.LayoutParams((int) (380d / scaleX), (int) (433d / scaleY));
					rl.leftMargin = (int) (102d / scaleX);
					rl.topMargin = (int) (186d / scaleY);
					layout.addView(field1, rl);
				}
				
				v.onDraw(c);
				holder.unlockCanvasAndPost(c);
				active = false;
			}
		}catch(Exception e){
			Log.e("Features Left", e.toString());
		}
	}
	
	public void closeScreen(){
		// closing animation
		this.finish();
		// finish only requests the close, so the animation and the save after it still run.
		overridePendingTransition(R.anim.detail_return_in, R.anim.close_features_left);
		saveDetail();
	}
	
	@Override
	public void onBackPressed() {
		active = false;
		IconBitmaps.recycleDetailFeaturesLeftIcon();
		closeScreen();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Proceeds only when both static flags are true. Otherwise it finishes before any field,
        // icon or loader is set up.
        if (!ScrollingActivity.running || !SheetDatabase.debugEnabled) {
        	Log.e("SheetDetail", "Main activity killed");
        	finish();
        	return;
        }
        
        setContentView(R.layout.activity_detail_text);
        
        // Set up the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        	actionBar.setDisplayHomeAsUpEnabled(true);
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        field1 = new EditText(getApplicationContext());
        field1.setTypeface(tf);
        
        field1.setTextColor(getResources().getColor(R.color.cell_text));
        field1.setPadding(6, 0, 0, 0);
        field1.setGravity(Gravity.TOP|Gravity.LEFT);
        SheetTextUtils.setBlackCursor(field1);
        
        Bundle extras = getIntent().getExtras();
        field1.setText(extras.getString("DATA"));
    	
		layout = (RelativeLayout) findViewById(R.id.sheetbg);
        v = (MSurfaceSecondary) findViewById(R.id.mSurfaceView);
        v.sheetListener = this;
        
        // Paired with recycleDetailFeaturesLeftIcon on each close path.
        IconBitmaps.loadDetailFeaturesLeftIcon(getApplicationContext());
        
        // start loader
        startLoader();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Also cleared when the system destroys the activity outside closeScreen.
    	active = false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()){
    	case android.R.id.home:
    		active = false;
    		IconBitmaps.recycleDetailFeaturesLeftIcon();
    		closeScreen();
    		break;
    	}
    	
		// Every item is reported as handled, matched or not.
		return true;
    }
}
