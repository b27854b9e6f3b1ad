/*
 * Drives one user path through the inventory screen under Robolectric with the canvas shadow: a
 * stored inventory row, the list, the details screen, a swipe into the inventory, a tap there and
 * a swipe back out. It checks that the tap raises the full-version dialog and that leaving the
 * screen keeps what was stored.
 */
package com.lanlaza.ddsheetlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import com.lanlaza.ddsheetlite.inventory.Inventory;
import com.lanlaza.ddsheetlite.sheet_detail.SheetDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class InventoryTest {

    @Test
    public void swipeOnDetailsOpensGatedInventoryThatSwipeCloses() {
        ScrollingActivity list = SheetDetailTest.startList();
        // Eighteen empty strings make a whole inventory row; only slot 0 gets "helmet", and the
        // last assertion expects to read it back from the "face" column.
        String[] items = new String[18];
        Arrays.fill(items, "");
        items[0] = "helmet";
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarInventory(1, items);
        ScrollingActivity.db.cerrar();
        SheetDetail detail = SheetDetailTest.openDetails(list);

        // The swipe back out below passes the same first two numbers in reverse order.
        UserSteps.swipe(detail.findViewById(R.id.detailsurface), 600, 200, 500);
        Inventory inventory = UserSteps.next(detail, Inventory.class);
        View surface = inventory.findViewById(R.id.fullscreen_contentInventory);

        UserSteps.tap(surface, 300, 400);
        // Fragment commits are queued, so they are run here before the dialog can be looked up by
        // its tag.
        inventory.getFragmentManager().executePendingTransactions();
        assertNotNull(inventory.getFragmentManager().findFragmentByTag("GetFullVersionDialogFragment"));

        UserSteps.swipe(surface, 200, 600, 500);
        assertTrue(inventory.isFinishing());
        // The swipe must only close the screen, so the stored row still holds "helmet" afterwards.
        ScrollingActivity.db.abrir();
        Cursor stored = ScrollingActivity.db.obtenerUnInventory(1);
        assertEquals("helmet", stored.getString(stored.getColumnIndex("face")));
        ScrollingActivity.db.cerrar();
    }
}
