/*
 * Tests the list screen on its first start: the one "New" sheet it lists, the new-sheet button
 * that only shows the full-version dialog, and a delete that is refused with a toast. sheetCount
 * reads the database file directly, so the row counts do not depend on what the screen shows.
 */
package com.lanlaza.ddsheetlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class ScrollingActivityTest {

    /**
     * Opening "ddsheet" by name through the application context reaches the app's database file;
     * the finally block closes it even when the count throws.
     */
    static long sheetCount() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ddsheet", 0, null);
        try {
            return android.database.DatabaseUtils.queryNumEntries(db, "sheetmain");
        } finally {
            db.close();
        }
    }

    @Test
    public void firstStartListsOneNewSheet() throws Exception {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        ListView listView = list.getListView();
        // The list is filled by the first draw, posted from the drawing thread
        for (int i = 0; i < 100 && listView.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, listView.getAdapter().getCount());
        // The first child of the row layout holds the sheet name.
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(0, null, listView).findViewById(R.id.row_llayout);
        assertEquals("New", ((TextView) row.getChildAt(0)).getText().toString());
        assertNotNull(list.findViewById(R.id.adView));
    }

    @Test
    public void newSheetButtonShowsFullVersionDialogAndAddsNoSheet() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        UserSteps.idle();

        list.findViewById(R.id.fab).performClick();
        // Runs the queued fragment commit so the dialog can be found by its tag at once.
        list.getFragmentManager().executePendingTransactions();

        assertNotNull(list.getFragmentManager().findFragmentByTag("GetFullVersionDialogFragment"));
        assertEquals(1, sheetCount());
        assertEquals(1, list.getListView().getAdapter().getCount());
    }

    @Test
    public void deleteFromLongPressIsRefusedWithToast() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        UserSteps.idle();
        ListView listView = list.getListView();

        // The long press opens a context menu that Robolectric keeps as an AlertDialog, whose
        // first item is Delete.
        listView.getChildAt(0).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete", ((MenuItem) shadowOf(menu).getAdapter().getItem(0)).getTitle());
        shadowOf(menu).clickOnItem(0);
        UserSteps.idle();

        // With only one sheet the delete is refused, so both the table and the list keep one row.
        assertEquals("You probably don't want to delete your only available sheet...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sheetCount());
        assertEquals(1, listView.getAdapter().getCount());
    }
}
