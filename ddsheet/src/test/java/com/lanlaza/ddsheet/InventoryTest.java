/*
 * Robolectric tests for the inventory screen reached from a sheet's detail page. Each test opens
 * the first listed sheet, swipes to its details, swipes again to the inventory, and then fills or
 * checks the eighteen slot fields. Values are checked in the inventory table through
 * SheetDetailTest.stored and again in the fields of a newly opened inventory, so a save that only
 * changes the screen is caught.
 */
package com.lanlaza.ddsheet;

import static com.lanlaza.ddsheet.SheetDetailTest.fields;
import static com.lanlaza.ddsheet.SheetDetailTest.stored;
import static com.lanlaza.ddsheet.UserSteps.backTo;
import static com.lanlaza.ddsheet.UserSteps.next;
import static com.lanlaza.ddsheet.UserSteps.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.lanlaza.ddsheet.inventory.Inventory;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.sheet_detail.SheetDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class InventoryTest {

    /**
     * Column names in the same order as the inventory's EditText fields as fields(...) finds them.
     * fill writes the prefix plus the name of column i into field i, so reordering this array or
     * the layout breaks every check.
     */
    private static final String[] COLUMNS = {"face", "throat", "body", "hands", "waist", "feet",
            "misc_1", "misc_2", "misc_3", "misc_4", "head", "shoulders", "torso", "arms",
            "ring_1", "ring_2", "weapon_1", "weapon_2"};

    private SheetDetail detail;

    @Before
    public void openDetail() {
        // Storage is granted first so the detail page opens without a permission request;
        // SheetDetailTest checks that no request is made once both permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        shadowOf(list.getListView()).performItemClick(0);
        Sheet sheet = next(list, Sheet.class);
        swipe(sheet.findViewById(R.id.sheet_surface), 600, 200, 500);
        detail = next(sheet, SheetDetail.class);
    }

    private Inventory openInventory() {
        swipe(detail.findViewById(R.id.detail_view), 600, 200, 500);
        return next(detail, Inventory.class);
    }

    private static List<EditText> fill(Inventory inventory, String prefix) {
        List<EditText> slots = fields(inventory);
        // Fails early if the screen does not have exactly as many fields as COLUMNS, that is 18.
        assertEquals(COLUMNS.length, slots.size());
        for (int i = 0; i < slots.size(); i++) {
            slots.get(i).setText(prefix + COLUMNS[i]);
        }
        return slots;
    }

    @Test
    public void inventoryIsSavedAndShownAgain() {
        Inventory inventory = openInventory();
        fill(inventory, "a ");
        // Swipes the opposite way, from 200 to 600, on the inventory's own surface, which is
        // expected to close the screen and save the slots.
        swipe(inventory.findViewById(R.id.surfaceViewInventory), 200, 600, 500);
        assertTrue(inventory.isFinishing());
        backTo(detail);
        for (String column : COLUMNS) {
            assertEquals("a " + column, stored("inventory", column));
        }
        List<EditText> shown = fields(openInventory());
        for (int i = 0; i < COLUMNS.length; i++) {
            assertEquals("a " + COLUMNS[i], shown.get(i).getText().toString());
        }
    }

    @Test
    public void backAndUpCloseAndSaveToo() {
        Inventory inventory = openInventory();
        fill(inventory, "b ");
        // Checks the two other exits: first the back key, then the Up item (android.R.id.home) on
        // a second opening with new values.
        inventory.onBackPressed();
        assertTrue(inventory.isFinishing());
        backTo(detail);
        assertEquals("b face", stored("inventory", "face"));
        inventory = openInventory();
        fill(inventory, "c ");
        shadowOf(inventory).clickMenuItem(android.R.id.home);
        assertTrue(inventory.isFinishing());
        assertEquals("c weapon_2", stored("inventory", "weapon_2"));
    }

    @Test
    public void aSecondSwipeBeforeReturningOpensNoSecondInventory() {
        // The detail page is never returned to here, so the second swipe happens while the
        // inventory is still open and must start nothing.
        openInventory();
        swipe(detail.findViewById(R.id.detail_view), 600, 200, 500);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
