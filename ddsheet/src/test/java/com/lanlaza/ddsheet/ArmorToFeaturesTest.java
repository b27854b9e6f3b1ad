/*
 * Robolectric tests that open a character sheet from the list, tap into its armor, attacks,
 * equipment, personality and features sections, fill their editors and close them by an outside
 * tap, the up button or back. Each test then reads the stored row through the shared database and,
 * after bringing the sheet back, compares that row with the values the sheet shows. openSheet must
 * run first, since it sets the sheet controller that openSection and backTo drive. openSection
 * pauses and stops the sheet as the section takes over, and backTo restarts and resumes it. Helper
 * methods collect a container's EditText children, read named columns of row Sheet.dbRow, and
 * gather cell texts and sheetData entries.
 */
package com.lanlaza.ddsheet;

import static com.lanlaza.ddsheet.UserSteps.idle;
import static com.lanlaza.ddsheet.UserSteps.next;
import static com.lanlaza.ddsheet.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlaza.ddsheet.sheet.Armor;
import com.lanlaza.ddsheet.sheet.Attacks;
import com.lanlaza.ddsheet.sheet.Equipment;
import com.lanlaza.ddsheet.sheet.Features;
import com.lanlaza.ddsheet.sheet.Personality;
import com.lanlaza.ddsheet.sheet.Sheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class ArmorToFeaturesTest {

    /**
     * Set by openSheet and used by openSection and backTo, so each test calls openSheet before
     * either.
     */
    private ActivityController<Sheet> sheet;

    @Test
    public void armorStoresCombatStatsAndDeathSavesOnTapOutside() {
        openSheet();
        Armor armor = openSection(420, 350, Armor.class);
        // type fails unless the container holds exactly seven direct EditText children, and their
        // child order decides which value goes to which column.
        type(fields(armor, R.id.container_sheet), "15", "-1", "30 ft", "40", "35", "5", "3d10");
        View surface = armor.findViewById(R.id.surface_secondary);
        // The first two taps set two death save dots, the two 1s of "100010". The tap at 10,10
        // lies outside the panel and closes it, and closing is what saves.
        tap(surface, 600, 830);
        tap(surface, 653, 893);
        tap(surface, 10, 10);

        String[] stored = {"15", "-1", "30 ft", "40", "35", "5", "3d10", "100010"};
        assertArrayEquals(stored, stored("armor", "initiative", "speed", "hit_point_max",
                "current_hit_points", "temporary_hit_points", "hit_dice", "death_points"));
        Sheet shown = backTo(armor);
        // Cells 41 to 47 plus sheetData[71] give eight entries, one per stored value, so the death
        // save string is compared through sheetData rather than through a cell.
        assertArrayEquals(stored, shownCells(shown, 41, 48, 71));
    }

    @Test
    public void attacksStoreThreeAttacksAndNotesOnUp() {
        openSheet();
        Attacks attacks = openSection(430, 700, Attacks.class);
        type(fields(attacks, R.id.container_sheet), "Longsword", "5", "1d8+3", "Dagger", "4",
                "1d4+2", "Bow", "6", "1d8", "Sneak attack once per turn");
        // Clicking the home item reaches onOptionsItemSelected, the up path, which closes the
        // screen and saves.
        shadowOf(attacks).clickMenuItem(android.R.id.home);

        String[] stored = {"Longsword", "5", "1d8+3", "Dagger", "4", "1d4+2", "Bow", "6", "1d8",
                "Sneak attack once per turn"};
        assertArrayEquals(stored, stored("attack_name_1", "attack_bonus_1", "attack_damage_1",
                "attack_name_2", "attack_bonus_2", "attack_damage_2", "attack_name_3",
                "attack_bonus_3", "attack_damage_3", "attack_text"));
        assertArrayEquals(stored, shownCells(backTo(attacks), 48, 58));
    }

    @Test
    public void equipmentStoresCoinsAndNotesOnBack() {
        openSheet();
        Equipment equipment = openSection(430, 960, Equipment.class);
        type(fields(equipment, R.id.backgroundSurface), "1", "2", "3", "40", "500",
                "Rope, torch, rations");
        // Back is the third close path; it saves just as the outside tap and the up button do.
        equipment.onBackPressed();

        String[] stored = {"1", "2", "3", "40", "500", "Rope, torch, rations"};
        assertArrayEquals(stored, stored("equipment_1", "equipment_2", "equipment_3",
                "equipment_4", "equipment_5", "equipment_text"));
        assertArrayEquals(stored, shownCells(backTo(equipment), 58, 64));
    }

    @Test
    public void personalityStoresFourTextsOnTapOutside() {
        openSheet();
        Personality personality = openSection(700, 350, Personality.class);
        type(fields(personality, R.id.rlContainer), "Brave", "Honor", "My village", "Proud");
        // One tap outside the panel both closes the screen and writes all four texts.
        tap(personality.findViewById(R.id.MSurface), 840, 1090);

        String[] stored = {"Brave", "Honor", "My village", "Proud"};
        assertArrayEquals(stored, stored("traits", "ideals", "bonds", "flaws"));
        assertArrayEquals(stored, shownCells(backTo(personality), 64, 68));
    }

    @Test
    public void featuresStoreTheTextOnUp() {
        openSheet();
        Features features = openSection(700, 800, Features.class);
        type(fields(features, R.id.backgroundSurface), "Second wind\nAction surge");
        // Calls onOptionsItemSelected directly with a fake home item instead of clicking through
        // the menu.
        features.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        String[] stored = {"Second wind\nAction surge"};
        assertArrayEquals(stored, stored("features"));
        assertArrayEquals(stored, shownCells(backTo(features), 68, 69));
    }

    @Test
    public void armorDeathSaveDotsToggleBackAndReopenAsSaved() {
        openSheet();
        Armor armor = openSection(420, 350, Armor.class);
        View surface = armor.findViewById(R.id.surface_secondary);
        // The two taps at 600,830 set a dot and clear it again, so only the dot at 705,830 stays
        // set, at index 2 of "001000".
        tap(surface, 600, 830);
        tap(surface, 600, 830);
        tap(surface, 705, 830);
        // This tap falls inside the panel, so the screen must still be open until back is pressed.
        tap(surface, 428, 746);
        assertFalse(armor.isFinishing());
        armor.onBackPressed();

        assertArrayEquals(new String[] {"001000"}, stored("death_points"));
        assertEquals("001000", backTo(armor).sheetData[71]);
        // Reopening reads the saved string back into the dot buffer, one int per character.
        Armor reopened = openSection(420, 350, Armor.class);
        assertArrayEquals(new int[] {0, 0, 1, 0, 0, 0}, reopened.getIntBuffer());
    }

    @Test
    public void sectionsOpenWithTheirColumnsOfTheStoredRow() {
        // Row 1 is written before the sheet opens, so the assertions rely on the first list item
        // opening row 1 and on each section loading its columns when it launches.
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setCombatStats(1, "a1", "a2", "a3", "a4", "a5", "a6", "a7",
                "010101");
        ScrollingActivity.sheetDb.setAttacks(1, "t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8",
                "t9", "t10");
        ScrollingActivity.sheetDb.setEquipment(1, "e1", "e2", "e3", "e4", "e5", "e6");
        ScrollingActivity.sheetDb.setPersonality(1, "p1", "p2", "p3", "p4");
        ScrollingActivity.sheetDb.setFeatures(1, "f1");
        ScrollingActivity.sheetDb.closeDatabase();
        openSheet(list);

        Armor armor = openSection(420, 350, Armor.class);
        assertArrayEquals(new String[] {"a1", "a2", "a3", "a4", "a5", "a6", "a7"},
                texts(fields(armor, R.id.container_sheet)));
        assertArrayEquals(new int[] {0, 1, 0, 1, 0, 1}, armor.getIntBuffer());
        // Each section is closed and the sheet brought back before the next openSection, which
        // taps the sheet surface and pauses its controller again.
        armor.onBackPressed();
        backTo(armor);
        Attacks attacks = openSection(430, 700, Attacks.class);
        assertArrayEquals(new String[] {"t1", "t2", "t3", "t4", "t5", "t6", "t7", "t8", "t9",
                "t10"}, texts(fields(attacks, R.id.container_sheet)));
        attacks.onBackPressed();
        backTo(attacks);
        Equipment equipment = openSection(430, 960, Equipment.class);
        assertArrayEquals(new String[] {"e1", "e2", "e3", "e4", "e5", "e6"},
                texts(fields(equipment, R.id.backgroundSurface)));
        equipment.onBackPressed();
        backTo(equipment);
        Personality personality = openSection(700, 350, Personality.class);
        assertArrayEquals(new String[] {"p1", "p2", "p3", "p4"},
                texts(fields(personality, R.id.rlContainer)));
        personality.onBackPressed();
        backTo(personality);
        Features features = openSection(700, 800, Features.class);
        assertArrayEquals(new String[] {"f1"}, texts(fields(features, R.id.backgroundSurface)));
    }

    @Test
    public void tapsOnRegionEdgesOpenNothingAndTapsInsideABoxKeepItsScreen() {
        openSheet();
        View surface = sheet.get().findViewById(R.id.sheet_surface);
        // These three points sit on region edges, and none of them may start an activity.
        tap(surface, 307, 300);
        tap(surface, 556, 700);
        tap(surface, 574, 800);
        assertNull(shadowOf(sheet.get()).getNextStartedActivity());

        Equipment equipment = openSection(430, 960, Equipment.class);
        fields(equipment, R.id.backgroundSurface).get(0).setText("9");
        // A tap inside the equipment box keeps the screen open. Because saving happens only on
        // close, the typed "9" never reaches the database, and the assertion expects equipment_1
        // to still be empty.
        tap(equipment.findViewById(R.id.classSurface), 114, 846);
        assertFalse(equipment.isFinishing());
        assertArrayEquals(new String[] {""}, stored("equipment_1"));
    }

    private void openSheet() {
        openSheet(Robolectric.buildActivity(ScrollingActivity.class).setup().get());
    }

    private void openSheet(ScrollingActivity list) {
        shadowOf(list.getListView()).performItemClick(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Sheet.class.getName(), intent.getComponent().getClassName());
        sheet = Robolectric.buildActivity(Sheet.class, intent).setup();
        idle();
    }

    /**
     * Taps the sheet surface at x,y, then pauses and stops the sheet as a covering activity would,
     * and returns the started section of the given class.
     */
    private <T extends Activity> T openSection(float x, float y, Class<T> screen) {
        tap(sheet.get().findViewById(R.id.sheet_surface), x, y);
        sheet.pause();
        T section = next(sheet.get(), screen);
        sheet.stop();
        return section;
    }

    /**
     * Requires that the section is finishing, then restarts and resumes the sheet; the later
     * assertions expect it to show the stored row again.
     */
    private Sheet backTo(Activity section) {
        assertTrue(section.isFinishing());
        sheet.restart().resume();
        idle();
        return sheet.get();
    }

    /**
     * Only direct children are checked, so editors nested inside another layout are skipped, and
     * the list follows child index order.
     */
    private static List<EditText> fields(Activity screen, int containerId) {
        ViewGroup container = screen.findViewById(containerId);
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof EditText) {
                fields.add((EditText) container.getChildAt(i));
            }
        }
        return fields;
    }

    private static String[] texts(List<EditText> fields) {
        String[] texts = new String[fields.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = fields.get(i).getText().toString();
        }
        return texts;
    }

    private static void type(List<EditText> fields, String... texts) {
        assertEquals(texts.length, fields.size());
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    /**
     * Opens the shared database around one read of row Sheet.dbRow. getColumnIndexOrThrow throws
     * on an unknown column name, which fails the test.
     */
    private static String[] stored(String... columns) {
        ScrollingActivity.sheetDb.open();
        Cursor row = ScrollingActivity.sheetDb.getSheet(Sheet.dbRow);
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.getString(row.getColumnIndexOrThrow(columns[i]));
        }
        row.close();
        ScrollingActivity.sheetDb.closeDatabase();
        return values;
    }

    /** The texts of cells from..to-1, then the sheetData entries of the extra indexes. */
    private static String[] shownCells(Sheet shown, int from, int to, int... data) {
        // For example, from 41, to 48 and one extra index give 7 + 1 = 8 slots, with the cells
        // first and the sheetData entries after them.
        String[] texts = new String[to - from + data.length];
        for (int i = from; i < to; i++) {
            texts[i - from] = ((TextView) shown.cellViews.get(i)).getText().toString();
        }
        for (int i = 0; i < data.length; i++) {
            texts[to - from + i] = shown.sheetData[data[i]];
        }
        return texts;
    }
}
