package com.lanlaza.ddsheetlite;

import static com.lanlaza.ddsheetlite.UserSteps.idle;
import static com.lanlaza.ddsheetlite.UserSteps.next;
import static com.lanlaza.ddsheetlite.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanlaza.ddsheetlite.sheet.Name;
import com.lanlaza.ddsheetlite.sheet.Sheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SectionsTest {

    /** 595 x 767 section screens on the 850 x 1100 canvas: view pixels of a reference point. */
    private static final float SX = 850f / 595f, SY = 1100f / 767f;

    private static Sheet openSheet() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        idle();
        shadowOf(list.getListView()).performItemClick(0);
        return next(list, Sheet.class);
    }

    /** Taps the sheet at a reference point and opens the section it starts. */
    private static <T extends Activity> T open(Sheet sheet, Class<T> section, float x, float y) {
        tap(sheet.findViewById(R.id.surface), x, y);
        return next(sheet, section);
    }

    /** The sheet comes back to the front once the section is closed. */
    private static void backTo(Activity screen) {
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(screen);
        ins.callActivityOnStop(screen);
        ins.callActivityOnRestart(screen);
        ins.callActivityOnStart(screen);
        ins.callActivityOnResume(screen);
        idle();
    }

    private static List<EditText> fields(Activity screen) {
        List<EditText> out = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), out);
        return out;
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static View surface(Activity screen) {
        List<View> found = new ArrayList<>();
        find(screen.findViewById(android.R.id.content), found);
        return found.get(0);
    }

    private static void find(View v, List<View> out) {
        if (v instanceof SurfaceView) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }

    private static void type(List<EditText> fields, String... values) {
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    private static String[] stored(String... columns) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ddsheet").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.query("sheetmain", columns, "_id = ?", new String[]{String.valueOf(Sheet.row)}, null, null, null);
        c.moveToFirst();
        String[] out = new String[columns.length];
        for (int i = 0; i < out.length; i++) out[i] = c.getString(i);
        c.close();
        db.close();
        return out;
    }

    private static String shown(Sheet sheet, int index) {
        return sheet.textViews.get(index).getText().toString();
    }

    @Test
    public void nameIsSavedByATapOutsideItsBox() {
        Sheet sheet = openSheet();
        Name name = open(sheet, Name.class, 200, 110);
        List<EditText> f = fields(name);
        assertEquals("New", f.get(0).getText().toString());
        type(f, "Elowen");
        tap(surface(name), 300 * SX, 100 * SY);
        assertTrue(name.isFinishing());
        assertEquals("Elowen", stored("name")[0]);
        backTo(sheet);
        assertEquals("Elowen", shown(sheet, 0));
    }
}
