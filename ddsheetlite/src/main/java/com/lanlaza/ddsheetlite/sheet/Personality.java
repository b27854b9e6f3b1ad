/*
 * Shows an edit screen for four free-text notes of a sheet (personality, ideals, bonds, flaws),
 * laid over a SurfaceView that is painted once, and writes them back to the database on exit.
 * onCreate creates the four EditTexts, fills them in order from the "DATA" string array extra and
 * starts a background loop that posts draw() to the UI thread every 800 ms until a draw succeeds.
 * The first successful draw derives scale factors from a 595 by 767 reference layout, sizes each
 * field from those factors and adds the fields to the layout. The same index order 0 to 3 ties the
 * data array, the on-screen boxes from top to bottom and the arguments of the save call together.
 * Each exit path, whether back key, home button or a touch outside the notes area, stops the loop,
 * calls BitmapGen.deletePersonality and then finishSaveAndAnim.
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
import android.view.Gravity;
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

import java.util.ArrayList;

public class Personality extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {

	public MSurfaceSecondary surface;
    private int cHeight = 0, cWidth = 0;
    /**
     * Loop flag for the refresh thread; it is cleared after the first successful draw and on every
     * exit path.
     */
    boolean run = true;
    private double scaleX, scaleY = 0;
	public BitmapID bitmapID = BitmapID.PERSONALITY;
	private EditText editTextNotasPersonality, editTextNotasIdeals, editTextNotasBonds, editTextNotasFlaws;
	/**
	 * Holds the four fields in the order that data, the layout code and save() index them by.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<>();
	private RelativeLayout relLayout;
	RelativeLayout.LayoutParams params;
	/**
	 * Replaced in onCreate by the array from the intent.
	 */
	private String[] data = new String[4];
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static flags must be set; otherwise the activity closes at once and nothing else is
        // set up.
        if (!ScrollingActivity.initialized || !SheetAdapterDB.initialized) {
            Log.e("Sheet", "Main activity killed");
            finish();
        } else {
	        setContentView(R.layout.sheet);

	        ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

	        Bundle bundle = getIntent().getExtras();
	        // The array needs at least four entries, because the loop below reads data[0] to
	        // data[3].
	        data = bundle.getStringArray("DATA");

	        Context context = getApplicationContext();
	        editTextNotasPersonality = new EditText(context);
	        editTextNotasIdeals = new EditText(context);
	        editTextNotasBonds = new EditText(context);
	        editTextNotasFlaws = new EditText(context);
	        editTexts.add(editTextNotasPersonality);
	        editTexts.add(editTextNotasIdeals);
	        editTexts.add(editTextNotasBonds);
	        editTexts.add(editTextNotasFlaws);
	        Typeface face = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");
	        int i = 0;
	        for (EditText e : editTexts) {
		        e.setTypeface(face);
		        e.setTextColor(getResources().getColor(R.color.letra));
		        e.setPadding(6, 0, 0, 0);
		        e.setGravity(Gravity.TOP | Gravity.LEFT);
		        AuxClass.setBlackCursor(e);
		        // i follows the list order, so data[0] goes to the personality field and data[3]
		        // to flaws.
		        e.setText(data[i]);
		        i++;
	        }
	        
	        relLayout = (RelativeLayout)findViewById(R.id.relLayout);
	        surface = (MSurfaceSecondary)findViewById(R.id.surfaceView);
	        surface.actividad = this;
	        BitmapGen.loadPersonality(getApplicationContext());
	        
	        main();
	        
	        AdView mAdView = (AdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
        }
	}

    private void main() {
        Thread refresh = new Thread() {
            public void run() {
                while(run) {
                    try {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                draw();
                            }
                        });
                        // Any exception, including an interrupted sleep, is only logged and the
                        // loop goes on while run is true.
                        Thread.sleep(800);
                    } catch (Exception e) {
                        Log.i("Personality", e.toString());
                    }
                }
            }
        };
        refresh.start();
    }
	
	private void save () {
		ScrollingActivity.db.abrir();
		// Arguments follow list order 0 to 3, the same order the fields were filled from data.
		ScrollingActivity.db.actualizarSheetPersonality(Sheet.row, editTexts.get(0).getText().toString(), editTexts.get(1).getText().toString(), editTexts.get(2).getText().toString(), editTexts.get(3).getText().toString());
		ScrollingActivity.db.cerrar();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        run = false;
    }

	@SuppressLint("WrongCall")
	public void draw() {
		SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        try {
	        // A null canvas means the surface is not ready yet; run then stays true and the next
	        // tick retries.
	        Canvas c = holder.lockCanvas(null);
			if (c!=null) {
				// Runs once, because adding the same EditText to relLayout twice would throw.
				if (cHeight == 0 && cWidth == 0) {
	            	cHeight = c.getHeight();
	                cWidth = c.getWidth();
					scaleX = 595f/(float)cWidth;
					scaleY = 767f/(float)cHeight;
					int initialTextSize = 35;
					int numberofLines = 4;
					// Text size is (35 - 1.6 * lines) reference units, scaled to pixels. Example:
					// for 4 lines that is 28.6, which is 57.2 px when scaleY is 0.5.
					double usedMargin = 1.6*numberofLines;
					
					//PERSONALIDAD UI------------------------
			        editTexts.get(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((float)initialTextSize - usedMargin)/scaleY));
			        editTexts.get(0).setWidth((int)(418f/scaleX));
					params = new RelativeLayout.LayoutParams((int)(422f/scaleX), (int)(150f/scaleY));
					params.leftMargin = (int)(100f/scaleX);
					params.topMargin = (int)(66f/scaleY);
					relLayout.addView(editTexts.get(0), params);
					
					//IDEALES UI------------------------------
			        numberofLines = 3;
			        usedMargin = 1.6*numberofLines;
			        editTexts.get(1).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((float)initialTextSize - usedMargin)/scaleY));
					editTexts.get(1).setWidth((int)(418f/scaleX));
					params = new RelativeLayout.LayoutParams((int)(422f/scaleX), (int)(115f/scaleY));
					params.leftMargin = (int)(100f/scaleX);
					params.topMargin = (int)(257f/scaleY);
					relLayout.addView(editTexts.get(1), params);
					
					//VINCULOS UI-----------------------------
					editTexts.get(2).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((float)initialTextSize - usedMargin)/scaleY));
					editTexts.get(2).setWidth((int)(418f/scaleX));
					params = new RelativeLayout.LayoutParams((int)(422f/scaleX), (int)(115f/scaleY));
					params.leftMargin = (int)(100f/scaleX);
					params.topMargin = (int)(410f/scaleY);
					relLayout.addView(editTexts.get(2), params);
			        
					//DEFECTOS UI----------------------------
			        editTexts.get(3).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(((float)initialTextSize - usedMargin)/scaleY));
					editTexts.get(3).setWidth((int)(418f/scaleX));
					params = new RelativeLayout.LayoutParams((int)(422f/scaleX), (int)(115f/scaleY));
					params.leftMargin = (int)(100f/scaleX);
					params.topMargin = (int)(568f/scaleY);
					relLayout.addView(editTexts.get(3), params);
	            }
				surface.onDraw(c);
				holder.unlockCanvasAndPost(c);
                // Stopping after one posted frame means the sheet image is painted only once.
                run = false;
			}
        } catch (Exception e) {
            Log.e("Personality", e.toString());
        }
	}
	
	public void finishSaveAndAnim() {
		View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
		// finish() only schedules the close, so save() still reads all four fields afterwards.
		finish(); 
		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right_s_a);
		// The new text is stored only after the close and the slide animation are requested.
		save();
	}
	
	@Override
	public BitmapID getBitmapID() {
		return bitmapID;
	}

	@Override
	public double[] getHxHy() {
		return new double[] {scaleX, scaleY};		
	}
	
	@Override
	public void onBackPressed() {

		run = false;
		BitmapGen.deletePersonality();
		finishSaveAndAnim();
		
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

				run = false;
				BitmapGen.deletePersonality();
				finishSaveAndAnim();

				break;
			default:
				break;
		}
		// Returns true for every item, so each one counts as handled here.
		return true;
	}

	@Override
	public void touchDown(float relx, float rely) {
		// Converts the touch to reference units. Example: with scales of 0.5, a touch at (100,
		// 800) becomes (50, 400); since 50 is below 74, the screen closes and saves.
		float x = (float)(relx*scaleX);
		float y = (float)(rely*scaleY);
		if (x<74 || y<60 || x>537 || y>711) {
			
			run = false;
			BitmapGen.deletePersonality();
			finishSaveAndAnim();
			
		}
	}
}
