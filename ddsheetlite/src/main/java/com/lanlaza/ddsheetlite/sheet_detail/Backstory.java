/*
 * Shows an editable backstory page over a surface painted by MSurfaceSecondary and saves its text
 * to the database row in Sheet.row on close. onCreate fills the EditText from the intent's DATA
 * extra and starts a loop that posts draw to the UI thread every 800 ms. The first draw that gets
 * a canvas computes the scale, places the EditText and stops the loop. The back key, the home
 * button and touches outside the sheet all go through the same path: clear run, free the bitmap,
 * then finishSaveAndAnim.
 */
package com.lanlaza.ddsheetlite.sheet_detail;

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

import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

public class Backstory extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

	public MSurfaceSecondary 	surface;
	/**
	 * Reference-sheet units per canvas pixel, set by the first successful draw.
	 */
	private double 				scaleX, scaleY;
	private int 				cHeight = 0, cWidth = 0;
	boolean 					run 	= true;
	public BitmapID 			bitmapID = BitmapID.DETAIL_BACKSTORY;
	private EditText 			editTextNotes;
	private RelativeLayout 		relLayout;
    RelativeLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Needs both static flags set; otherwise it logs and finishes without touching the views.
		if(ScrollingActivity.initialized && SheetAdapterDB.initialized){
			setContentView(R.layout.sheet_detail);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null)
				actionBar.setDisplayHomeAsUpEnabled(true);
			
			Typeface fuente = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
			editTextNotes = new EditText(getApplicationContext());
			
			editTextNotes.setTypeface(fuente);
			editTextNotes.setTextColor(getResources().getColor(R.color.dark_gray));
			editTextNotes.setPadding(6, 0, 0, 0);
			editTextNotes.setGravity(Gravity.TOP|Gravity.LEFT);
			AuxClass.setBlackCursor(editTextNotes);
			
			Bundle bundle = getIntent().getExtras();
	        // The text comes only from the intent extras here, so the extras bundle must carry
	        // DATA.
	        editTextNotes.setText(bundle.getString("DATA"));

			relLayout = (RelativeLayout) findViewById(R.id.lay);
			surface = (MSurfaceSecondary) findViewById(R.id.canvaz);
			surface.actividad = this;
			BitmapGen.loadDetailBackstory(getApplicationContext());
			main();
		} else {
			Log.e("SheetDetail", "Main activity killed");
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				run = false;
				BitmapGen.deleteDetailBackstory();
				finishSaveAndAnim();
			break;
		}
		return true;
	}
	
	private void main(){
		new Thread(){
			public void run() {
				// Posting to the UI thread is required because draw calls addView on the layout.
				while(run){
					try{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								draw();
							}
						});
						Thread.sleep(800);
					}catch(Exception e){
						Log.i("Backstory", e.toString());
					}
				}
			}
		}.start();
	}
	
	private void save(){

        ScrollingActivity.db.abrir();
        // The write is wrapped by db.abrir and db.cerrar on the shared ScrollingActivity.db.
        ScrollingActivity.db.actualizarDetailBackstory(Sheet.row, editTextNotes.getText().toString());
        ScrollingActivity.db.cerrar();
    }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongCall")
	public void draw(){
		SurfaceHolder sh = surface.getHolder();
        sh.setFormat(PixelFormat.TRANSPARENT);
        Canvas canvas = null;   
        try{
            canvas = sh.lockCanvas(null);
            // A null canvas means the surface is not created yet; the loop tries again after its
            // 800 ms sleep.
            if(canvas==null)
                ;
            else{
            	if(cHeight == 0 && cWidth == 0){
    				cHeight 		= canvas.getHeight();
    				cWidth 			= canvas.getWidth();
    				// scale from the 595x767 reference sheet to the canvas
    				scaleX			= 595f/cWidth;
    				scaleY			= 767f/cHeight;
    				
    				// The size is 25.905 reference units over scaleY; with a canvas height of
    				// 1534, scaleY is 0.5 and the text is 51.81 px.
    				double temp 	= ((double)30-(double)21*0.195)/scaleY;
    				editTextNotes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)temp);
    				editTextNotes.setWidth((int)(465/scaleX));
    				// The box is 465x642 reference units, placed 79 units from the left and 41
    				// from the top of the sheet.
    				params = new RelativeLayout.LayoutParams((int)(465/scaleX), (int)(642/scaleY));

    				params.leftMargin 	= (int)(79/scaleX);
    				params.topMargin 	= (int)(41/scaleY);
    				relLayout.addView(editTextNotes, params);
    			}
            	surface.onDraw(canvas);
            	sh.unlockCanvasAndPost(canvas);
            	// Ends the polling thread on its next check, once a frame has been posted.
            	run 		= false;
            }
        }catch(Exception e){
        	Log.e("Backstory", e.toString());
        }
	}
	
	public void finishSaveAndAnim(){
		// save runs after finish is called, and the EditText still holds the typed text at that
		// point.
		finish();
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_up_out);
		save();
	}

	@Override
	public void touchDown(float x, float y) {
		// For a canvas height of 1534, scaleY is 0.5, so a touch at y 1500 maps to 750. That is
		// past 745, so the page closes. Touches within 50..560 by 3..745 do nothing.
		float xx = (float)(x*scaleX);
		float yy = (float)(y*scaleY);
		if(xx<50 || yy<3 || xx>560 || yy>745){
			run = false;
			BitmapGen.deleteDetailBackstory();
			finishSaveAndAnim();
		}
	}

	@Override
	public double[] getHxHy() {
		return new double[]{scaleX, scaleY};
	}

	@Override
	public int[] getPuntitos() {
		return null;
	}

	@Override
	public int[] getPosicInicPunto1() {
		return null;
	}

	@Override
	public BitmapID getBitmapID() {
		return bitmapID;
	}
	
	@Override
	public void onBackPressed() {
		run = false;
		BitmapGen.deleteDetailBackstory();
		finishSaveAndAnim();
	}

	@Override
	protected void onDestroy() {
		// Clears run so the draw loop ends even if no canvas was ever locked.
		super.onDestroy();
		run = false;
	}
}
