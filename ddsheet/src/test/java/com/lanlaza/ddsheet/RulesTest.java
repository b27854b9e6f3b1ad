/*
 * Robolectric checks of the sheet's rules outside any screen flow. They cover the ability modifier
 * text, the digit strings that hold dot rows, the default values SheetDatabase writes for a new
 * sheet, deletion across its three tables, and the start-up guard that makes a screen finish at
 * once unless two static flags are set. Those flags are shared with the screens under test, so
 * each test restores them afterwards.
 */
package com.lanlaza.ddsheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.lanlaza.ddsheet.sheet.Saving;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.SheetDatabase;
import com.lanlaza.ddsheet.util.SheetTextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Runs after every test so the static flags set by finishesAtOnce are false again for whatever
     * runs next.
     */
    @After
    public void resetFlags() {
        ScrollingActivity.running = false;
        SheetDatabase.debugEnabled = false;
    }

    @Test
    public void abilityModifierRoundsDownAndGivesZeroOutsideOneTo999() {
        assertEquals("-5", SheetTextUtils.abilityModifier(1));
        assertEquals("-1", SheetTextUtils.abilityModifier(9));
        assertEquals("0", SheetTextUtils.abilityModifier(10));
        assertEquals("0", SheetTextUtils.abilityModifier(11));
        assertEquals("1", SheetTextUtils.abilityModifier(12));
        assertEquals("494", SheetTextUtils.abilityModifier(999));
        assertEquals("0", SheetTextUtils.abilityModifier(0));
        assertEquals("0", SheetTextUtils.abilityModifier(-4));
        assertEquals("0", SheetTextUtils.abilityModifier(1000));
    }

    @Test
    public void dotStringsToggleParseAndJoin() {
        // toggleDigit changes the array in place and returns the same array. A 0 becomes 1 and any
        // other value becomes 0, so {0,2,1} becomes {1,2,1} and then {1,0,0}.
        int[] dots = {0, 2, 1};
        assertSame(dots, SheetTextUtils.toggleDigit(0, dots));
        assertArrayEquals(new int[] {1, 2, 1}, dots);
        SheetTextUtils.toggleDigit(1, dots);
        SheetTextUtils.toggleDigit(2, dots);
        assertArrayEquals(new int[] {1, 0, 0}, dots);
        assertArrayEquals(new int[] {1, 0, 1}, SheetTextUtils.parseDigits("101"));
        // Characters that are not decimal digits still map to a number with no error: 'a' becomes
        // 10 and '-' becomes -1.
        assertArrayEquals(new int[] {10, 7, -1}, SheetTextUtils.parseDigits("a7-"));
        assertEquals(0, SheetTextUtils.parseDigits("").length);
        // A round trip of an 18-digit string keeps its leading zeros, so the digits are not read
        // as one number.
        assertEquals("000000000000000001", SheetTextUtils.joinDigits(SheetTextUtils.parseDigits("000000000000000001")));
        assertEquals("", SheetTextUtils.joinDigits(new int[0]));
    }

    /**
     * Reads one column from a cursor that must hold exactly one row, then closes it. It reads
     * without moving the cursor, so it relies on the getters returning a cursor already placed on
     * its row.
     */
    private static String only(Cursor c, String column) {
        assertEquals(1, c.getCount());
        String value = c.getString(c.getColumnIndexOrThrow(column));
        c.close();
        return value;
    }

    @Test
    public void newSheetHasItsDefaultsAndDeleteReachesAllThreeTables() {
        SheetDatabase db = new SheetDatabase(RuntimeEnvironment.getApplication()).open();
        long first = db.createSheet();
        long second = db.createSheet();
        // New sheets get consecutive ids.
        assertEquals(first + 1, second);
        assertEquals("New", only(db.getSheet(first), "name"));
        assertEquals("", only(db.getSheet(first), "str"));
        assertEquals("000000", only(db.getSheet(first), "saving_points"));
        assertEquals("000000000000000000", only(db.getSheet(first), "skill_points"));
        assertEquals("000000", only(db.getSheet(first), "death_points"));
        assertEquals("", only(db.getSheetDetail(first), "backstory"));
        assertEquals("", only(db.getInventory(first), "weapon_2"));

        // Deleting the first sheet must leave all three getters empty for its id while the second
        // sheet keeps its three rows. A second delete of the same id returns false.
        assertTrue(db.deleteSheet(first));
        assertEquals(0, db.getSheet(first).getCount());
        assertEquals(0, db.getSheetDetail(first).getCount());
        assertEquals(0, db.getInventory(first).getCount());
        assertEquals("New", only(db.getSheet(second), "name"));
        assertEquals(1, db.getSheetDetail(second).getCount());
        assertEquals(1, db.getInventory(second).getCount());
        assertFalse(db.deleteSheet(first));
        db.closeDatabase();
    }

    /**
     * Sets both flags, then starts a screen with a minimal intent: row 1, an eight-entry array of
     * nulls and a six-dot string. It reports whether onCreate has already finished the screen.
     */
    private static boolean finishesAtOnce(java.lang.Class<? extends Activity> screen, boolean running, boolean debug) {
        ScrollingActivity.running = running;
        SheetDatabase.debugEnabled = debug;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("DBROW", 1)
                .putExtra("DATA", new String[8])
                .putExtra("PUNTITOS", "000000");
        return Robolectric.buildActivity(screen, intent).create().get().isFinishing();
    }

    @Test
    public void aScreenFinishesUnlessTheLauncherSetBothFlags() {
        new SheetDatabase(RuntimeEnvironment.getApplication());
        assertTrue(finishesAtOnce(Sheet.class, false, false));
        assertTrue(finishesAtOnce(Sheet.class, true, false));
        assertTrue(finishesAtOnce(Sheet.class, false, true));
        // Sheet stays open only when both flags are true; Saving is checked only in the two cases
        // where one flag is false.
        assertFalse(finishesAtOnce(Sheet.class, true, true));
        assertTrue(finishesAtOnce(Saving.class, true, false));
        assertTrue(finishesAtOnce(Saving.class, false, true));
    }
}
