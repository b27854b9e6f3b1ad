/*
 * Shows one character sheet's detail page: a drawn surface with text views and two images laid
 * over it, at positions given in sheet units and scaled to the canvas. onCreate builds the views
 * once. Each onResume reads row Sheet.row from ScrollingActivity.db into sheetDetail and fills the
 * text views. It then starts a background loop that posts draw() to the UI thread until a frame
 * succeeds or the activity pauses, and decodes the two stored image paths. Touches are mapped back
 * to sheet units: two regions open the image gallery, whose result is scaled, shown and saved to
 * the database, and the other regions show the full-version dialog.
 */
package com.lanlaza.ddsheetlite.sheet_detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanlaza.ddsheetlite.GetFullVersionDialogFragment;
import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.inventory.Inventory;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;

import java.io.File;
import java.util.ArrayList;

public class SheetDetail extends AppCompatActivity {

    /**
     * Found in the layout in onCreate and given this activity as its actividad; draw() locks its
     * holder's canvas and paints it through onDraw.
     */
    private MSurfaceDetail surface;
    /**
     * Sheet units per canvas pixel horizontally, set on the first successful draw(). It stays 0
     * until then, so a touch before the first frame maps to sheet x 0 and hits no region.
     */
    private double scaleX;

    /**
     * Canvas size, stored on the first frame. Both being 0 means the overlay views have not been
     * added yet. The fields keep their values across resumes, so the views are added once per
     * activity instance.
     */
    private int cHeight = 0;
    private int cWidth = 0;
    /**
     * Keeps the loop in main() going. It is written on the UI thread (lifecycle callbacks and
     * draw()) and read on the loop's own thread. draw() clears it after a frame, and so do
     * onPause, onStop and onDestroy.
     */
    boolean run=true;

    private double scaleY =0;
	/**
	 * Set when swipeRight starts Inventory, so repeated swipes don't start it again; reset in
	 * onResume and when home is pressed.
	 */
	private boolean swiped = false;
    private ImageView appearance=null;	//imagen guardada en file
    private ImageView symbol=null;		//imagen guardada en file
    private LinearLayout linearLayout;
    private RelativeLayout relLayout;
    RelativeLayout.LayoutParams params;


    /**
     * Created in setUpTextViews; their order in textViews decides which sheetDetail entry each one
     * shows.
     */
    private TextView detailText1, detailText2;
    private TextView detailText3, detailText4, detailText5, detailText6, detailText7,
            detailText8,detailText9,detailText10,detailText11,detailText12,detailText13,
            detailText14, detailText15;

    /**
     * Values for the current row: entry 0 is the sheet name, later entries are detail columns, and
     * entries 7 and 9 are read as image file paths. Stays null if onCreate finishes early.
     */
    private String [] sheetDetail = null;

    /**
     * Holds detailText1 to detailText15 in order. load() sets item i to sheetDetail[i], so
     * sheetDetail needs at least fifteen entries.
     */
    public ArrayList textViews = new ArrayList(); //Arreglo para tener todos los textviews

	
	/**
	 * Decodes the files named by sheetDetail[7] and [9] and shows them at the fixed appearance and
	 * symbol sizes; an empty string skips that image. Failures are caught and only logged, leaving
	 * the old image: a null entry when load() found no detail row, or a file that won't decode,
	 * since decodeFile then returns null and createScaledBitmap throws.
	 */
	private void dibujaAppearanceSymbol(){

		try{

            if(!sheetDetail[7].equals("")){//si hay path de Appearance
                BitmapFactory.Options bmOptions;
                bmOptions = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(sheetDetail[7], bmOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, AuxClass.WIDTH_APPEARANCE, AuxClass.HEIGHT_APPEARANCE, false);
                appearance.setImageBitmap(bitmap);
            }


            // Shares the try with the appearance image, so if that one throws, this one is not
            // drawn either.
            if(!sheetDetail[9].equals("")){//si hay path de Symbol

                BitmapFactory.Options bmOptions;
                bmOptions = new BitmapFactory.Options();

                Bitmap bitmap = BitmapFactory.decodeFile(sheetDetail[9], bmOptions);
                bitmap = Bitmap.createScaledBitmap(bitmap, AuxClass.WIDTH_SYMBOL, AuxClass.HEIGHT_SYMBOL, false);

                symbol.setImageBitmap(bitmap);
            }
            
        }catch(Exception e){
        	e.printStackTrace();
        }

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loop thread sees this at its next check, at most one 800 ms sleep later.
		run = false;

	}
	
