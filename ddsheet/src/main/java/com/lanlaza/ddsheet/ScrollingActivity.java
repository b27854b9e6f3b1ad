/*
 * Lists the stored sheets and lets the user add, delete or open one. Each change opens the shared
 * database, writes to it and closes it. load then reads all rows back into sheetList and tells the
 * adapter to redraw. onCreate sets the static sheetDb and the running flag that the sheet screens
 * check, and those screens finish at once unless running is set. A tap passes the row's _id to the
 * sheet screen.
 */
package com.lanlaza.ddsheet;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.SheetDatabase;

import java.util.ArrayList;

/**
 * Start of the app: the list of sheets. A tap opens a sheet, the button creates one and a
 * long press offers "Delete". Every screen checks running and SheetDatabase.debugEnabled.
 */
public class ScrollingActivity extends ListActivity {

	/**
	 * Shared with the other screens, which open and close it around their own reads and writes.
	 */
	public static SheetDatabase sheetDb;
	public static boolean running;
	// One entry per sheet: _id, name, class, experience, alignment
	ArrayList<String[]> sheetList = new ArrayList<String[]>();
	private ArrayAdapter<String[]> adapter;
	private boolean firstRun = true;

	private void createSheet() {
		sheetDb.open();
		sheetDb.createSheet();
		sheetDb.closeDatabase();
		load();
	}

	private void load() {
		// Cleared first so a reload does not duplicate rows. The adapter wraps this same list, so
		// the notifyDataSetChanged call at the end is enough to refresh it.
		sheetList.clear();
		sheetDb.open();
		Cursor mCursor = sheetDb.getSheetList();
		if (mCursor.moveToFirst()) {
			do {
				// Column order must match the String[] layout. Index 0 holds the _id that delete
				// and open parse back into a number.
				sheetList.add(new String[] { mCursor.getString(0), mCursor.getString(1),
						mCursor.getString(2), mCursor.getString(3), mCursor.getString(4) });
			} while (mCursor.moveToNext());
		}
		mCursor.close();
		sheetDb.closeDatabase();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrolling);

		running = true;
		SheetDatabase.debugEnabled = true;
		sheetDb = new SheetDatabase(getApplicationContext());

		adapter = new ArrayAdapter<String[]>(this, R.layout.rowlayout, sheetList) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
				// Reuses a recycled row view when one is passed in, and inflates only when none
				// exists.
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.rowlayout, parent, false);
				}
				String[] sheet = sheetList.get(position);
				((TextView) v.findViewById(R.id.row_name)).setText(sheet[1]);
				((TextView) v.findViewById(R.id.row_class)).setText(sheet[2]);
				((TextView) v.findViewById(R.id.row_experience)).setText(sheet[3]);
				((TextView) v.findViewById(R.id.row_alignment)).setText(sheet[4]);
				return v;
			}
		};
		setListAdapter(adapter);
		registerForContextMenu(getListView());

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createSheet();
			}
		});

		load();
		// A first launch with no stored sheets creates one blank sheet, so the list starts with
		// one entry.
		if (sheetList.isEmpty())
			createSheet();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, v.getId(), 0, "Delete");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Matched by title because the item id is the list view's id, which is the same for each
		// row. info.position picks the pressed row.
		if ("Delete".equals(item.getTitle())) {
			sheetDb.open();
			sheetDb.deleteSheet(Long.parseLong(sheetList.get(info.position)[0]));
			sheetDb.closeDatabase();
			load();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, Sheet.class);
		// The sheet screen receives the row's _id under the key DBROW.
		i.putExtra("DBROW", Integer.parseInt(sheetList.get(position)[0]));
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A sheet changed or renamed elsewhere shows anew
		if (!firstRun)
			load();
		// The first onResume follows onCreate's own load, so skipping it avoids reading the rows
		// twice.
		firstRun = false;
	}
}
