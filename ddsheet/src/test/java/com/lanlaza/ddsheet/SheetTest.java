/*
 * Robolectric tests of the sheet screen opened from the sheet list. The first test writes known
 * values into the first record of the sheetmain table, opens it by clicking the first list row,
 * and checks the cell texts, their parent view and the ability modifiers. The second checks that
 * back, the Up item and a rightward swipe each close the sheet. openFirstSheet links the two
 * screens: a list click makes the list activity start Sheet, and UserSteps.next builds that screen
 * from the intent it was given.
 */
package com.lanlaza.ddsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.lanlaza.ddsheet.sheet.Sheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SheetTest {

    /**
     * Each call takes the next intent the list activity started, so every reopening needs its own
     * click.
     */
    private static Sheet openFirstSheet(ScrollingActivity list) {
        shadowOf(list.getListView()).performItemClick(0);
        return UserSteps.next(list, Sheet.class);
    }

    @Test
    public void openSheetShowsTheRowInItsCellsAndTheAbilityModifiers() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ddsheet", 0, null);
        Cursor c = db.query("sheetmain", null, null, null, null, null, null);
        String[] columns = c.getColumnNames();
        c.close();
        String[] scores = {"15", "8", "1", "10", "11", "20"};
        String[] expected = new String[72];
        ContentValues row = new ContentValues();
        // Column 0 is skipped, so value i goes to column i + 1; only indices 1 to 6 get the
        // scores, and the table must have at least 73 columns.
        for (int i = 0; i < 72; i++) {
            expected[i] = i >= 1 && i <= 6 ? scores[i - 1] : "v" + i;
            row.put(columns[i + 1], expected[i]);
        }
        db.update("sheetmain", row, "_id = ?", new String[] {"1"});
        db.close();

        Sheet sheet = openFirstSheet(list);

        for (int i = 0; i < 72; i++) {
            assertEquals(expected[i], ((TextView) sheet.cellViews.get(i)).getText().toString());
        }
        for (int i = 0; i < 69; i++) {
            assertSame(sheet.findViewById(R.id.sheet_cells), ((TextView) sheet.cellViews.get(i)).getParent());
        }
        // These equal floor((score - 10) / 2): score 1 gives -5 rather than -4, and 11 gives 0.
        String[] modifiers = {"2", "-1", "-5", "0", "0", "5"};
        for (int i = 0; i < 6; i++) {
            assertEquals(modifiers[i], ((TextView) sheet.statViews.get(i)).getText().toString());
        }
    }

    @Test
    public void backUpAndSwipeRightCloseTheSheet() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        Sheet sheet = openFirstSheet(list);
        sheet.onBackPressed();
        assertTrue(sheet.isFinishing());

        sheet = openFirstSheet(list);
        shadowOf(sheet).clickMenuItem(android.R.id.home);
        assertTrue(sheet.isFinishing());

        sheet = openFirstSheet(list);
        // Drags right from x 200 to x 400 at y 500, in ten moves of 20 px.
        UserSteps.swipe(sheet.findViewById(R.id.sheet_surface), 200, 400, 500);
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }
}
