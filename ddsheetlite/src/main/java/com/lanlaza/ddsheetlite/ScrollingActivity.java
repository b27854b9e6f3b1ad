/*
 * Lists the saved sheets and opens one in Sheet when its row is tapped. onCreate loads the list
 * from the static SheetAdapterDB into sheetList and creates an empty sheet if there is none. Each
 * onResume starts a thread that posts draw to the UI thread every 800 ms until a canvas can be
 * locked. The first locked canvas fixes the scale against an 850x1100 reference and installs the
 * list adapter, whose rows are built from positioned TextViews; draw then paints the title and
 * stops the loop. Other screens such as Inventory read the static db and initialized.
 */
package com.lanlaza.ddsheetlite;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;

import java.util.ArrayList;

public class ScrollingActivity extends ListActivity {

	LayoutInflater mInflater;
	private MSurfaceScrolling surface;
	/**
	 * cHeight and cWidth stay 0 until the first canvas is locked, and that zero pair is what
	 * triggers the one-time setup in draw.
	 */
	private int cHeight = 0;
	int cWidth = 0;
	boolean run = true;
	/**
	 * Reference size divided by canvas size, so dividing a reference length by it gives pixels: a
	 * 425 px wide canvas gives 2, and a reference width of 180 becomes 90 px.
	 */
	double scaleX;
	double scaleY = 0;
	/**
	 * The adapter is built on this same list, so load's clear and refill followed by
	 * notifyDataSetChanged updates the rows on screen.
	 */
	ArrayList sheetList = new ArrayList();
	private ArrayAdapter adapter;
	public static boolean initialized;
	public static SheetAdapterDB db;
	private boolean adapterCreated = false;
	/**
	 * onCreate already loads the list, so the first onResume skips reloading it.
	 */
	private boolean firstRun = true;
	RelativeLayout.LayoutParams params;
	boolean debug = true;

	/**
	 * Inserts an empty record, then reloads so that the new sheet appears in sheetList.
	 */
	private void createSheet() {
		db.abrir();
		db.insertEmptySheet();
		db.cerrar();
		load();
	}

