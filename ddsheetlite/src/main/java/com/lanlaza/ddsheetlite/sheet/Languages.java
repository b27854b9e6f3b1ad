/*
 * Shows one sheet page on a secondary drawing surface and overlays two editable boxes: a signed
 * numeric passive wisdom field and a free-text languages area. When the screen closes, it writes
 * both values back for the current sheet row. onCreate seeds the boxes from the intent's DATA
 * array, loads the page bitmap, starts the redraw loop and requests an ad. A background thread
 * posts draw() to the UI thread every 800 ms until the first successful canvas lock. That first
 * draw computes scaleX and scaleY against a 595 by 767 reference page and uses them to size and
 * place both boxes. touchDown reuses the same factors to detect taps outside the page area. Back,
 * the home arrow and such a tap each stop the loop, free the bitmap, then save and close.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class Languages extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {
    public BitmapID bitmapID = BitmapID.LANGUAGES;
    public MSurfaceSecondary surface;
    
    private EditText editTextLanguages;
    private EditText editTextPassiveWisdom;
    private RelativeLayout relLayout;
    RelativeLayout.LayoutParams params;
    
    /**
     * Zero until the first canvas lock; that zero pair makes draw() compute the scales and add
     * both boxes only once.
     */
    private int cHeight = 0, cWidth = 0;
    /**
     * Shared between the redraw thread and the UI thread; clearing it ends the loop in main().
     */
    boolean run = true;
    private double scaleX;
    private double scaleY = 0;
    
    /**
     * Replaced in onCreate by the intent's DATA string array: index 0 seeds the passive wisdom box
     * and index 1 the languages box.
     */
    private String[] data = new String[2];

    private void main() {
    	// Keeps retrying because lockCanvas returns null until the surface exists; each draw()
    	// runs on the UI thread since it adds views to the layout.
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
    				} catch (Exception e) { Log.i("Languages", e.toString()); }
    	    	}
    	    }
    	};
		th.start();
	}
    
    /**
     * The update receives the row, then the passive wisdom text, then the languages text, inside a
     * single open and close of the shared database.
     */
    private void save(){
		ScrollingActivity.db.abrir();
		ScrollingActivity.db.actualizarSheetLanguage(Sheet.row, editTextPassiveWisdom.getText().toString(),
													 editTextLanguages.getText().toString());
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
			        // Example: a 1190 by 1534 canvas gives scaleX = scaleY = 0.5, so every
			        // reference unit below becomes 2 px.
			        scaleX = (float)595 / cWidth;
			        scaleY = (float)767 / cHeight;
			        
			        // Passive wisdom box: 102 by 97 units at (41, 126), which is 204 by 194 px at
			        // (82, 252) when both scales are 0.5.
			        params = new RelativeLayout.LayoutParams((int)(102/scaleX), (int)(97/scaleY));
		        	params.leftMargin = ((int)(41/scaleX));
		        	params.topMargin = ((int)(126/scaleY));
		        	// The int cast truncates the size: with scaleY 0.6, 26 / 0.6 = 43.33 becomes
		        	// 43 px.
		        	editTextPassiveWisdom.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(26 / scaleY));
		        	relLayout.addView(editTextPassiveWisdom, params);
			        
			        editTextLanguages.setWidth((int)(370/scaleX));
			        // 30 - 10 * 0.4 is 26, the same reference size as the wisdom box, but here it
			        // is kept as a float rather than truncated.
			        editTextLanguages.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((float)30 - (10 * 0.4)) / scaleY));
			        // A new params object is built because the first one is now attached to the
			        // wisdom box.
			        params = new RelativeLayout.LayoutParams((int) (442 / scaleX), (int) (305 / scaleY));
		        	params.leftMargin = ((int) (74 / scaleX));
		        	params.topMargin = ((int) (258 / scaleY));
		        	relLayout.addView(editTextLanguages, params);
		        }
		        
		        /*
			     * Printing all the sheet 
			     */
				surface.onDraw(c);
				holder.unlockCanvasAndPost(c); // Aqui se dibuja por pantalla lo que va despues de onDraw(c)
				// Ends the loop once a frame has been posted; a null canvas leaves run set so the
				// next pass tries again.
				run = false;
			}
		} catch (Exception e) { Log.e("Languages", e.toString()); }
	}
	
    /**
     * Closes the keyboard before finish(); save() afterwards still reads both boxes, which this
     * activity keeps referencing.
     */
    public void finishSaveAndAnim(){
		View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
		finish();
		overridePendingTransition(R.anim.open_main, R.anim.close_hp_quaterf);
		save();
	}
	
    @Override
	public void onBackPressed() {
		run = false;
		// run is cleared first so no further draw() is posted after the page bitmap is released.
		BitmapGen.deleteLanguages();
		finishSaveAndAnim();
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the main screen's static state there is no database or row, so the activity
		// closes before building views; onDestroy touches only run and still works after this
		// return.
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
    	data = datos.getStringArray("DATA");
    	editTextPassiveWisdom = new EditText(getApplicationContext());
        		editTextPassiveWisdom.setTypeface(roboto);
        		editTextPassiveWisdom.setBackgroundColor(getResources().getColor(R.color.white_color_background));
        		editTextPassiveWisdom.setTextColor(getResources().getColor(R.color.black_color_background));
        		// A signed numeric keyboard lets the wisdom box accept values such as -1.
        		editTextPassiveWisdom.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        		editTextPassiveWisdom.setPadding(0, 0, 0, 0);
        		editTextPassiveWisdom.setGravity(android.view.Gravity.CENTER);
        		editTextPassiveWisdom.setText(data[0]);
        		AuxClass.setBlackCursor(editTextPassiveWisdom);
    	editTextLanguages = new EditText(getApplicationContext());
        		editTextLanguages.setTypeface(roboto);
        		editTextLanguages.setTextColor(getResources().getColor(R.color.black_color_background));
        		editTextLanguages.setPadding(6, 0, 0, 0);
        		editTextLanguages.setGravity(android.view.Gravity.TOP|android.view.Gravity.LEFT);
        		editTextLanguages.setText(data[1]);
        		AuxClass.setBlackCursor(editTextLanguages);
    	relLayout = (RelativeLayout) findViewById(R.id.relLayout);
    		surface = (MSurfaceSecondary)findViewById(R.id.surface);
    		surface.actividad = this;
    		
    	BitmapGen.loadLanguages(getApplicationContext());
    	main();
    	// Uses the ad view from the same layout set above, so it must come after setContentView.
    	AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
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
				BitmapGen.deleteLanguages();
				finishSaveAndAnim();
	    		break;
	    	}
	    	default:
	    		break;
	    }
	    // Every item reports as handled, including ones other than home.
	    return true;
	}
    
	// -------------------------------------------------------------------------------------
    // Super Implementations Methods
    // -------------------------------------------------------------------------------------
	@Override
	public double[] getHxHy() { return new double[]{scaleX, scaleY}; }
	@Override
	public BitmapID getBitmapID() { return bitmapID; }
	@Override
	public int[] getPuntitos() { return null; }
	@Override
	public int[] getPosicInicPunto1() { return null; }
	@Override
	public void touchDown(float x, float y) {
		// Example with scaleY 0.5: a tap at y = 200 px maps to 100, which is above 118, so the
		// screen closes.
		x *= scaleX;
		y *= scaleY;
		if(x < 30 || y < 118 || x > 551 || y > 652){
			run = false;
			BitmapGen.deleteLanguages();
			finishSaveAndAnim();
		}
	}
}
