/*
 * Shows an edit screen for a sheet's name, with an EditText laid over a SurfaceView that is
 * painted once; leaving the screen writes the text back to the database. onCreate fills the
 * EditText from the "NAME" intent extra and starts a background loop that posts draw() to the UI
 * thread every 800 ms until a draw succeeds. The first successful draw measures the canvas,
 * derives scale factors from a 595 by 767 reference layout and places the EditText with them, and
 * touchDown maps touches back with the same factors. The back key, the home button and a touch
 * outside the edit area all stop the loop, call BitmapGen.deleteName and then finishSaveAndAnim,
 * which closes the activity and saves.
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

public class Name extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted {
	
	public MSurfaceSecondary surface;
    private int cHeight = 0, cWidth = 0;
    /**
     * Loop flag for the refresh thread; it is cleared after the first successful draw and on every
     * exit path.
     */
    boolean run = true;
    /**
     * Reference units per canvas pixel; both stay 0 until the first successful draw sets them.
     */
    private double scaleX, scaleY = 0;
	public BitmapID bitmapID = BitmapID.NAME;
	private EditText editText;
	private RelativeLayout relLayout;
	RelativeLayout.LayoutParams params;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static flags must be set; otherwise the activity closes at once and no views,
        // refresh loop or ad are set up.
        if (!ScrollingActivity.initialized || !SheetAdapterDB.initialized) {
            Log.e("Sheet","Main activity killed");
            finish();
        } else {
	        setContentView(R.layout.sheet);

	        ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

	        Typeface face = Typeface.createFromAsset(this.getAssets(), "DroidSerif-Regular.ttf");

	        editText = new EditText(getApplicationContext());
	        editText.setTypeface(face);
	        editText.setBackgroundColor(getResources().getColor(R.color.transparent));
	        editText.setTextColor(getResources().getColor(R.color.letra));
	        editText.setGravity(Gravity.CENTER);
	        editText.setPadding(0, 0, 0, 0);
	        AuxClass.setBlackCursor(editText);

	        Bundle bundle = getIntent().getExtras();
	        // The intent must carry extras, because getExtras returns null without them and this
	        // call would then throw.
	        String name = bundle.getString("NAME");
	        editText.setText(name);

	        relLayout = (RelativeLayout) findViewById(R.id.relLayout);
	        surface = (MSurfaceSecondary) findViewById(R.id.surfaceView);
	        surface.actividad = this;
	        BitmapGen.loadName(getApplicationContext());
	        
	        main();

	        AdView mAdView = (AdView) findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);
        }
	}

    private void main() {
        Thread refresh = new Thread() {
            public void run() {
                while (run) {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                draw();
                            }
                        });
                        // Any exception, including an interrupted sleep, is only logged, so the
                        // loop goes on while run is true.
                        Thread.sleep(800);
                    } catch (Exception e) {
                        Log.i("Name", e.toString());
                    }
                }
            }
        };
        refresh.start();
    }

	
	/**
	 * Wraps the single update for Sheet.row between abrir and cerrar, storing the current EditText
	 * text.
	 */
	private void save () {
		ScrollingActivity.db.abrir();
		ScrollingActivity.db.actualizarSheetName(Sheet.row, editText.getText().toString());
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
	        // lockCanvas returns null while the surface is not ready; then nothing is drawn, run
	        // stays true and the next tick tries again.
	        Canvas c = holder.lockCanvas(null);
			if (c!=null) {
			    // Runs once, because adding the same EditText to relLayout a second time would
			    // throw. Example: a 1190 by 1534 canvas gives scales of 0.5, so the box is 944 by
			    // 226 px at margins 112 and 670, with 64 px text.
			    if (cHeight == 0 && cWidth == 0) {
	            	cHeight = c.getHeight();
	            	cWidth = c.getWidth();
	            	scaleX = 595f/(float)cWidth;
		            scaleY = 767f/(float)cHeight;
		            params = new RelativeLayout.LayoutParams((int) (472f/scaleX), (int) (113f/scaleY));
		            params.leftMargin = (int) (56f/scaleX);
		            params.topMargin = (int) (335f/scaleY);
		            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(32f/scaleY));
		            relLayout.addView(editText, params);
	            }
				surface.onDraw(c);
				holder.unlockCanvasAndPost(c);

                // Stopping after one posted frame means the sheet image is painted only once.
                run = false;
			}
        } catch (Exception e) {
            Log.e("Name", e.toString());
        }
	}
	
	public void finishSaveAndAnim() {
		View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
		// finish() only schedules the close, so save() still reads the EditText text afterwards.
		finish(); 
		overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right_s);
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
		BitmapGen.deleteName();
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
				BitmapGen.deleteName();
				finishSaveAndAnim();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public void touchDown(float relx, float rely) {
		// Converts the touch to reference units. Example: with scales of 0.5, a touch at (600,
		// 500) becomes (300, 250); since 250 is below 286, the screen closes and saves.
		float x = (float)(relx*scaleX);
		float y = (float)(rely*scaleY);
		if (x<1 || y<286 || x>593 || y>492) {
			
			run = false;
			BitmapGen.deleteName();
			finishSaveAndAnim();
		}
	}
}