	@Override//el botón de Inicio se toco
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like swipeLeft. The method returns true for every item, including ones it
        // does not handle.
        switch (item.getItemId()) {
            case android.R.id.home:
            	swiped = false;
            	finish();
    			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return true;
    }

	@Override
	protected void onPause() {
		super.onPause();
        // onResume shows the ad again and restarts the loop.
        mAdView.setVisibility(View.INVISIBLE);
		run = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Loads again what onStop released with deleteSheetDetail, before onResume draws.
		BitmapGen.loadSheetDetail(getApplicationContext());
        Log.e("SheetDetail", "onRestart");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		swiped = false;
        mAdView.setVisibility(View.VISIBLE);
        // Order matters: load() fills sheetDetail before dibujaAppearanceSymbol reads entries 7
        // and 9. run must be true before main() starts, or its loop exits at once.
        linearLayout.setVisibility(View.GONE);
		load();
		run = true;
		main();			//el que vuelve a dibujar periodicamente todo
		dibujaAppearanceSymbol();

        Log.e("SheetDetail", "onResume");
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Releases BitmapGen's detail data while the screen is hidden; onRestart loads it back.
		BitmapGen.deleteSheetDetail();
		run = false;

	}
		
	public void swipeLeft()
	{
		// Returns to the activity that started this one, with a left-to-right slide.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void swipeRight()
	{
		// Further swipes are ignored until onResume or the home button clears swiped.
		if(swiped == false){
			Intent intentDetail = new Intent(this, Inventory.class);//la actividad inventario
	    	startActivity(intentDetail);
	    	swiped = true;			//evitar animación múltiple
	    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	//cuando se toca la pantalla
	public void touchDown(float x, float y){

		//coordenadas en la escala de la hoja (850x1100)
		float sheetX = (float) (x*scaleX);
		// x and y are surface pixels; multiplying by the scale gives sheet units. For example,
		// with scaleX 2 a tap at x 100 lands at sheet x 200.
		float sheetY = (float) (y*scaleY);

		 // The ten rectangles below use strict bounds and none overlap, so a tap triggers at most
		 // one; a tap on an edge or outside them does nothing. Only the appearance and symbol
		 // rectangles open the gallery; the other eight show the full-version dialog.
		 if(sheetX>45 && sheetY>30 && 
	    		 sheetX<362 && sheetY<156){
            new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
		}
		
		//appearance ImageView, activamos la galería
		if(sheetX>37 && sheetY>171 && sheetX<280 && sheetY<505) {
            // The request code tells onActivityResult which image and which database field to
            // update.
            onImageGalleryClicked(APPEARANCE_GALLERY_REQUEST);
        }

        if(sheetX>41 && sheetY>530 && sheetX<285 && sheetY<1063) {
            new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
        }

		if(sheetX>363 && sheetY>61 && sheetX<797 && sheetY<146){
			new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
		}

        if(sheetX>298 && sheetY>177 && sheetX<560 && sheetY<505) {
            new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
        }

        //Symbol ImageView
        if(sheetX>562 && sheetY>203 && sheetX<790 && sheetY<460) {
            onImageGalleryClicked(SYMBOL_GALLERY_REQUEST);
        }

		if(sheetX>303 && sheetY>523 && sheetX<554 && sheetY<817){
			new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
		}

        if(sheetX>556 && sheetY>523 && sheetX<809 && sheetY<817){
            new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
        }

        if(sheetX>303 && sheetY>834 && sheetX<550 && sheetY<1060){
            new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
        }

        if(sheetX>555 && sheetY>834 && sheetX<815 && sheetY<1060){
            new GetFullVersionDialogFragment().show(getFragmentManager(), "GetFullVersionDialogFragment");
        }


	}
	
	@Override//resultado del selector de imagenes (galería)
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
        String path="";
        
        // Other request codes and cancelled picks do nothing. Both gallery codes resolve the
        // picked Uri to a file path, decode and scale the file, show it and save the path for
        // Sheet.row.
        switch(requestCode) {
			case APPEARANCE_GALLERY_REQUEST: case SYMBOL_GALLERY_REQUEST: 
				
				if(resultCode == Activity.RESULT_OK){  
					Uri selectedImage = imageReturnedIntent.getData();
					
					if(selectedImage != null){
							
							// Reads the first row's DATA column. The file path is stored rather
							// than the Uri, so dibujaAppearanceSymbol can later decode it
							// directly.
							Cursor cursor =   getContentResolver().query(selectedImage, 
							                      new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, 
							                      null,
							                      null,           
							                      null);
							
							if(cursor != null){
								if(cursor.moveToFirst())
									path = cursor.getString(0);
								cursor.close();
							}
						
					}

					try{
						BitmapFactory.Options bmOptions;
						bmOptions = new BitmapFactory.Options();
						// If no Uri came back, or its query gave no row, path is still "". Decoding
						// then fails, the catch shows the toast, and nothing is written to the
						// database.
						Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
						
						if(requestCode == APPEARANCE_GALLERY_REQUEST){
							bitmap = Bitmap.createScaledBitmap(bitmap, AuxClass.WIDTH_APPEARANCE, AuxClass.HEIGHT_APPEARANCE, false);
							appearance.setImageBitmap(bitmap);
							appearance.setVisibility(View.VISIBLE);
							
							// The database is opened and closed around this single update, as in
							// load().
							ScrollingActivity.db.abrir();
							ScrollingActivity.db.actualizarDetailAppearance(Sheet.row, path);
							ScrollingActivity.db.cerrar();
						}
						if(requestCode == SYMBOL_GALLERY_REQUEST){
							bitmap = Bitmap.createScaledBitmap(bitmap, AuxClass.WIDTH_SYMBOL, AuxClass.HEIGHT_SYMBOL, false);
							symbol.setImageBitmap(bitmap);
							symbol.setVisibility(View.VISIBLE);
							
							ScrollingActivity.db.abrir();
							ScrollingActivity.db.actualizarDetailSymbol(Sheet.row, path);
							ScrollingActivity.db.cerrar();
						}
						
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(this, "Unable to open image", Toast.LENGTH_SHORT).show();
					}
				}
				
        	}
    }
	
	/**
	 * Puts the sheet name for Sheet.row in entry 0 and detail columns into the same indexes, then
	 * copies entries 0 to 14 into the text views. If a cursor has several rows, the last one wins.
	 * If the detail cursor is empty, entries keep their old values (null on the first load) and
	 * the text views are left as they were.
	 */
	private void load(){
		ScrollingActivity.db.abrir();
		Cursor c = ScrollingActivity.db.obtenerSheetName(Sheet.row);
		if (c.moveToFirst()) {
			do {
				for(int i=0;i<1;i++)
					sheetDetail[0+i]= c.getString(0+i);	// sheetname
			} while(c.moveToNext());
		}
		c.close();
		
		Cursor c1 = ScrollingActivity.db.obtenerDetail(Sheet.row);
		if(c1.moveToFirst()){
			do{
				// Column 0 of the detail cursor is skipped; column k goes to sheetDetail[k].
				for(int i=0;i<SheetAdapterDB.NUM_COLUMNS_DETAIL-1;i++){
					sheetDetail[1+i] = c1.getString(1+i);
				}
				int i = 0;
				// Entries 7 and 9 go to detailText8 and detailText10, which draw() never adds to
				// the layout, so the paths are not shown.
				for(Object s : textViews){
                    ((TextView) s ).setText(sheetDetail[i]);
                    i++;
                }
			}while(c1.moveToNext());	
		}
		c1.close();
		ScrollingActivity.db.cerrar();
	}
	
	private void main(){
		// Each call starts a new thread. It posts draw() to the UI thread and then sleeps 800 ms
		// for as long as run stays true. draw() clears run after a frame, so the loop usually
		// stops after one pass. If the canvas isn't ready yet, run stays true and the draw is
		// tried again.
		Thread hilo = new Thread(){
			
			@Override
			public void run() {
				
				while(run){			//hilo al que se llama desde onResume();
					try{
						runOnUiThread(new Runnable() {
							    public void run() {
							    	draw(); 
							    }
					    });
						Thread.sleep(800);		//velocidad en que corre-dibuja la pantalla (milisegundos)
					}catch(Exception e){
						Log.i("SheetDetail",e.toString());
					}
				}
			}
		};
		hilo.start();
		
}
	
	private void setUpTextViews(Context context) {

        // Built with the application context and given one shared style: the asset font, the pearl
        // color, no padding and horizontal centering, which draw() overrides for some views. They
        // are placed only in draw(), once the canvas size is known.
        detailText1 = new TextView(context);
        detailText2 = new TextView(context);
        detailText3 = new TextView(context);
        detailText4 = new TextView(context);
        detailText5 = new TextView(context);
        detailText6 = new TextView(context);
        detailText7 = new TextView(context);
        detailText8 = new TextView(context);
        detailText9 = new TextView(context);
        detailText10 = new TextView(context);
        detailText11 = new TextView(context);
        detailText12 = new TextView(context);
        detailText13 = new TextView(context);
        detailText14 = new TextView(context);
        detailText15 = new TextView(context);

        textViews.add(detailText1);
        textViews.add(detailText2);
        textViews.add(detailText3);
        textViews.add(detailText4);
        textViews.add(detailText5);
        textViews.add(detailText6);
        textViews.add(detailText7);
        textViews.add(detailText8);
        textViews.add(detailText9);
        textViews.add(detailText10);
        textViews.add(detailText11);
        textViews.add(detailText12);
        textViews.add(detailText13);
        textViews.add(detailText14);
        textViews.add(detailText15);

        int color = getResources().getColor(R.color.pearl);
        Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        for(Object s : textViews){
            TextView temp =  ((TextView) s );
            temp.setTypeface(font);
            temp.setTextColor(color);
            temp.setPadding(0,0,0,0);
            temp.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either static flag is false, the state this screen reads from ScrollingActivity and
        // SheetAdapterDB is not ready, so the activity finishes. A finish() in onCreate goes
        // straight to onDestroy, so onResume never runs with the null fields.
        if(ScrollingActivity.initialized && SheetAdapterDB.initialized) {

            // One slot per detail column. Slot 0 holds the sheet name in place of detail column 0,
            // which load() skips.
            sheetDetail = new String[SheetAdapterDB.NUM_COLUMNS_DETAIL - 1 + 1];
            setContentView(R.layout.activity_sheet_detail_lite);

            Context context = getApplicationContext();
            BitmapGen.loadSheetDetail(context);
            // Created in code and placed on the layout only in draw().
            appearance = new ImageView(context);
            symbol = new ImageView(context);

            setUpTextViews(context);

            relLayout = (RelativeLayout) findViewById(R.id.detail_layout);
            surface = (MSurfaceDetail) findViewById(R.id.detailsurface);
            linearLayout = (LinearLayout) findViewById(R.id.detailActivityLiteLayout);
            surface.actividad = this;

            // The chosen image paths are read straight from storage by decodeFile, which needs
            // this read permission.
            verifyStoragePermissions(this);

            // Look up the AdView as a resource and load a request.
            mAdView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            Log.e("SheetDetail", "Main activity killed");
            finish();
        }



    }

    /**
	 * Checks if the app has permission to write to device storage
	 *
	 * If the app does not has permission then the user will be prompted to grant permissions
	 *
	 * @param activity
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * The permission list passed to requestPermissions, with REQUEST_EXTERNAL_STORAGE as its
	 * request code.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	public static void verifyStoragePermissions(Activity activity) {
		// Check if we have read permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

		// Only asks when the permission is missing. The answer arrives later and is not waited
		// for, so the code after this call runs without it.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
		}
	}


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * differ from each other.
     */
    public static final int APPEARANCE_GALLERY_REQUEST = 20;
    public static final int SYMBOL_GALLERY_REQUEST = 21;
    /**
     * Loaded in onCreate; onPause hides it and onResume shows it.
     */
    private AdView mAdView;

    public void onImageGalleryClicked(int galleryRequest) {

        // invoke the image gallery using an implicit intent.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);

        // where do we want to find the data?
        File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The bare path is parsed as a Uri with no scheme.
        String pictureDirectoryPath = pictureDirectory.getPath();

        // finally, get a URI representation
        Uri data = Uri.parse(pictureDirectoryPath);

        // set the data and type.  Get all image types.
        photoPickerIntent.setDataAndType(data, "image/*");

        // we will invoke this activity, and get something back from it.
        startActivityForResult(photoPickerIntent, galleryRequest);
    }

    //coloca las vistas la primera vez y dibuja la superficie; se llama desde el hilo de main()
    @SuppressLint("WrongCall")
    public void draw(){

        // Runs on the UI thread from main()'s loop. If the surface has no canvas yet, it returns
        // without clearing run, so the loop tries again.
        Log.e("SheetDetail", "draw");

        SurfaceHolder holder = surface.getHolder();
        Canvas canvas;
        try{
            canvas = holder.lockCanvas(null);
           if (canvas != null) {
           	// First frame only: compute the scale and place every overlay, with sizes and margins
           	// in sheet units divided by the scale. For example, if the sheet width constant is
           	// twice cWidth, scaleX is 2 and a left margin of 46 becomes 23 pixels. The guard
           	// matters because adding a view that already has a parent throws
           	// IllegalStateException.
           	if(cHeight==0 && cWidth==0){
           		 cHeight = canvas.getHeight();
           		 cWidth = canvas.getWidth();
           		 scaleX =AuxClass.WIDTH_SECONDARY_IMAGE/cWidth;
           		 scaleY =AuxClass.HEIGHT_SECONDARY_IMAGE/cHeight;

                params = new RelativeLayout.LayoutParams((int)(AuxClass.WIDTH_APPEARANCE/scaleX), (int)(AuxClass.HEIGHT_APPEARANCE/scaleY));
                params.leftMargin = (int)(46/scaleX);
                params.topMargin = (int)(174/scaleY);
                relLayout.addView(appearance,params);

                params = new RelativeLayout.LayoutParams((int)(AuxClass.WIDTH_SYMBOL/scaleX), (int)(AuxClass.HEIGHT_SYMBOL/scaleY));
                params.leftMargin = (int)(577/scaleX);
                params.topMargin = (int)(202/scaleY);
                relLayout.addView(symbol,params);

                //Detail Txt 1, Sheet Name
                params = new RelativeLayout.LayoutParams((int)(218/scaleX), (int)(67/scaleY));
                params.leftMargin = (int)(95/scaleX);
                params.topMargin = (int)(55/scaleY);
                ((TextView) textViews.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (27 / scaleY) );
                ((TextView) textViews.get(0)).setGravity(Gravity.CENTER);
                // Text sizes are in pixels divided by scaleY, so the font follows the canvas
                // height. detailText1 is centered both ways, replacing the horizontal centering
                // from setUpTextViews.
                relLayout.addView(detailText1, params);

                //Detail Txt 2
                params = new RelativeLayout.LayoutParams((int) (122 / scaleX), (int) (29 / scaleY));
                params.leftMargin = (int) (365 / scaleX);
                params.topMargin = (int) (57 / scaleY);
                ((TextView) textViews.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (19/scaleY)  );
                relLayout.addView(detailText2, params);

                //Detail Txt 3
                params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(29/scaleY));
                params.leftMargin = (int) (505/scaleX);
                params.topMargin = (int) (57/scaleY);
                ((TextView) textViews.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (19/scaleY)  );
                relLayout.addView(detailText3, params);

                //Detail Txt 4
                params = new RelativeLayout.LayoutParams((int)(127/scaleX), (int)(29/scaleY));
                params.leftMargin = (int) (641/scaleX);
                params.topMargin = (int) (57/scaleY);
                ((TextView) textViews.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (19/scaleY)  );
                relLayout.addView(detailText4, params);

                //Detail Txt 5
                params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(29/scaleY));
                params.leftMargin = (int) (365/scaleX);
                params.topMargin = (int) (95/scaleY);
                ((TextView) textViews.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (19/scaleY)  );
                relLayout.addView(detailText5, params);

                //Detail Txt 6
                params = new RelativeLayout.LayoutParams((int)(122/scaleX), (int)(29/scaleY));
                params.leftMargin = (int) (505/scaleX);
                params.topMargin = (int) (95/scaleY);
                ((TextView) textViews.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (19/scaleY)  );
                relLayout.addView(detailText6, params);

                //Detail Txt 7
                params = new RelativeLayout.LayoutParams((int)(127/scaleX), (int)(29/scaleY));
                params.leftMargin = (int) (641/scaleX);
                params.topMargin = (int) (95/scaleY);
                ((TextView) textViews.get(6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (19/scaleY)  );
                relLayout.addView(detailText7, params);

                //Detail Txt 9
                params = new RelativeLayout.LayoutParams((int)(196/scaleX), (int)(231/scaleY));
                // The box fields 9 and 11 to 15 use a smaller size and top-left gravity, so the
                // text starts at the box corner.
                params.leftMargin = (int) (327/scaleX);
                params.topMargin = (int) (226/scaleY);
                ((TextView) textViews.get(8)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13/scaleY)  );
                ((TextView) textViews.get(8)).setGravity(Gravity.TOP | Gravity.LEFT);
                relLayout.addView(detailText9, params);

                //Detail Txt 11
                params = new RelativeLayout.LayoutParams((int)(228/scaleX), (int)(521/scaleY));
                params.leftMargin = (int) (49/scaleX);
                params.topMargin = (int) (536/scaleY);
                ((TextView) textViews.get(10)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13/scaleY)  );
                ((TextView) textViews.get(10)).setGravity(Gravity.TOP | Gravity.LEFT);
                relLayout.addView(detailText11, params);

                //Detail Txt 12
                params = new RelativeLayout.LayoutParams((int)(193/scaleX), (int)(215/scaleY));
                params.leftMargin = (int) (329/scaleX);
                params.topMargin = (int) (562/scaleY);
                ((TextView) textViews.get(11)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13/scaleY)  );
                ((TextView) textViews.get(11)).setGravity(Gravity.TOP | Gravity.LEFT);
                relLayout.addView(detailText12, params);

                //Detail Txt 13
                params = new RelativeLayout.LayoutParams((int)(191/scaleX), (int)(215/scaleY));
                params.leftMargin = (int) (596/scaleX);
                params.topMargin = (int) (562/scaleY);
                ((TextView) textViews.get(12)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13/scaleY)  );
                ((TextView) textViews.get(12)).setGravity(Gravity.TOP | Gravity.LEFT);
                relLayout.addView(detailText13, params);

                //Detail Txt 14
                params = new RelativeLayout.LayoutParams((int)(192/scaleX), (int)(168/scaleY));
                params.leftMargin = (int) (327/scaleX);
                params.topMargin = (int) (868/scaleY);
                ((TextView) textViews.get(13)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13/scaleY)  );
                ((TextView) textViews.get(13)).setGravity(Gravity.TOP | Gravity.LEFT);
                relLayout.addView(detailText14, params);

                //Detail Txt 15
                params = new RelativeLayout.LayoutParams((int)(192/scaleX), (int)(168/scaleY));
                params.leftMargin = (int) (594/scaleX);
                params.topMargin = (int) (868/scaleY);
                ((TextView) textViews.get(14)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (13/scaleY)  );
                ((TextView) textViews.get(14)).setGravity(Gravity.TOP | Gravity.LEFT);
               	relLayout.addView(detailText15, params);
            }
           	
               // onDraw is called directly on the locked canvas, hence the WrongCall suppression,
               // and the result is posted. Clearing run then ends the loop, so the surface is
               // painted once per resume.
               surface.onDraw(canvas);
               holder.unlockCanvasAndPost(canvas);
               run = false;
   
           }
       }
       catch(Exception e){
    	   // Errors are only logged. If one is thrown before run is cleared, the loop keeps
    	   // retrying.
    	   Log.e("SheetDetail",e.toString());
       }
    }
}
