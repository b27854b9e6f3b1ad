/*
 * Robolectric tests for opening a sheet from the list and closing it. startList sets the list
 * field, and openSheet, which needs that field set, clicks the first row and builds the Sheet that
 * the list started. The first test seeds row 1 through ScrollingActivity.db before opening; the
 * second opens three sheets from the same list and closes each a different way.
 */
package com.lanlaza.ddsheetlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanlaza.ddsheetlite.sheet.Sheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SheetTest {

    private ScrollingActivity list;

    private Sheet openSheet() {
        shadowOf(list.getListView()).performItemClick(0);
        return UserSteps.next(list, Sheet.class);
    }

    private void startList() {
        list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        UserSteps.idle();
    }

    @Test
    public void tappingTheRowOpensTheSheetWithItsCellsAndModifiers() {
        startList();
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetName(1, "Aria");
        ScrollingActivity.db.actualizarSheetStats(1, "15", "8", "10", "11", "20", "3");
        ScrollingActivity.db.cerrar();

        Sheet sheet = openSheet();

        // Clicking row 0 sets the static Sheet.row to database row 1.
        assertEquals(1, Sheet.row);
        assertEquals("Aria", sheet.textViews.get(0).getText().toString());
        assertEquals("15", sheet.textViews.get(1).getText().toString());
        // Each modifier is floor((score - 10) / 2): 15 gives 2, 8 gives -1, 20 gives 5, and 3
        // gives -4 (-7 / 2 rounded down, not truncated to -3).
        String[] modifiers = {"2", "-1", "0", "0", "5", "-4"};
        for (int i = 0; i < 6; i++) {
            assertEquals(modifiers[i], sheet.textViewsStats.get(i).getText().toString());
        }
        assertNotNull(sheet.textViews.get(0).getParent());
    }

    @Test
    public void backUpAndSwipeRightCloseTheSheet() {
        startList();

        Sheet sheet = openSheet();
        sheet.onBackPressed();
        assertTrue(sheet.isFinishing());

        sheet = openSheet();
        shadowOf(sheet).clickMenuItem(android.R.id.home);
        assertTrue(sheet.isFinishing());

        sheet = openSheet();
        UserSteps.swipe(sheet.findViewById(R.id.surface), 200, 600, 500);
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }
}
