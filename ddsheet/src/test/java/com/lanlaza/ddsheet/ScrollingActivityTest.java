/*
 * Tests the sheet list screen against its SQLite database. A first start lists one sheet named
 * New, the add button adds a row, and a long press offers Delete, which removes the sheet's id
 * from sheetmain, sheetdetail and inventory. Row text is read by asking the adapter for a fresh
 * row view, and table contents by raw SQL on the ddsheet database.
 */
package com.lanlaza.ddsheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    private static String rowName(ListView listView, int position) {
        // Passes a null convertView so the adapter inflates a new row instead of relying on
        // children already laid out.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.row_name)).getText().toString();
    }

    private static String query(String sql) {
        // Opens the ddsheet database directly rather than through SheetDatabase. The query must
        // return at least one row, which an aggregate such as group_concat without GROUP BY always
        // does.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ddsheet", 0, null);
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        db.close();
        return value;
    }

    @Test
    public void firstStartListsOneNewSheet() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        ListView listView = list.getListView();
        assertEquals(1, listView.getAdapter().getCount());
        TextView name = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.row_name);
        assertEquals("New", name.getText().toString());
    }

    @Test
    public void newSheetButtonAddsARow() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        ListView listView = list.getListView();
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("New", rowName(listView, 1));
        // group_concat joins the ids with commas, so "1,2" means the original sheet and the new
        // one are the only rows.
        assertEquals("1,2", query("select group_concat(_id) from sheetmain"));
    }

    @Test
    public void longPressDeleteRemovesTheSheetFromAllTables() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        ListView listView = list.getListView();
        // Long-presses the first visible row, which is sheet 1, so only id 2 may remain in each
        // table.
        listView.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu.getListView()).performItemClick(0);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("2", query("select group_concat(_id) from sheetmain"));
        assertEquals("2", query("select group_concat(_id) from sheetdetail"));
        assertEquals("2", query("select group_concat(_id) from inventory"));
    }
}
