/*
 * An activity that edits saving-throw values over a drawn sheet image. It has eight numeric fields
 * for inspiration, proficiency and the six abilities, plus six marks held in puntitos. onCreate
 * fills the fields from the DATA and PUNTITOS intent extras, loads the bitmaps and starts a redraw
 * thread. The first successful draw measures the canvas, derives scale factors against a 595 by
 * 767 reference sheet and places the fields. Touches are mapped back into those reference units to
 * change marks or to close. Back, home or a touch outside the sheet stops the loop, frees the
 * bitmaps, finishes with an animation and writes every value to the database row Sheet.row.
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
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

import java.util.ArrayList;

public class Saving extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted{

	/* Keeps the redraw loop running while true */
	boolean run = true;
	
	/**
	 * Canvas size captured on the first successful draw; both being 0 means the fields have not
	 * been laid out yet.
	 */
	private int
	cHeight = 0,
	cWidth = 0;
	
	/**
	 * Reference-sheet units per canvas pixel (595/width, 767/height), 0 until the first draw; a
	 * touch before then maps to (0,0), lands outside the sheet and closes the activity.
	 */
	private double
	scaleY = 0,
	scaleX = 0;

	public MSurfaceSecondary surface;
	public BitmapID bitmapID = BitmapID.SAVING;
	/**
	 * One entry per ability in STR, DEX, CON, INT, WIS, CHA order, matching the indexes used in
	 * touchDown; replaced from the PUNTITOS extra and written back as a string by save.
	 */
	public int[] puntitos = new int[6];
	
	private RelativeLayout relLayout;
	RelativeLayout.LayoutParams params;
	private EditText editTextInspiration, 
			     editTextProficiency, 
			     editTextSTR,
			     editTextDEX,
			     editTextCON,
			     editTextINT,
			     editTextWIS,
			     editTextCHA;
	/**
	 * Order matters: position i receives data[i] in onCreate, so indexes 0 to 7 follow this list.
	 */
	public ArrayList<EditText> editTexts = new ArrayList<EditText>();

	/**
	 * Replaced by the DATA extra in onCreate; only indexes 0 to 7 are read.
	 */
	private String[] data = new String[9];
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		
		super.onCreate(savedInstance);

		// ScrollingActivity.db and Sheet.row are used later by save, so when either flag is false
		// the activity closes before creating any views.
		if (!( ScrollingActivity.initialized && SheetAdapterDB.initialized) ){
			Log.e("Sheet","Main activity killed");
			finish();
			return;
		}
		
		setContentView(R.layout.scrolling_saving);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Expects the launching intent to carry DATA with at least eight entries plus a PUNTITOS
		// string.
		Bundle bundle = getIntent().getExtras();
		data = bundle.getStringArray("DATA");
		puntitos = AuxClass.getPuntitosFromString(bundle.getString("PUNTITOS"));
		Context context = getApplicationContext();
		int backColor = getResources().getColor(R.color.DD_red_semi);
		int foreColor = getResources().getColor(R.color.black);
		
		editTextInspiration = new EditText(context);
		editTextProficiency = new EditText(context);
		editTextSTR = new EditText(context);
		editTextDEX = new EditText(context);
		editTextCON = new EditText(context);
		editTextINT = new EditText(context);
		editTextWIS = new EditText(context);
		editTextCHA = new EditText(context);
		editTexts.add(editTextInspiration);
		editTexts.add(editTextProficiency);
		editTexts.add(editTextSTR);
		editTexts.add(editTextDEX);
		editTexts.add(editTextCON);
		editTexts.add(editTextINT);
		editTexts.add(editTextWIS);
		editTexts.add(editTextCHA);
		Typeface typeFace = 
			Typeface.createFromAsset(getAssets(),"DroidSerif-Regular.ttf");
		int pos = 0;
		for (EditText editText : editTexts) {
			editText.setTypeface(typeFace);
			editText.setBackgroundColor(backColor);
			editText.setTextColor(foreColor);
			editText.setPadding(0,0,0,0);
			editText.setGravity(Gravity.CENTER_HORIZONTAL);
			// Signed numeric input, so modifiers such as -1 can be typed.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			AuxClass.setBlackCursor(editText);
			editText.setText(data[pos]);
			pos++;
		}
		
		/* Relative layout */
		relLayout = (RelativeLayout) findViewById(R.id.RelLaySaving);
		
		/* Surface in which we draw the bitmaps */
		surface = (MSurfaceSecondary) findViewById(R.id.surfaceSecondActivity);
		surface.actividad=this;
		
		/* Load the bitmaps to memory */
		BitmapGen.loadSaving(getApplicationContext());
		
		/* Begins drawing */
		main();
		
		/* Adding the adMob advertisement banner */
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);		
	}
	
	/**
	 * Clears run before freeing the bitmaps so no further frame is queued against them.
	 */
	@Override
	public void onBackPressed() {
		run = false;
		BitmapGen.deleteSaving();
		finishSaveAndAnim();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled; every other item is still reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
            	run = false;
        		BitmapGen.deleteSaving();
        		finishSaveAndAnim();
                return true;
        }
		return true;
    }
	
	/**
	 * Each call starts a new thread that posts draw to the UI thread every 800 ms while run is
	 * true. Because draw clears run after a frame, the thread usually exits after one or two
	 * cycles; repeated touches can briefly leave several threads sharing the same flag.
	 */
	private void main() {

		Thread th = new Thread() {
			@Override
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
			        	Log.i("Saving",e.toString());
			        }
				}
			}
		};
		
		th.start();
	}
	
	/**
	 * Opens the database, updates row Sheet.row with the eight field texts and puntitos encoded by
	 * AuxClass, then closes it.
	 */
	private void save() {
		ScrollingActivity.db.abrir();
		ScrollingActivity.db.actualizarSheetSaving( Sheet.row, 
										    editTextInspiration.getText().toString(),
										    editTextProficiency.getText().toString(), 
										    editTextSTR.getText().toString(),
										    editTextDEX.getText().toString(), 
										    editTextCON.getText().toString(),
										    editTextINT.getText().toString(), 
										    editTextWIS.getText().toString(),
										    editTextCHA.getText().toString(), 
										    AuxClass.getPuntitosFromArray(puntitos) );
		ScrollingActivity.db.cerrar();
	}

	/**
	 * finish only schedules destruction, so save can still read the field texts afterwards.
	 */
	public void finishSaveAndAnim() {
		finish();
		overridePendingTransition
			(	R.anim.anim_second_activ_finish1, 
				R.anim.anim_second_activ_finish2	);
        save();
    }
    
	@SuppressLint("WrongCall")
	public void draw(){
		SurfaceHolder holder = surface.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		Canvas canvas = null;
		try {
	        canvas = holder.lockCanvas(null);
	        if (canvas != null) {

	        	// One-time layout. For example, a 1190 by 1534 canvas gives scaleX = scaleY = 0.5,
	        	// so the inspiration box becomes 150 by 150 px at left 276, top 260, with 52 px
	        	// text.
	        	if( cHeight == 0 && cWidth == 0){
					cHeight = canvas.getHeight();
					cWidth = canvas.getWidth();
					scaleX = 595.0f/cWidth;
					scaleY = 767.0f/cHeight;
	        		
	        		params = new RelativeLayout.LayoutParams
	        							((int) (75/scaleX), (int) (75/scaleY));
	        		params.leftMargin = (int)(138/scaleX);
	        		params.topMargin = (int)(130/scaleY);
	        		editTextInspiration.setGravity(Gravity.CENTER_HORIZONTAL
	        				| Gravity.CENTER_VERTICAL );
	        		editTextInspiration.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
	        				(int) (26/scaleY));
	   	         	relLayout.addView(editTextInspiration, params);
	   	         	
	 	         	params = new RelativeLayout.LayoutParams(
	 	         			(int)(80/scaleX),(int)(82/scaleY));
	 	         	params.leftMargin = (int)(138/scaleX);
	 	         	params.topMargin = (int)(237/scaleY);
	 	         	editTextProficiency.setGravity(Gravity.CENTER_HORIZONTAL
	 	         			| Gravity.CENTER_VERTICAL );
	 	         	editTextProficiency.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
	        			(int) (26/scaleY));
		         	relLayout.addView(editTextProficiency, params);

		         	// The six ability boxes share one column at x 233 and size 42 by 33 units,
		         	// stepping down from 348 to 537 in the STR to CHA order of the mark boxes in
		         	// touchDown.
		         	params = new RelativeLayout.LayoutParams(
		         			(int)(42/scaleX),(int)(33/scaleY));
		         	params.leftMargin = (int)(233/scaleX);
			        params.topMargin = (int)(348/scaleY);
		         	editTextSTR.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		        			(int) (20/scaleY));
			        relLayout.addView(editTextSTR, params);
		         	
		         	params = new RelativeLayout.LayoutParams(
		         			(int)(42/scaleX),(int)(33/scaleY));
		         	params.leftMargin = (int)(233/scaleX);
			        params.topMargin = (int)(387/scaleY);
		         	editTextDEX.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		        			(int) (20/scaleY));
			        relLayout.addView(editTextDEX, params);

			        params = new RelativeLayout.LayoutParams(
			        		(int)(42/scaleX),(int)(33/scaleY));
			        params.leftMargin = (int)(233/scaleX);
			        params.topMargin = (int)(424/scaleY);
			        editTextCON.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		        			(int) (20/scaleY));
			        relLayout.addView(editTextCON, params);

			        params = new RelativeLayout.LayoutParams(
			        		(int)(42/scaleX),(int)(33/scaleY));
			        params.leftMargin = (int)(233/scaleX);
			        params.topMargin = (int)(462/scaleY);
			        editTextINT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		        			(int) (20/scaleY));
			        relLayout.addView(editTextINT, params);

			        params = new RelativeLayout.LayoutParams(
			        		(int)(42/scaleX),(int)(33/scaleY));
			        params.leftMargin = (int)(233/scaleX);
			        params.topMargin = (int)(500/scaleY);
			        editTextWIS.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		        			(int) (20/scaleY));
			        relLayout.addView(editTextWIS, params);
			        
			        params = new RelativeLayout.LayoutParams(
			        		(int)(42/scaleX),(int)(33/scaleY));
			        params.leftMargin = (int)(233/scaleX);
			        params.topMargin = (int)(537/scaleY);
			        editTextCHA.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
		        			(int) (20/scaleY));
			        relLayout.addView(editTextCHA, params);
	        	}
	        	
				// Called directly with the locked canvas, which is why the WrongCall lint check is
				// suppressed.
				surface.onDraw(canvas);
		        holder.unlockCanvasAndPost(canvas);
	            // Only a frame that reached this point stops the loop; a null canvas or an
	            // exception leaves run true, so the next cycle retries.
	            run = false;
	        }
	    }catch(Exception e){
	    	Log.e("Saving",e.toString());
	    }
	}
	
	@Override
	public int[] getPuntitos(){
		return puntitos;
	}
	
	@Override
	public double[] getHxHy() {
		// Reference units per pixel; a surface converts back by dividing.
		return new double[] { scaleX, scaleY };
	}

	@Override
	public BitmapID getBitmapID(){
		return bitmapID;
	}
	
	@Override
	public int[] getPosicInicPunto1() {
		// Fixed reference-sheet coordinates, independent of canvas size.
		return new int[] { 209,367 };
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running redraw loop so no draw is posted after the activity is destroyed.
        run = false;
    }
	
	@Override
	public void touchDown(float x, float y) {
		
		// Converts screen pixels to reference units. With scale 0.5, a touch at (400,740) becomes
		// (200,370), which lies inside the STR box (x 189 to 230, y 351 to 389).
		x *= scaleX;
		y *= scaleY;
		// Touch outside the sheet closes it
		if( x < 113 || y < 119 || x > 466 || y > 650 ){
			run = false;
			BitmapGen.deleteSaving();
			finishSaveAndAnim();
		}

		// STR
		if( x > 189 && y > 351 && x < 230 && y < 389 ){
			puntitos = AuxClass.swapZerosOnes(0,puntitos);
			// Re-arms the flag and starts a fresh loop so the changed mark is repainted.
			run = true;
			main();
		}

		// DEX
		if( x > 189 && y > 389 && x < 230 && y < 423 ){
			puntitos = AuxClass.swapZerosOnes(1,puntitos);
			run = true;
			main();
		}
		
		// CON
		if( x > 189 && y > 427 && x < 230 && y < 458 ){
			puntitos = AuxClass.swapZerosOnes(2,puntitos);
			run = true;
			main();
		}	
		
		// INT
		if( x > 189 && y > 461 && x < 230 && y < 494 ){
			puntitos = AuxClass.swapZerosOnes(3,puntitos);
			run = true;
			main();
		}
		
		// WIS
		if( x > 189 && y > 501 && x < 230 && y < 532 ){
			puntitos = AuxClass.swapZerosOnes(4,puntitos);
			run = true;
			main();
		}
		
		// CHA
		if( x > 189 && y > 538 && x < 230 && y < 574 ){
			puntitos = AuxClass.swapZerosOnes(5,puntitos);
			run = true;
			main();
		}
		
	}

}
