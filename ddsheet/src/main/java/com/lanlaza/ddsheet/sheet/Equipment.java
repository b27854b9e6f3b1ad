/*
 * Edits five signed whole-number cells and a free-text notes area for one character's equipment,
 * over a drawn sheet panel, and saves them when the panel closes. onCreate fills the cells from
 * the first five entries of the intent's "DATA" array and the notes from the sixth, registers this
 * activity with the surface, loads the equipment icon and starts an EquipmentUpdater. On the first
 * frame, drawLayout scales a 595x767 reference grid to the canvas and places the views; later
 * frames only draw. An outside touch, Back and Up all stop drawing, recycle the icon and go
 * through closeAndSave, which writes the five cells and then the notes under Sheet.dbRow.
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

public class Equipment extends AppCompatActivity implements KeyEvent.Callback, SheetRenderer {
	
	/**
	 * Reused for each placement; each addView call gets a new instance.
	 */
	RelativeLayout.LayoutParams layoutParams;
	public MSurfaceSecondary surface;
	private RelativeLayout layout;
	
	/**
	 * Zero until the first locked canvas. drawLayout's zero check uses this so the views are
	 * placed only once.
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
	
	public SheetSection sheetType=SheetSection.EQUIPMENT;	
	/**
	 * Only the five numeric cells, in saving order. The notes field is kept apart in notesInput.
	 */
	private ArrayList inputs = new ArrayList();
	private EditText inputCell0,inputCell1,inputCell2,inputCell3,inputCell4;
	/**
	 * Filled from data[5] and saved as the last argument to setEquipment.
	 */
	private EditText notesInput;
	
	/**
	 * Replaced in onCreate by the intent's "DATA" array, which needs six entries: five cells plus
	 * the notes.
	 */
	private String[] data = new String[6];
	
	private void startDrawing(){
		new EquipmentUpdater(this).start();		
		
	}
	
	/**
	 * Opens the database, writes the five cell texts and then the notes to row Sheet.dbRow, then
	 * closes it.
	 */
	private void saveData(){
		ScrollingActivity.sheetDb.open();
		ScrollingActivity.sheetDb.setEquipment(Sheet.dbRow, 
				((EditText) inputs.get(0)).getText().toString(),
				((EditText) inputs.get(1)).getText().toString(),
				((EditText) inputs.get(2)).getText().toString(),
				((EditText) inputs.get(3)).getText().toString(),
				((EditText) inputs.get(4)).getText().toString(),
				notesInput.getText().toString());
		ScrollingActivity.sheetDb.closeDatabase();		
	}
	
	@Override
	public SheetSection getPanel() {
		return this.sheetType;
	}	
	
	// Closes the panel when the scaled point falls outside the sheet area.
	@Override
	public void onTouchDown(float x, float y) {	
		
		// Maps screen pixels onto the 595x767 grid. With both scales still 0 before the first
		// frame, any touch maps to 0,0 and closes the panel.
		float xDraw=(float) (x*scaleX);
		float yDraw=(float) (y*scaleY);
		
		// The inside box runs from x 55 to 543 and from y 170 to 609. For example, at scale 0.5 a
		// touch at 1100,600 becomes 550,300, and it closes the panel because 550 > 543.
		if(xDraw<55||yDraw<170||xDraw>543||yDraw>609){
			drawPending=false;
			IconBitmaps.recycleEquipmentIcon();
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
		// Returns the current scales, which are 0 until drawLayout has seen a canvas.
		return new double[] { scaleX, scaleY};
	}
	
	@SuppressLint("WrongCall")
    public void drawLayout() {
    	SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);       
        try{
	        // A null canvas means the surface isn't ready. The frame is skipped and drawPending
	        // stays true.
	        Canvas c = holder.lockCanvas(null);	
	        
	        if(c!=null){
		        
		        // First frame only. Re-adding a view that already has a parent would throw.
		        if(canvasHeight == 0 && canvasWidth==0){		        	
		        	canvasHeight = c.getHeight();
		        	canvasWidth = c.getWidth();
		        	// Example: a 1190x1534 canvas gives a scale of 0.5 on both axes, so each cell
		        	// is 244 by 120 px with 52 px text.
		        	scaleX = (float)595/(float)canvasWidth;
		        	scaleY = (float)767/ (float)canvasHeight;		        	
		        	
		        	int width=(int) (122/scaleX);
		        	int height=(int) (60/scaleY);
		        	
		        	// The five cells form one column at reference x 103, with tops at 213, 286,
		        	// 357, 430 and 503. All are sized 122 by 60 units.
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (103/scaleX);
		        	layoutParams.topMargin=(int) (213/scaleY);
		        	
		        	((EditText)inputs.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26/scaleY));
		        	
		        	layout.addView((EditText)inputs.get(0),layoutParams);	
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (103/scaleX);
		        	layoutParams.topMargin=(int) (286/scaleY);
		        	
		        	((EditText)inputs.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26/scaleY));
		        	
		        	layout.addView((EditText)inputs.get(1),layoutParams);	
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (103/scaleX);
		        	layoutParams.topMargin=(int) (357/scaleY);
		        	
		        	((EditText)inputs.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26/scaleY));
		        	
		        	layout.addView((EditText)inputs.get(2),layoutParams);
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (103/scaleX);
		        	layoutParams.topMargin=(int) (430/scaleY);
		        	
		        	((EditText)inputs.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26/scaleY));
		        	
		        	layout.addView((EditText)inputs.get(3),layoutParams);	
		        	
		        	layoutParams= new RelativeLayout.LayoutParams(width, height);
		        	layoutParams.leftMargin=(int) (103/scaleX);
		        	layoutParams.topMargin=(int) (503/scaleY);
		        	
		        	((EditText)inputs.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (26/scaleY));
		        	
		        	layout.addView((EditText)inputs.get(4),layoutParams);	
		        	
		        	// 31 - 0.35*15 = 25.75 reference units. At scale 0.5 this gives 51.5 px text.
		        	double notesSize=31-(0.35*15);
		        	
		        	notesInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) ((float)notesSize/scaleY));     	
		        	// setWidth uses 338 units, while the layout params below give 340 by 350 units
		        	// placed at 234,206. At scale 0.5 these are 676 px and 680 by 700 px.
		        	notesInput.setWidth((int) (338/scaleX));
		        	
		        	layoutParams= new RelativeLayout.LayoutParams((int) (340/scaleX), (int) (350/scaleY));
		        	layoutParams.leftMargin=(int) (234/scaleX);
		        	layoutParams.topMargin=(int) (206/scaleY);	        	
		        	layout.addView(notesInput,layoutParams);
		        
		        }
		        
		        // The surface draws the sheet, then the frame is posted. Errors anywhere in the
		        // try are only logged under "Equipment".
		        surface.onDraw(c);
	            holder.unlockCanvasAndPost(c);
	            drawPending=false;
            
	        }
        }catch(Exception e){
        	Log.e("Equipment", e.toString());
        }
		
    }
	
	/**
	 * finish() only schedules the close, so the transition override and the save still run in this
	 * call.
	 */
	public void closeAndSave(){
		this.finish();
		overridePendingTransition(R.anim.trans_left_in, R.anim.close_equipment);
		saveData();
	}
	
	 @Override
	 public void onBackPressed() {
		 // Same sequence as an outside touch: stop drawing, recycle the icon, then close and save.
		 drawPending=false;
		 IconBitmaps.recycleEquipmentIcon();
		 closeAndSave();
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        
        // Both static flags must be true, or the activity finishes without building its views.
        if(ScrollingActivity.running&&SheetDatabase.debugEnabled){      
	        setContentView(R.layout.activity_secondary);
	        ActionBar actionBar = getSupportActionBar();
	        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        
	        Bundle extras = getIntent().getExtras();
	        // getExtras() and the array are used unchecked, so the launching intent must carry
	        // "DATA".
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
			
			inputs.add(inputCell0);
			inputs.add(inputCell1);
			inputs.add(inputCell2);
			inputs.add(inputCell3);	
			inputs.add(inputCell4);			
	   		
	   		Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
	   		int i=0;
	   		for(EditText e:(ArrayList<EditText>)inputs){	   			
	   			e.setTypeface(typeface);	   			
	   			e.setBackgroundColor(bluishWhite);	    		   			
	   			e.setTextColor(lightBlue);
	   			// Limits each cell to signed whole numbers; there is no decimal flag, so "-3" is
	   			// accepted but "1.5" is not.
	   			e.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_SIGNED);	    		   			
	   			e.setPadding(0,0,0,0); 		    		   			
	   			e.setGravity(Gravity.CENTER);
	   			SheetTextUtils.setBlackCursor(e);	
	   			
	   			// Cell i takes data[i], so the first five entries line up with saving order.
	   			e.setText(data[i]);
	   			
	   			i++;
	   		}	 
    		
	   		notesInput = new EditText(c);
	   		notesInput.setTypeface(typeface);	    		   			
	   		notesInput.setTextColor(lightBlue);
	   		notesInput.setPadding(6,0,0,0); 		    		   			
	   		notesInput.setGravity(Gravity.TOP | Gravity.LEFT);
	   		// After the loop i is 5, so the notes take the sixth entry of data.
	   		notesInput.setText(data[i]);
	   		SheetTextUtils.setBlackCursor(notesInput);	   		
	        
		    layout = (RelativeLayout) findViewById(R.id.backgroundSurface);
		    surface = (MSurfaceSecondary) findViewById(R.id.classSurface);
		    // Registers this activity as the surface's SheetRenderer listener before drawing
		    // starts.
		    surface.sheetListener=this;
		  	// equipmentIcon is loaded here and recycled on every close path: outside touch, Back and Up.
		  	IconBitmaps.loadEquipmentIcon(getApplicationContext());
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
				 IconBitmaps.recycleEquipmentIcon();
				 closeAndSave();
			break;
	    	default:
	        break;
		}
	    // Returns true for every item, including ones that match no case.
	    return true;	
	}
}
