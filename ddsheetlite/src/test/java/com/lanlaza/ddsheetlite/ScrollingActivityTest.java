package com.lanlaza.ddsheetlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class ScrollingActivityTest {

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
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(0, null, listView).findViewById(R.id.row_llayout);
        assertEquals("New", ((TextView) row.getChildAt(0)).getText().toString());
        assertNotNull(list.findViewById(R.id.adView));
    }
}