	/**
	 * Reads columns 0 to 4 of each row (row id, name, clase, experience, alignment) into
	 * SheetListData entries. Only once the adapter exists is it notified, because draw creates it
	 * later and getListAdapter returns null until then.
	 */
	private void load() {
		if (debug) Log.e("ScrollingActivity", "loading data...");
		sheetList.clear();
		db.abrir();
		Cursor mCursor = db.obtenerSheetListData();
		// With an empty cursor sheetList stays empty, and onCreate answers that by creating a
		// sheet.
		if (mCursor.moveToFirst()) {
			do {
				if (debug) Log.w("load", "sheetList.add");
				int row = mCursor.getInt(0);
				String name = mCursor.getString(1);
				String clase = mCursor.getString(2);
				String expPoints = mCursor.getString(3);
				String alignment = mCursor.getString(4);
				SheetListData tmp = new SheetListData(row, name, clase,
						expPoints, alignment);
				sheetList.add(tmp);
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		db.cerrar();
		if (adapterCreated) {

			if (debug) Log.w("SheetAdapterDB", "notifyDaataSetChanged:)");

			ArrayAdapter la = (ArrayAdapter) this.getListAdapter();
			la.notifyDataSetChanged();
		}
	}

	private void main() {

		// draw is posted to the UI thread because it sets the list adapter and adds views.
		new Thread() {
			public void run() {
				while (run) {

					try {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								draw();
							}
						});
						// While the surface has not been created, lockCanvas returns null and
						// nothing is painted, so the loop keeps retrying every 800 ms until draw
						// clears run; exceptions are only logged.
						Thread.sleep(800);
					} catch (Exception ex) {
						Log.i("ScrollingActivity", ex.toString());
					}

				}
			}
		}.start();
	}

	@SuppressLint("WrongCall")
	public void draw() {
		if (debug) Log.e("ScrollingActivity","draw");
		SurfaceHolder holder = surface.getHolder();
		Canvas c = null;
		try {
			c = holder.lockCanvas(null);
			if (c != null) {
				// Runs only for the first locked canvas, so the scales and the adapter are set up
				// once per activity instance.
				if ((cHeight == 0) && (cWidth == 0)) {
					/* Dimensiones de Pantalla */
					cHeight = c.getHeight();
					cWidth = c.getWidth();

					/*
					 * 850x1100 es la resolución de referencia, al dividir entre
					 * el tamaño de pantalla del dispositivo, se obtiene el
					 * porcentaje a escalar de cada linea del canvas
					 */
					scaleX = ((float) 850) / ((float) cWidth);
					// For a 1080x1920 canvas, scaleX is about 0.787 and scaleY about 0.573, so a
					// 180 by 69 reference box becomes 228 by 120 px and 24 reference units of text
					// become 41 px.
					scaleY = ((float) 1100) / ((float) cHeight);

					if (!adapterCreated) {
						// the thing that shows your data in the list
						this.setListAdapter(new ArrayAdapter(
								ScrollingActivity.this, R.layout.rowlayout,
								sheetList) {
							// convertView is ignored. Each call inflates a new rowlayout and adds
							// four TextViews at reference positions: name and clase on the row at
							// y 76, alignment and experience on the row at y 154, in columns at x
							// 245 and x 492.
							public View getView(final int position,
									View convertView, ViewGroup parent) {

								View v = null;
								// Row views are always built anew
								if (v == null) {

									v = mInflater.inflate(R.layout.rowlayout,
											null);

									RelativeLayout rl = (RelativeLayout) v
											.findViewById(R.id.row_llayout);

									// tname ------------------------------------------------------------------------------------------
									TextView tname = new TextView(
											getApplicationContext());

									// position indexes sheetList directly, which holds because the
									// adapter was built on this list.
									tname.setText(((SheetListData) sheetList
											.get(position)).toStringName());
									tname.setTextColor(getResources().getColor(
											R.color.titlegold));
									tname.setTextSize(TypedValue.COMPLEX_UNIT_PX,
											(int) ((float) (24) / scaleY));
									tname.setGravity(Gravity.CENTER);

									params = new RelativeLayout.LayoutParams(
											(int) ((float) (180) / scaleX),
											(int) ((float) (69) / scaleY));

									params.leftMargin = (int) ((float) (245) / scaleX);
									params.topMargin = (int) ((float) (76) / scaleY);
									rl.addView(tname, params);
									//Alineamiento ------------------------------------------------------------------------------------------
									TextView talineamiento = new TextView(
											getApplicationContext());
									talineamiento
											.setText(((SheetListData) sheetList
													.get(position))
													.toStringAlignment());
									talineamiento.setTextColor(getResources()
											.getColor(R.color.titlegold));
									talineamiento.setTextSize(TypedValue.COMPLEX_UNIT_PX,
											(int) ((float) (24) / scaleY));
									talineamiento.setGravity(Gravity.CENTER);
									params = new RelativeLayout.LayoutParams(
											(int) ((float) (180) / scaleX),
											(int) ((float) (57) / scaleY));
									params.leftMargin = (int) ((float) (245) / scaleX);
									params.topMargin = (int) ((float) (154) / scaleY);
									rl.addView(talineamiento, params);
									//Clase ------------------------------------------------------------------------------------------
									TextView tclase = new TextView(
											getApplicationContext());
									tclase.setText(((SheetListData) sheetList
											.get(position)).toStringClase());
									tclase.setTextColor(getResources().getColor(
											R.color.titlegold));
									tclase.setTextSize(TypedValue.COMPLEX_UNIT_PX,
											(int) ((float) (24) / scaleY));
									tclase.setGravity(Gravity.CENTER);
									params = new RelativeLayout.LayoutParams(
											(int) ((float) (205) / scaleX),
											(int) ((float) (69) / scaleY));
									params.leftMargin = (int) ((float) (492) / scaleX);
									params.topMargin = (int) ((float) (76) / scaleY);
									rl.addView(tclase, params);
									//Exp ------------------------------------------------------------------------------------------
									TextView texp = new TextView(
											getApplicationContext());
									texp.setText(((SheetListData) sheetList
											.get(position)).toStringExp());
									texp.setTextColor(getResources().getColor(
											R.color.titlegold));
									texp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
											(int) ((float) (24) / scaleY));
									texp.setGravity(Gravity.CENTER);
									params = new RelativeLayout.LayoutParams(
											(int) ((float) (205) / scaleX),
											(int) ((float) (57) / scaleY));
									params.leftMargin = (int) ((float) (492) / scaleX);
									params.topMargin = (int) ((float) (154) / scaleY);
									rl.addView(texp, params);
									//Fondo
									try {
										if ((BitmapGen.bitmapMainFondo1 != null)
												&& (!BitmapGen.bitmapMainFondo1
														.isRecycled())) {
											// The background is scaled to the full canvas width
											// and 300 reference units high.
											Bitmap m = Bitmap
													.createScaledBitmap(
															BitmapGen.bitmapMainFondo1,
															cWidth,
															(int) ((float) (300) / scaleY),
															true);
											rl.setBackground(new BitmapDrawable(
													getApplicationContext()
															.getResources(), m));
										} else {
											// onRestart reloads the title and background bitmaps;
											// the row built in this call gets no background.
											onRestart();
											if (debug) Log.e("ScrollingActivity",
													"Could not get the bitmap drom BitmapGen");
										}
									} catch (Exception ex) {
										// Any failure here is handled like back: the activity
										// finishes, the draw loop stops and the main bitmaps are
										// freed.
										if (debug) Log.e("ScrollingActivity",ex.toString());
										finish();
										run = false;
										BitmapGen.deleteMainTitle();
										BitmapGen.deleteMainFondos();
									}
								}

								return v;
							}
						});
					}
					adapterCreated = true;
					this.registerForContextMenu(this.getListView());

				}

				// onDraw is called directly so that MSurfaceScrolling paints the title onto the
				// locked canvas before it is posted.
				surface.onDraw(c);
				holder.unlockCanvasAndPost(c);
				// Cleared only after a successful post, so the title is painted once per resume.
				run = false;
			}
		} catch (Exception ex) {
			// run is not cleared here, so the thread posts draw again after its sleep.
			if (debug) Log.e("ScrollingActivity",ex.toString());
		}

	}

	@Override
	public void onBackPressed() {
		// Stops the draw loop and frees the title and background bitmaps before the default back
		// handling runs.
		finish();
		run = false;
		BitmapGen.deleteMainTitle();
		BitmapGen.deleteMainFondos();
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Choosing Delete only shows a notice and refreshes the list rows.
		if (item.getTitle() == "Delete") {

			Toast showToast = Toast
					.makeText(getApplicationContext(),
							"You probably don't want to delete your only available sheet...",
							Toast.LENGTH_LONG);
			showToast.show();

			if (adapterCreated) {
				ArrayAdapter la = (ArrayAdapter) this.getListAdapter();
				la.notifyDataSetChanged();
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrolling);

		// Both flags tell other screens that this activity has set up the shared static state;
		// Inventory checks them and finishes if either is false.
		initialized = true;
		SheetAdapterDB.initialized = true;
		Context c = getApplicationContext();
		BitmapGen.loadMainTitle(c);
		BitmapGen.loadMainFondos(c);

		// db must exist before load and createSheet run below.
		db = new SheetAdapterDB(c);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		if (fab != null) {
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Context c = view.getContext();
					if (c != null) {
						DialogFragment getProFragment = new GetFullVersionDialogFragment();
						getProFragment.show(getFragmentManager(),"GetFullVersionDialogFragment");

					} else {
						Snackbar.make(view,"Can not get Conext from View, sorry :(", Snackbar.LENGTH_LONG).setAction("Action", null).show();
					}
				}
			});
		}

		db.abrir();
		load();
		db.cerrar();

		// With this, the list always holds at least one sheet after onCreate.
		if (sheetList.isEmpty())
			createSheet();

		// mInflater is used by getView, which first runs only after draw installs the adapter, by
		// which time this assignment has run.
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		surface = (MSurfaceScrolling) findViewById(R.id.msurfaceScrolling);
		// The surface gets a link back to this activity.
		surface.actividad = this;

		// Banner Lite Only ---
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The item takes the id of the long-pressed view, which is the list view registered in
		// draw.
		menu.add(0, v.getId(), 0, "Delete");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_scrolling, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (debug) Log.e("ScrollingActivity","onDestroy");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(this, Sheet.class);
		// The sheet's row id is passed as the DBROW extra so that Sheet opens that record.
		i.putExtra("DBROW", ((SheetListData) sheetList.get(position)).getRow());
		startActivity(i);
		overridePendingTransition(R.anim.in_activity, R.anim.out_activity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the drawing thread. onResume starts a new one.
		run = false;
		if (debug) Log.e("ScrollingActivity","onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		surface = null;
		// The surface is looked up again from the layout and linked back to this activity.
		surface = (MSurfaceScrolling) findViewById(R.id.msurfaceScrolling);
		surface.actividad = this;
		Context c = getApplicationContext();
		// Reloads the bitmaps that onStop freed.
		BitmapGen.loadMainTitle(c);
		BitmapGen.loadMainFondos(c);
		if (debug) Log.e("ScrollingActivity","onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading after the first resume picks up changes made in Sheet, such as an edited name.
		if (!firstRun) {
			db.abrir();
			load();
			db.cerrar();
		}
		firstRun = false;
		// draw clears run after its first post, so the loop has to be restarted on every resume.
		run = true;
		main();
		if (adapterCreated) {
			ArrayAdapter la = (ArrayAdapter) this.getListAdapter();
			la.notifyDataSetChanged();
		}
		if (debug) Log.e("ScrollingActivity","onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Frees the main bitmaps while the list is not visible; onRestart loads them again.
		BitmapGen.deleteMainTitle();
		BitmapGen.deleteMainFondos();
		if (debug) Log.e("ScrollingActivity","onStop");
	}

}
