/*
 * Edits six text fields of one character record over a drawn sheet panel, and writes them to the
 * shared database when the panel closes. onCreate builds the EditTexts from the "DATA" string
 * array in the launching intent, hands this activity to the surface as its listener, and calls
 * start() on a new ClassUpdater. On its first frame, drawLayout derives the scale from the canvas
 * size and places the fields, then has the surface draw. An outside touch, Back and Up each stop
 * drawing, recycle the class icon and call closeAndSave, which stores the fields in inputs order
 * under Sheet.dbRow.
 */
package com.lanlaza.ddsheet.sheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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

import java.util.ArrayList;

public class Class extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
	
	/**
	 * Reused for each field placement; every addView call gets a fresh instance, so no two fields
	 * share margins.
	 */
	RelativeLayout.LayoutParams layoutParams;
	public MSurfaceSecondary surface;
	private RelativeLayout layout;
	
	/**
	 * Zero until the first locked canvas. The zero check in drawLayout uses this to run the field
	 * layout only once.
	 */
	private int canvasHeight = 0, canvasWidth = 0;
	/**
	 * Cleared once a frame is posted and on every close path.
	 */
	boolean drawPending=true;
	
	/**
	 * Reference units per screen pixel: 850 units across and 1100 down map onto the canvas width
	 * and height. Both scales are 0 until the first frame.
	 */
	private double scaleX;
	private double scaleY = 0;
	
	public SheetSection sheetType=SheetSection.CLASS;	
	/**
	 * Holds the six EditTexts in a fixed order. Index i is filled from data[i] and saved as the
	 * i-th value to setCharacterInfo, so the order must match in both places.
	 */
	public ArrayList inputs = new ArrayList();
	private EditText inputCell0,inputCell1,inputCell2,inputCell3,inputCell4,inputCell5;
	
	/**
	 * Replaced in onCreate by the intent's "DATA" array, which must hold at least six entries or
	 * the fill loop goes past its end.
	 */
	private String[] data = new String[6];
	
	private void startDrawing(){
		new ClassUpdater(this).start();		
		
	}
	
	/**
	 * Opens the database, writes the six field texts to row Sheet.dbRow, then closes it again.
	 */
	private void saveData(){
		ScrollingActivity.sheetDb.open();
		ScrollingActivity.sheetDb.setCharacterInfo(Sheet.dbRow, 
				((EditText) inputs.get(0)).getText().toString(),
				((EditText) inputs.get(1)).getText().toString(),
				((EditText) inputs.get(2)).getText().toString(),
				((EditText) inputs.get(3)).getText().toString(),
				((EditText) inputs.get(4)).getText().toString(),
				((EditText) inputs.get(5)).getText().toString() );	
		ScrollingActivity.sheetDb.closeDatabase();		
	}
	
	@Override
	public SheetSection getPanel() {
		return this.sheetType;
	}	
	
	// Closes the panel when the scaled point falls outside the sheet area.
	@Override
	public void onTouchDown(float x, float y) {	
		
		// Converts screen pixels to the 850x1100 reference grid. Before the first frame both
		// scales are 0, so any touch maps to 0,0 and closes the panel.
		float xDraw=(float) (x*scaleX);
		float yDraw=(float) (y*scaleY);
		
		// The inside box runs from x 3 to 845 and from y 305 to 660 in reference units. For
		// example, on a 1700x2200 canvas (scale 0.5) a touch at 100,500 becomes 50,250, and it
		// closes the panel because 250 < 305.
		if(xDraw<3||yDraw<305||xDraw>845||yDraw>660){
			drawPending=false;
			IconBitmaps.recycleClassIcon();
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
		// Returns the current scales, which are 0 before the first frame.
		return new double[] { scaleX, scaleY};
	}
	
	@SuppressLint("WrongCall")
    public void drawLayout() {		
	
    	SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);       
        try{
	        // lockCanvas can return null when the surface isn't ready. Then nothing is drawn and
	        // drawPending stays true.
	        Canvas c = holder.lockCanvas(null);	
	        
	        if(c!=null){
		        
		        // Runs only on the first frame. Adding the same EditText to the layout a second
		        // time would throw, because it already has a parent.
		        if(canvasHeight == 0 && canvasWidth==0){		        	
		        	canvasHeight = c.getHeight();
		        	canvasWidth = c.getWidth();
		        	// Example: a 1700x2200 canvas gives scaleX = scaleY = 0.5. Each field is then
		        	// 432 by 96 px and its text is 48 px.
		        	scaleX = (float)850/(float)canvasWidth;
		        	scaleY = (float)1100/(float)canvasHeight;		        		        	
		        	int width=(int) (216/scaleX);
		        	int height=(int) (48/scaleY);
		        	
		        	for(EditText text:(ArrayList<EditText>)inputs){
		        		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24/scaleY));
		        	}	   		        	
		        	
		        	// The fields form two rows of three, at reference y 492 and 564 and x 28, 295
		        	// and 550. The first column is 10 px wider than the others.
		        	layoutParams= new RelativeLayout.LayoutParams(width+10, height);
		        	layoutParams.leftMargin=(int) (28/scaleX);
		        	layoutParams.topMargin=(int) (492/scaleY);
		        	layout.addView((EditText)inputs.get(0),layoutParams);	
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (295/scaleX);
		        	layoutParams.topMargin=(int) (492/scaleY);
		        	layout.addView((EditText)inputs.get(1),layoutParams);	
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (550/scaleX);
		        	layoutParams.topMargin=(int) (492/scaleY);
		        	layout.addView((EditText)inputs.get(2),layoutParams);			
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width+10, height);
		        	layoutParams.leftMargin=(int) (28/scaleX);
		        	layoutParams.topMargin=(int) (564/scaleY);
		        	layout.addView((EditText)inputs.get(3),layoutParams);
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (295/scaleX);
		        	layoutParams.topMargin=(int) (564/scaleY);
		        	layout.addView((EditText)inputs.get(4),layoutParams);
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (550/scaleX);
		        	layoutParams.topMargin=(int) (564/scaleY);
		        	layout.addView((EditText)inputs.get(5),layoutParams);
		        }
		        
		        // The surface draws the sheet before the frame is posted. Any exception up to here
		        // is only logged, and drawPending stays set.
		        surface.onDraw(c);
	            holder.unlockCanvasAndPost(c);
	            drawPending=false;	            
	        }
        }catch(Exception e){
        	Log.e("Class", e.toString());
        }
    }
	
	/**
	 * finish() only schedules the close, so the transition override and the database write still
	 * run before this returns.
	 */
	public void closeAndSave(){
		this.finish();
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
		saveData();
	}
	
	 @Override
	 public void onBackPressed() {
		 // Back does the same as an outside touch: it stops drawing, frees the icon, then closes
		 // and saves.
		 drawPending=false;
		 IconBitmaps.recycleClassIcon();
		 closeAndSave();
	 }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        
        // Both static flags must be set. Otherwise the activity finishes at once without building
        // any fields.
        if(ScrollingActivity.running&&SheetDatabase.debugEnabled){      
	        setContentView(R.layout.activity_secondary);
	        ActionBar actionBar = getSupportActionBar();
	        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        
	        Bundle extras = getIntent().getExtras();
	        // getExtras() and the array are used without null checks, so the launching intent must
	        // carry "DATA".
	        data = extras.getStringArray("DATA");  
	        
	        Context c=getApplicationContext();
			Resources res = getResources();
			int bluishWhite = res.getColor(R.color.text_field_bg);
			int lightBlue = res.getColor(R.color.box_text);			
	   		
			inputCell0 = new EditText(c);
			inputCell1 = new EditText(c);
			inputCell2 = new EditText(c);
			inputCell3 = new EditText(c);	
			inputCell4 = new EditText(c);
			inputCell5 = new EditText(c);				
			
			inputs.add(inputCell0);
			inputs.add(inputCell1);
			inputs.add(inputCell2);
			inputs.add(inputCell3);	
			inputs.add(inputCell4);
			inputs.add(inputCell5);			
	   		
	   		// The typeface is loaded once from assets and shared by all six fields.
	   		Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
	   		int i=0;
	   		for(EditText e:(ArrayList<EditText>)inputs){	   			
	   			e.setTypeface(typeface);	   			
	   			e.setBackgroundColor(bluishWhite);	    		   			
	   			e.setTextColor(lightBlue); 		    		   			
	   			e.setPadding(0,0,0,0); 		    		   			
	   			e.setGravity(Gravity.CENTER);
	   			SheetTextUtils.setBlackCursor(e);	
	   			
	   			// data[i] pairs each field with the array entry at its position in inputs.
	   			e.setText(data[i]);
	   			
	   			i++;
	   		}	
	   		
	   		((EditText) inputs.get(5)).setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
	        
		    layout = (RelativeLayout) findViewById(R.id.backgroundSurface);
		    surface = (MSurfaceSecondary) findViewById(R.id.classSurface);      
		    // Hands this activity to the surface as its SheetRenderer listener before drawing
		    // starts.
		    surface.sheetListener=this;
		  	// The icon is loaded before drawing starts and is recycled on each of the three close
		  	// paths.
		  	IconBitmaps.loadClassIcon(getApplicationContext());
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
				 IconBitmaps.recycleClassIcon();
				 closeAndSave();
			break;
	    	default:
	        break;
		}
	    // Returns true for every item, including ones that match no case.
	    return true;	
	}
}
