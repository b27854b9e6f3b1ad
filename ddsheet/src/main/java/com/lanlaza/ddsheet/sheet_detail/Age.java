/*
 * Shows six physical-detail text fields as an editable overlay on a surface-drawn panel, and
 * writes them back to database row Sheet.dbRow when the screen closes. onCreate fills the fields
 * from the DATA string array of the starting intent, loads the panel icon and starts an
 * AgeRefreshThread with this activity. The first drawLayout call that gets a canvas sets the scale
 * factors between that canvas and an 850 by 1100 reference space, and places the fields from them.
 * onTouchDown uses the same factors. Every close path clears active, recycles the icon, then calls
 * closeScreen, which finishes, animates and saves.
 */
package com.lanlaza.ddsheet.sheet_detail;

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

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import java.util.ArrayList;

public class Age extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
    
    private RelativeLayout layout;
	private int canvasHeight = 0;
	private int canvasWidth = 0;
	public MSurfaceSecondary v;
	boolean active = true;
	RelativeLayout.LayoutParams rl;
	private double scaleX;
	private double scaleY = 0;
	/**
	 * field1 to field6 are only used to fill fields. Their order there fixes the screen slot and
	 * the database argument each one maps to.
	 */
	private EditText field1, field2, field3, field4, field5, field6;
	public SheetSection type = SheetSection.DETAIL_AGE;
	public ArrayList<EditText> fields = new ArrayList<EditText>();
	/**
	 * onCreate replaces this with the intent's array, whose indexes match fields one to one.
	 */
	private String[] data = new String[6];
	
	private void startLoader(){
		// start loader thread
    	AgeRefreshThread mainLoader = new AgeRefreshThread(this);
    	mainLoader.start();
    }
	
	private void saveDetail() {
		ScrollingActivity.sheetDb.open();
		// Passes the six texts in list order, so fields 0 to 2 are the top row of drawLayout and
		// fields 3 to 5 the bottom row.
		ScrollingActivity.sheetDb.setPhysicalDetails(Sheet.dbRow, 
				fields.get(0).getText().toString(), 
				fields.get(1).getText().toString(), 
				fields.get(2).getText().toString(), 
				fields.get(3).getText().toString(), 
				fields.get(4).getText().toString(), 
				fields.get(5).getText().toString());
		ScrollingActivity.sheetDb.closeDatabase();
	}

	@Override
	public SheetSection getPanel() {
		return type;
	}

	@Override
	public void onTouchDown(float x, float y) {
		// a touch outside the panel bounds 10x405 848x650 closes the screen
		float c_x = (float) (x * scaleX);
		float c_y = (float) (y * scaleY);
		if (c_x < 10 || c_y < 405 || c_x > 848 || c_y > 650){
			active = false;
			IconBitmaps.recycleDetailAgeIcon();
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
		// The pair lets the caller map between canvas pixels and the 850 by 1100 reference space.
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
				// Zero width and height mean no canvas has been measured yet, so the scales are
				// set and the fields are added to the layout only once.
				if (canvasHeight == 0 && canvasWidth == 0){
					canvasHeight = c.getHeight();
					canvasWidth = c.getWidth();
					// For a 1700-pixel-wide canvas scaleX is 0.5, so the 210-unit field width
					// becomes 420 pixels and the 316-unit margin becomes 632 pixels.
					scaleX = 850f / (float) canvasWidth;
					scaleY = 1100f / (float) canvasHeight;
					int w = (int) (210d / scaleX);
					int h = (int) (48d / scaleY);
					// Text is 24 reference units tall and is scaled by the vertical factor, like
					// the field height.
					for (EditText field : fields)
						field.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24d / scaleY));
					
					rl = new RelativeLayout.LayoutParams(w, h);
					rl.leftMargin = (int) (30d / scaleX);
					rl.topMargin = (int) (452d / scaleY);
					layout.addView(fields.get(0), rl);
					
					rl = new RelativeLayout.LayoutParams(w, h);
					rl.leftMargin = (int) (316d / scaleX);
					rl.topMargin = (int) (452d / scaleY);
					layout.addView(fields.get(1), rl);
					
					rl = new RelativeLayout.LayoutParams(w, h);
					rl.leftMargin = (int) (586d / scaleX);
					rl.topMargin = (int) (452d / scaleY);
					layout.addView(fields.get(2), rl);
					
					rl = new RelativeLayout.LayoutParams(w, h);
					rl.leftMargin = (int) (30d / scaleX);
					rl.topMargin = (int) (524d / scaleY);
					layout.addView(fields.get(3), rl);
					
					rl = new RelativeLayout.LayoutParams(w, h);
					rl.leftMargin = (int) (316d / scaleX);
					rl.topMargin = (int) (524d / scaleY);
					layout.addView(fields.get(4), rl);
					
					rl = new RelativeLayout.LayoutParams(w, h);
					rl.leftMargin = (int) (586d / scaleX);
					rl.topMargin = (int) (524d / scaleY);
					layout.addView(fields.get(5), rl);
				}
				
				v.onDraw(c);
				holder.unlockCanvasAndPost(c);
				// Cleared after each successful post as well as on every close path.
				active = false;
			}
		}catch(Exception e){
			Log.e("Age", e.toString());
		}
	}
	
	public void closeScreen(){
		// closing animation
		this.finish();
		// finish does not stop this method, so the transition and the save still run after it.
		overridePendingTransition(R.anim.detail_return_in, R.anim.close_age);
		saveDetail();
	}
	
	@Override
	public void onBackPressed() {
		active = false;
		IconBitmaps.recycleDetailAgeIcon();
		closeScreen();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Goes on only when both static flags are true. Otherwise the activity finishes at once,
        // before any field, icon or loader is created.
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
        
        // The array must hold at least six strings, since the loop below reads indexes 0 to 5.
        data = getIntent().getExtras().getStringArray("DATA");
        
        Context context = getApplicationContext();
        int bg = getResources().getColor(R.color.age_field_bg);
        int fg = getResources().getColor(R.color.cell_text);
        
        field1 = new EditText(context);
        field2 = new EditText(context);
        field3 = new EditText(context);
        field4 = new EditText(context);
        field5 = new EditText(context);
        field6 = new EditText(context);
        
        fields.add(field1);
        fields.add(field2);
        fields.add(field3);
        fields.add(field4);
        fields.add(field5);
        fields.add(field6);
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        int i = 0;
        for (EditText field : fields) {
			field.setTypeface(tf);
			field.setBackgroundColor(bg);
			field.setTextColor(fg);
			field.setPadding(0, 0, 0, 0);
			field.setGravity(Gravity.CENTER);
			SheetTextUtils.setBlackCursor(field);
			field.setText(data[i++]);
		}
        
        // Only the first field is limited to numeric input.
        fields.get(0).setInputType(InputType.TYPE_CLASS_NUMBER);
    	
		layout = (RelativeLayout) findViewById(R.id.sheetbg);
        v = (MSurfaceSecondary) findViewById(R.id.mSurfaceView);
        v.sheetListener = this;
        
        // Paired with recycleDetailAgeIcon on every close path.
        IconBitmaps.loadDetailAgeIcon(getApplicationContext());
        
        // start loader
        startLoader();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	active = false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()){
    	case android.R.id.home:
    		active = false;
    		IconBitmaps.recycleDetailAgeIcon();
    		closeScreen();
    		break;
    	}
    	
		// Returns true for every menu item, handled or not.
		return true;
    }
}
