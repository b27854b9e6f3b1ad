/*
 * Checks rules that sit below the screens: the rows an empty sheet writes, that only the first
 * start of the list creates a sheet, the ability modifier, conversion of dot strings, and that
 * screens close at once when a start flag is missing. The two start flags are static and shared by
 * every test in the process, so each test instance keeps their values and puts them back
 * afterwards.
 */
package com.lanlaza.ddsheetlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.lanlaza.ddsheetlite.inventory.Inventory;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.sheet_detail.SheetDetail;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class RulesTest {

    /**
     * Read when JUnit builds the instance for a test, before the test body changes either flag.
     */
    private final boolean listFlag = ScrollingActivity.initialized;
    private final boolean dbFlag = SheetAdapterDB.initialized;

    /**
     * Runs even when a test fails, so later tests start with the flags they would have had.
     */
    @After
    public void restoreFlags() {
        ScrollingActivity.initialized = listFlag;
        SheetAdapterDB.initialized = dbFlag;
    }

    @Test
    public void emptySheetFillsAllThreeTablesWithItsDefaults() {
        // A separate adapter on the application context; on a fresh database the two inserts
        // return row ids 1 and 2.
        SheetAdapterDB db = new SheetAdapterDB(RuntimeEnvironment.getApplication());
        db.abrir();
        assertEquals(1, db.insertEmptySheet());
        assertEquals(2, db.insertEmptySheet());

        // Defaults of sheet 2: name "New" in column 1, empty stat text, and dot strings of zeros
        // six, eighteen and six characters long.
        Cursor sheet = db.obtenerSheet(2);
        assertEquals("New", sheet.getString(1));
        assertEquals("", sheet.getString(sheet.getColumnIndex("str")));
        assertEquals("000000", sheet.getString(sheet.getColumnIndex("saving_points")));
        assertEquals("000000000000000000", sheet.getString(sheet.getColumnIndex("skill_points")));
        assertEquals("000000", sheet.getString(sheet.getColumnIndex("death_points")));
        // One detail row and one inventory row are expected under the same id as the sheet.
        Cursor detail = db.obtenerDetail(2);
        Cursor inventory = db.obtenerUnInventory(2);
        assertEquals(1, detail.getCount());
        assertEquals("", detail.getString(detail.getColumnIndex("treasures_right")));
        assertEquals("", inventory.getString(inventory.getColumnIndex("weapon_2")));

        // The list query returns one row per sheet with the name in column 1.
        Cursor listed = db.obtenerSheetListData();
        assertEquals(2, listed.getCount());
        assertEquals("New", listed.getString(1));
        db.cerrar();
    }

    @Test
    public void onlyTheFirstStartCreatesASheet() {
        // The second start runs against the database left by the first; idling lets the list fill
        // before it is counted.
        Robolectric.buildActivity(ScrollingActivity.class).setup();
        UserSteps.idle();
        ScrollingActivity again = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        UserSteps.idle();
        assertEquals(1, again.getListView().getAdapter().getCount());
        assertEquals(1, ScrollingActivityTest.sheetCount());
    }

    @Test
    public void modifierIsHalfTheScoreAboveTenRoundedDownAndZeroOutsideOneTo999() {
        // Worked values: 10 and 11 give 0, 9 gives -1 since -0.5 rounds down, 1 gives -5, 20 gives
        // 5 and 999 gives 494; 0, 1000 and -4 fall outside 1 to 999 and give "0".
        assertEquals("0", AuxClass.convierteStat(10));
        assertEquals("0", AuxClass.convierteStat(11));
        assertEquals("-1", AuxClass.convierteStat(9));
        assertEquals("-5", AuxClass.convierteStat(1));
        assertEquals("5", AuxClass.convierteStat(20));
        assertEquals("494", AuxClass.convierteStat(999));
        assertEquals("0", AuxClass.convierteStat(0));
        assertEquals("0", AuxClass.convierteStat(1000));
        assertEquals("0", AuxClass.convierteStat(-4));
    }

    @Test
    public void dotStringsConvertBothWaysAndSwapTogglesOneDot() {
        // Each character becomes one int, and converting the array back gives the same string.
        int[] dots = AuxClass.getPuntitosFromString("010011");
        assertArrayEquals(new int[] {0, 1, 0, 0, 1, 1}, dots);
        assertEquals("010011", AuxClass.getPuntitosFromArray(dots));
        // The expectation on the next line only holds because this swap changed dots itself:
        // 010011 became 110011, and flipping index 1 then gives 100011.
        assertEquals("110011", AuxClass.getPuntitosFromArray(AuxClass.swapZerosOnes(0, dots)));
        assertEquals("100011", AuxClass.getPuntitosFromArray(AuxClass.swapZerosOnes(1, dots)));
        // An empty string gives an empty array.
        assertEquals(0, AuxClass.getPuntitosFromString("").length);
    }

    @Test
    public void screensFinishAtOnceUnlessTheStartSetBothFlags() {
        // Sheet lacks only the list flag, SheetDetail only the database flag, and Inventory lacks
        // both.
        Intent toSheet = new Intent().putExtra("DBROW", 1);
        ScrollingActivity.initialized = false;
        SheetAdapterDB.initialized = true;
        assertFinishes(Sheet.class, toSheet);
        ScrollingActivity.initialized = true;
        SheetAdapterDB.initialized = false;
        assertFinishes(SheetDetail.class, new Intent());
        ScrollingActivity.initialized = false;
        assertFinishes(Inventory.class, new Intent());
    }

    private static void assertFinishes(Class<? extends Activity> screen, Intent intent) {
        // Only create() runs, so the check sees what onCreate did; the class name labels a
        // failure.
        assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen, intent).create().get().isFinishing());
    }
}
