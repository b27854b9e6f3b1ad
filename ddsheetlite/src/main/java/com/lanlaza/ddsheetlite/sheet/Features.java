/*
 * Shows one sheet page on a secondary drawing surface, lays an editable notes box over it, and
 * stores the typed text for the current sheet row when the screen closes. onCreate builds the text
 * box and loads the page bitmap. main() then starts a background loop that posts draw() to the UI
 * thread every 800 ms, until draw() clears run after its first successful canvas lock. That first
 * draw sets scaleX and scaleY, which map screen pixels to a 595 by 767 reference page, and places
 * the text box with them; touchDown reuses the same factors. Back, the home arrow and a tap
 * outside the page area each stop the loop, free the page bitmap and call finishSaveAndAnim.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

public class Features extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {
    public BitmapID bitmapID = BitmapID.FEATURES;
    public MSurfaceSecondary surface;
    
    private EditText editTextNotes;
    private RelativeLayout relLayout;
    RelativeLayout.LayoutParams params;

    /**
     * Both stay 0 until the first canvas lock, and that zero pair is what tells draw() to compute
     * the scales and add the text box exactly once.
     */
    private int cHeight = 0, cWidth = 0;
    /**
     * Cleared on the UI thread and read by the redraw thread; once false, the loop in main() ends
     * at its next check.
     */
    boolean run = true;
    /**
     * Reference-page units per screen pixel, filled in by draw(); until then scaleX is 0, so
     * touchDown maps every touch to x = 0, which lies outside the page area.
     */
    private double scaleX;
    private double scaleY = 0;

    private void main() {
    	// Retries because lockCanvas yields null until the surface is ready; draw() is posted to
    	// the UI thread because it adds and sizes views.
    	Thread th = new Thread() {
			@Override
    	    public void run() {
    	    	while(run){
    	    		try {
						runOnUiThread(new Runnable() {
							@Override
	  	        			public void run() {
								draw();
							}
	  	        		});
    					sleep(800);
    				} catch (Exception e) { Log.i("Features", e.toString()); }
    	    	}
    	    }
    	};
		th.start();
    }
    
    /**
     * Writes the notes text under the static Sheet.row, opening the shared database just for this
     * one update.
     */
    private void save(){
		ScrollingActivity.db.abrir();
		ScrollingActivity.db.actualizarSheetFeatures(Sheet.row, editTextNotes.getText().toString());
		ScrollingActivity.db.cerrar();

	}

	@SuppressLint("WrongCall")
	public void draw(){
		SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        Canvas c;
		try {
			c = holder.lockCanvas(null);
			if(c != null) {
		        // With these lines we adapt the dimensions of the bitmap (sheet) to the dimensions of the screen device.
		        
		        /*
		         * Bitmap adapting to screen dimensions 
		         */
		        if(cHeight == 0 && cWidth == 0){
			        cHeight = c.getHeight(); // Obtenemos el ancho y alto del canvas (bitmap) a pantalla.
			        cWidth = c.getWidth();
			        // Example: a 1190 by 1534 canvas gives scaleX = scaleY = 0.5, so the box below
			        // is 930 by 1296 px at a 152 px left and 84 px top margin.
			        scaleX = (float)595 / cWidth;
			        scaleY = (float)767 / cHeight;
			        
			        // 30 - 21 * 0.195 = 25.905 reference units, which is about 51.8 px when scaleY
			        // is 0.5.
			        editTextNotes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((float)30 - (21 * 0.195)) / scaleY));
			        editTextNotes.setWidth((int)(465/scaleX));
			        params = new RelativeLayout.LayoutParams((int)(465/scaleX), (int)(648/scaleY));
		        params.leftMargin = ((int)(76/scaleX));
		        params.topMargin = ((int)(42/scaleY));
		        relLayout.addView(editTextNotes, params);
		        }
		        
		        /*
			     * Printing all the sheet 
			     */
				surface.onDraw(c);
				holder.unlockCanvasAndPost(c); // Aqui se dibuja por pantalla lo que va despues de onDraw(c)
				// Stopping the loop here means the page is drawn once, not every 800 ms; a null
				// canvas leaves run set so the loop tries again.
				run = false;
			}
		} catch (Exception e) { Log.e("Features", e.toString()); }
	}

	/**
	 * Hides the keyboard before finishing so it does not stay over the previous screen; save()
	 * still reads the notes box, which this activity keeps referencing after finish().
	 */
	public void finishSaveAndAnim(){
		View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
		finish();
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
		save();
	}
	
	@Override
	public void onBackPressed() {
		run = false;
		// run is cleared first so the loop posts no further draw() once the page bitmap is
		// released.
		BitmapGen.deleteFeatures();
		finishSaveAndAnim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the main screen's static state there is no database or row to edit, so the
		// activity closes before any view is built; onDestroy only touches run, so it still works
		// after this early return.
		if(!ScrollingActivity.initialized || !SheetAdapterDB.initialized){
			Log.e("Sheet","Main activity killed");
			finish();
			return;
		}
	    setContentView(R.layout.activity_languages);
	    ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);
    	Typeface roboto = Typeface.createFromAsset(getAssets(),"DroidSerif-Regular.ttf");
    	Bundle datos = this.getIntent().getExtras();
    	editTextNotes = new EditText(getApplicationContext());
        		editTextNotes.setTypeface(roboto);
        		editTextNotes.setTextColor(getResources().getColor(R.color.black_color_background));
        		editTextNotes.setPadding(6, 0, 0, 0);
        		editTextNotes.setGravity(android.view.Gravity.TOP|android.view.Gravity.LEFT);
        		editTextNotes.setText(datos.getString("DATA"));
        		AuxClass.setBlackCursor(editTextNotes);
    	relLayout = (RelativeLayout) findViewById(R.id.relLayout);
    		surface = (MSurfaceSecondary)findViewById(R.id.surface);
    		surface.actividad = this;
    		
    	BitmapGen.loadFeatures(getApplicationContext());    
   		main();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		run = false;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    	case android.R.id.home: {
	    		run = false;
				BitmapGen.deleteFeatures();
				finishSaveAndAnim();
	    		break;
	    	}
	    	default:
	    		break;
	    }
	    // Returns true for every item, so no selection falls through to the default handling.
	    return true;
	}
    
	// -------------------------------------------------------------------------------------
    // Super Implementations Methods
    // -------------------------------------------------------------------------------------
	@Override
	public int[] getPuntitos() { return null; }
	@Override
	public int[] getPosicInicPunto1() { return null; }
	@Override
	public double[] getHxHy() { return new double[]{scaleX, scaleY}; }
	@Override
	public BitmapID getBitmapID() { return bitmapID; }
	@Override
	public void touchDown(float x, float y) {
		// Converts screen pixels to reference units; with scaleX 0.5 a tap at x = 60 px becomes
		// 30, which is left of 40 and closes the screen.
		x *= scaleX;
		y *= scaleY;
		if(x < 40 || y < 3 || x > 552 || y > 750){
			run = false;
			BitmapGen.deleteFeatures();
			finishSaveAndAnim();
		}
	}
}
