/*
 * Tests the section screens opened by tapping regions of the sheet surface: name, class block,
 * ability scores, saving throws, skills and languages. Each test opens the first sheet, taps a
 * point on the 850 x 1100 surface the shadow provides, types into the section's fields in order,
 * and leaves by back, Up or a tap on the section's own surface. It then checks the sheetmain row
 * of sheet 1 and the sheet's cell views. Dot rows are also checked as digit strings stored in a
 * column and held in sheetData.
 */
package com.lanlaza.ddsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlaza.ddsheet.sheet.Class;
import com.lanlaza.ddsheet.sheet.Languages;
import com.lanlaza.ddsheet.sheet.Name;
import com.lanlaza.ddsheet.sheet.Saving;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.sheet.Skills;
import com.lanlaza.ddsheet.sheet.Stats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SectionsTest {

    private ScrollingActivity list;
    private Sheet sheet;

    @Before
    public void openFirstSheet() {
        list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        shadowOf(list.getListView()).performItemClick(0);
        sheet = UserSteps.next(list, Sheet.class);
    }

    /**
     * Taps the sheet surface at the given point and returns the screen that tap is expected to
     * start, typed as the given class.
     */
    private <T extends Activity> T tapSheet(float x, float y, java.lang.Class<T> screen) {
        UserSteps.tap(sheet.findViewById(R.id.sheet_surface), x, y);
        return UserSteps.next(sheet, screen);
    }

    /**
     * Looks only at the direct children of the first view in the content frame, unlike
     * SheetDetailTest.fields, which walks the whole tree. An EditText nested deeper is not found.
     */
    private static List<EditText> fields(Activity screen) {
        List<EditText> fields = new ArrayList<EditText>();
        ViewGroup container = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof EditText) {
                fields.add((EditText) container.getChildAt(i));
            }
        }
        return fields;
    }

    private static void type(Activity screen, String... values) {
        List<EditText> fields = fields(screen);
        // Fails if the number of values differs from the number of fields, so values must be given
        // in the layout order of the fields.
        assertEquals(values.length, fields.size());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    /**
     * Opens and closes the shared database around each read of sheet 1. The cursor is read without
     * being moved, so getSheet must return it already on its row.
     */
    private static String stored(String column) {
        ScrollingActivity.sheetDb.open();
        Cursor c = ScrollingActivity.sheetDb.getSheet(1);
        String value = c.getString(c.getColumnIndexOrThrow(column));
        c.close();
        ScrollingActivity.sheetDb.closeDatabase();
        return value;
    }

    /**
     * Checks the database first, then returns to the sheet and compares values[i] with cell
     * firstCell + i. A section's cells must therefore be consecutive in cellViews; for example,
     * the class block uses cells 7 to 12.
     */
    private void assertStoredAndShown(String[] columns, int firstCell, String... values) {
        for (int i = 0; i < values.length; i++) {
            assertEquals(columns[i], values[i], stored(columns[i]));
        }
        UserSteps.backTo(sheet);
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], ((TextView) sheet.cellViews.get(firstCell + i)).getText().toString());
        }
    }

    @Test
    public void nameIsSavedOnBack() {
        Name name = tapSheet(200, 110, Name.class);
        // The name field starts with the new sheet's default name.
        assertEquals("New", fields(name).get(0).getText().toString());
        type(name, "Aragorn");
        name.onBackPressed();
        assertTrue(name.isFinishing());
        assertStoredAndShown(new String[] {"name"}, 0, "Aragorn");
        // Leaving the sheet and going back to the list shows the new name in the list row as well.
        sheet.onBackPressed();
        UserSteps.backTo(list);
        ListView rows = list.getListView();
        assertEquals("Aragorn", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.row_name)).getText().toString());
    }

    @Test
    public void classBlockIsSavedOnUp() {
        Class screen = tapSheet(600, 100, Class.class);
        type(screen, "Ranger", "Outlander", "Ana", "Human", "Neutral good", "900");
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        assertStoredAndShown(new String[] {"class", "background", "player", "race", "alignment", "experience"},
                7, "Ranger", "Outlander", "Ana", "Human", "Neutral good", "900");
    }

    @Test
    public void abilityScoresAreSavedOnATapOutsideAndTheSheetShowsTheirModifiers() {
        Stats stats = tapSheet(60, 500, Stats.class);
        type(stats, "15", "8", "1", "10", "11", "20");
        UserSteps.tap(stats.findViewById(R.id.surface_view_facing), 100, 500);
        assertTrue(stats.isFinishing());
        // Besides the scores, the sheet's stat views show the modifiers that RulesTest checks: 15
        // gives floor(5 / 2) = 2 and 1 gives floor(-9 / 2) = -5.
        assertStoredAndShown(new String[] {"str", "dex", "con", "int", "wis", "cha"}, 1, "15", "8", "1", "10", "11", "20");
        String[] modifiers = {"2", "-1", "-5", "0", "0", "5"};
        for (int i = 0; i < 6; i++) {
            assertEquals(modifiers[i], ((TextView) sheet.statViews.get(i)).getText().toString());
        }
    }

    @Test
    public void savingThrowsAndTheirDotsAreSavedOnBack() {
        Saving saving = tapSheet(200, 300, Saving.class);
        type(saving, "1", "2", "3", "-1", "4", "0", "5", "6");
        View surface = saving.findViewById(R.id.surfaceView3);
        // The two taps on the dot column are expected to set the first and third of six dots. The
        // result is stored as "101000" in saving_points and held at sheetData[69].
        UserSteps.tap(surface, 300, 531);
        UserSteps.tap(surface, 300, 634);
        saving.onBackPressed();
        assertTrue(saving.isFinishing());
        assertEquals("101000", stored("saving_points"));
        assertStoredAndShown(new String[] {"inspiration", "proficiency", "saving_str", "saving_dex", "saving_con",
                "saving_int", "saving_wis", "saving_cha"}, 13, "1", "2", "3", "-1", "4", "0", "5", "6");
        assertEquals("101000", sheet.sheetData[69]);
    }

    @Test
    public void skillsAndTheirDotsAreSavedOnUp() {
        Skills skills = tapSheet(200, 600, Skills.class);
        String[] values = new String[18];
        for (int i = 0; i < 18; i++) {
            // Values run from -3 to 14, so each of the 18 skills gets a distinct number, including
            // negatives.
            values[i] = Integer.toString(i - 3);
        }
        type(skills, values);
        View surface = skills.findViewById(R.id.msSkills0);
        // Taps at the top and bottom of the dot column are expected to set only the first and last
        // of the eighteen dots.
        UserSteps.tap(surface, 257, 72);
        UserSteps.tap(surface, 257, 990);
        shadowOf(skills).clickMenuItem(android.R.id.home);
        assertTrue(skills.isFinishing());
        assertEquals("100000000000000001", stored("skill_points"));
        assertStoredAndShown(new String[] {"acrobatics", "animal", "arcana", "athletics", "deception", "history",
                "insight", "intimidation", "investigation", "medicine", "nature", "perception", "performance",
                "persuasion", "religion", "sleight", "stealth", "survival"}, 21, values);
        assertEquals("100000000000000001", sheet.sheetData[70]);
    }

    @Test
    public void languagesAreSavedOnATapOutside() {
        Languages languages = tapSheet(150, 900, Languages.class);
        type(languages, "12", "Common, Elvish");
        // A tap on the section's own surface, not on a field, closes the section and saves it.
        UserSteps.tap(languages.findViewById(R.id.MSurface), 428, 72);
        assertTrue(languages.isFinishing());
        assertStoredAndShown(new String[] {"passive_wisdom", "languages"}, 39, "12", "Common, Elvish");
    }
}
