package com.lanlaza.ddsheet;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    @Test
    public void firstStartListsOneNewSheet() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        ListView listView = list.getListView();
        assertEquals(1, listView.getAdapter().getCount());
        TextView name = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.row_name);
        assertEquals("New", name.getText().toString());
    }
}
