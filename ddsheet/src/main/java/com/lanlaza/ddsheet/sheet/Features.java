/*
 * Edits one free-text block of character features over a drawn sheet panel, and saves it when the
 * panel closes. onCreate builds a single multi-line EditText from the intent's "DATA" string,
 * registers this activity with the surface, loads the features icon and starts a FeaturesUpdater.
 * On the first frame, drawLayout scales a 595x767 reference grid to the canvas and places the text
 * block; every frame then has the surface draw. An outside touch, Back and Up each stop drawing,
 * recycle the icon and call closeAndSave, which writes the text to row Sheet.dbRow.
 */
package com.lanlaza.ddsheet.sheet;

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
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.MSurfaceSecondary;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetRenderer;
import com.lanlaza.ddsheet.util.SheetSection;
import com.lanlaza.ddsheet.util.SheetTextUtils;

public class Features extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
	
	RelativeLayout.LayoutParams layoutParams;
	public MSurfaceSecondary surface;
	private RelativeLayout layout;
	
	/**
	 * Zero until the first locked canvas, which limits the text block's layout to one run.
	 */
	private int canvasHeight = 0, canvasWidth = 0;
	/**
	 * Cleared after a frame is posted and on each close path.
	 */
	boolean drawPending=true;
	
	/**
	 * Reference units per screen pixel, from 595 across and 767 down. Both are 0 before the first
	 * frame.
	 */
	private double scaleX;
	private double scaleY = 0;
	
	public SheetSection sheetType=SheetSection.FEATURES;	
	private EditText textInput;
	
	private void startDrawing(){
		new FeaturesUpdater(this).start();		
		
	}
	
	/**
	 * Opens the database, writes the whole text to row Sheet.dbRow, then closes it.
	 */
	private void saveData(){
		ScrollingActivity.sheetDb.open();
		ScrollingActivity.sheetDb.setFeatures(Sheet.dbRow, textInput.getText().toString() );	
		ScrollingActivity.sheetDb.closeDatabase();		
	}
	
	@Override
	public SheetSection getPanel() {
		return this.sheetType;
	}	
	
	// Closes the panel when the scaled point falls outside the sheet area.
	@Override
	public void onTouchDown(float x, float y) {	
		
		// Maps screen pixels onto the 595x767 grid. Before the first frame both scales are 0, so
		// any touch maps to 0,0 and closes the panel.
		float xDraw=(float) (x*scaleX);
		float yDraw=(float) (y*scaleY);
		
		// The inside box runs from x 40 to 552 and from y 3 to 750. For example, at scale 0.5 a
		// touch at 60,400 becomes 30,200, and it closes the panel because 30 < 40.
		if(xDraw<40||yDraw<3||xDraw>552||yDraw>750){
			drawPending=false;
			IconBitmaps.recycleFeaturesIcon();
			closeAndSave();			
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
		// Returns the current scales, which are 0 until the first frame.
		return new double[] { scaleX, scaleY};
	}
	
	@SuppressLint("WrongCall")
    public void drawLayout() {
    	SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);       
        try{
	        // A null canvas skips the frame and leaves drawPending true.
	        Canvas c = holder.lockCanvas(null);	
	        
	        if(c!=null){
		        
		        // First frame only, because adding textInput a second time would throw once it has
		        // a parent.
		        if(canvasHeight == 0 && canvasWidth==0){		        	
		        	canvasHeight = c.getHeight();
		        	canvasWidth = c.getWidth();
		        	scaleX = (float)595/(float)canvasWidth;
		        	scaleY = (float)767/ (float)canvasHeight;	
		        	
		        	// 30 - 21*0.195 = 25.905 reference units. At scale 0.5 the text is about 51.8
		        	// px.
		        	double size=30-(21*.195);
		        	textInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size/scaleY));       		        	
		        	textInput.setWidth((int) (465/scaleX));
		        	
		        	// The block is 465 by 648 units at 76,42. On a 1190x1534 canvas (scale 0.5)
		        	// this is 930 by 1296 px at 152,84.
		        	layoutParams= new RelativeLayout.LayoutParams((int) (465/scaleX), (int) (648/scaleY));
		        	layoutParams.leftMargin=(int) (76/scaleX);
		        	layoutParams.topMargin=(int) (42/scaleY);
		        	      	
		        	layout.addView(textInput,layoutParams);	        	
		        }
	        
	        	// The surface draws the sheet, then the frame is posted. Errors are only logged
	        	// under "Features".
	        	surface.onDraw(c);
	        	holder.unlockCanvasAndPost(c);
	        	drawPending=false;
	        }
        }catch(Exception e){
        	Log.e("Features", e.toString());
        }
		
    }
	
	/**
	 * finish() only schedules the close, so the transition override and the save still run here.
	 */
	public void closeAndSave(){
		this.finish();
		overridePendingTransition(R.anim.trans_left_in,R.anim.close_features);
		saveData();
	}
	
	@Override
	 public void onBackPressed() {
		 drawPending=false;
		 IconBitmaps.recycleFeaturesIcon();
		 closeAndSave();
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        
        // Both static flags must be true; otherwise the activity finishes without building its
        // view.
        if(ScrollingActivity.running&&SheetDatabase.debugEnabled){      
	        setContentView(R.layout.activity_secondary);
	        ActionBar actionBar = getSupportActionBar();
	        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
     
	        Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
	        // Used unchecked below, so the launching intent must carry extras.
	        Bundle extras = getIntent().getExtras();	        
	      	
	   		textInput = new EditText(getApplicationContext());
	   		textInput.setTypeface(typeface);
	   		textInput.setTextColor(getResources().getColor(R.color.box_text));
	   		textInput.setPadding(6,0,0,0); 		    		   			
	   		textInput.setGravity(Gravity.TOP | Gravity.LEFT);
	   		textInput.setText(extras.getString("DATA"));
	   		SheetTextUtils.setBlackCursor(textInput);
	        
		    layout = (RelativeLayout) findViewById(R.id.backgroundSurface);
		    surface = (MSurfaceSecondary) findViewById(R.id.classSurface);
		    // Registers this activity as the surface's SheetRenderer listener before drawing
		    // starts.
		    surface.sheetListener=this;
		  	// featuresIcon is loaded here and recycled on every close path: outside touch, Back and Up.
		  	IconBitmaps.loadFeaturesIcon(getApplicationContext());
		  	startDrawing();  
           
        }else{
    		Log.e("Sheet", "Main activity killed");
    		this.finish();    		
    	}  	    
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also cleared on destroy, which covers exits that skip closeAndSave.
		drawPending = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:// Respond to the action bar's Up/Home button
				 drawPending=false;
				 IconBitmaps.recycleFeaturesIcon();
				 closeAndSave();
			break;
	    	default:
	        break;
		}
	    // Returns true for every item, including ones that match no case.
	    return true;	
	}
}
