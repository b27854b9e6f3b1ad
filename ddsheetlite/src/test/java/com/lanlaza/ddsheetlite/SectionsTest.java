/*
 * Tests each section screen reached from the sheet: a tap at a sheet point opens it, values are
 * typed into its fields, and it is closed by a tap outside its boxes, the up arrow or back. Each
 * test then checks the sheet's database row, the sheet's text views and, where a section has them,
 * its dot strings. Section screens place their art in 595 x 767 reference units, so tapRef scales
 * taps to the 850 x 1100 canvas, and drawn waits for the first frame because tap scaling stays at
 * 0 until then. Fields are gathered by walking the view tree, and the order of typed values relies
 * on that order.
 */
package com.lanlaza.ddsheetlite;

import static com.lanlaza.ddsheetlite.UserSteps.backTo;
import static com.lanlaza.ddsheetlite.UserSteps.idle;
import static com.lanlaza.ddsheetlite.UserSteps.next;
import static com.lanlaza.ddsheetlite.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlaza.ddsheetlite.sheet.Armor;
import com.lanlaza.ddsheetlite.sheet.Attacks;
import com.lanlaza.ddsheetlite.sheet.Equipment;
import com.lanlaza.ddsheetlite.sheet.Features;
import com.lanlaza.ddsheetlite.sheet.Languages;
import com.lanlaza.ddsheetlite.sheet.Name;
import com.lanlaza.ddsheetlite.sheet.Personality;
import com.lanlaza.ddsheetlite.sheet.Saving;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.sheet.Skills;
import com.lanlaza.ddsheetlite.sheet.Stats;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SectionsTest {

    /** 595 x 767 section screens on the 850 x 1100 canvas: view pixels of a reference point. */
    private static final float SX = 850f / 595f, SY = 1100f / 767f;

    /** Idles on, as a user waits, while the drawing threads have not done their part yet (busy machine). */
    private static void until(BooleanSupplier done) {
        // At most ten rounds of idling, then it returns anyway; the assertion that follows reports
        // any failure.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) idle();
    }

    /** Waits for the screen's first frame, which lays out its fields and sets the scale of its taps. */
    private static <T extends Activity> T drawn(final T screen) {
        // Sheet is asked directly and the sections through TouchablePainted; as in TreasuresRight,
        // a first scale of 0 means no frame has been drawn yet.
        until(() -> (screen instanceof Sheet ? ((Sheet) screen).getHxHy() : ((TouchablePainted) screen).getHxHy())[0] != 0);
        return screen;
    }

    private static Sheet openSheet() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        idle();
        // Clicking the first row of the list starts the sheet screen.
        shadowOf(list.getListView()).performItemClick(0);
        return drawn(next(list, Sheet.class));
    }

    /** Taps the sheet at a reference point and opens the section it starts. */
    private static <T extends Activity> T open(Sheet sheet, Class<T> section, float x, float y) {
        // Sheet taps are in view pixels and are not scaled, unlike tapRef.
        tap(sheet.findViewById(R.id.surface), x, y);
        return drawn(next(sheet, section));
    }

    /**
     * Depth-first with each view added before its children, so fields come out in layout order.
     */
    private static <V extends View> List<V> views(View v, Class<V> kind, List<V> out) {
        if (kind.isInstance(v)) out.add(kind.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), kind, out);
        return out;
    }

    private static List<EditText> fields(Activity screen) {
        return views(screen.findViewById(android.R.id.content), EditText.class, new ArrayList<EditText>());
    }

    private static SurfaceView surface(Activity screen) {
        // The first SurfaceView in the tree is taken as the drawing surface.
        return views(screen.findViewById(android.R.id.content), SurfaceView.class, new ArrayList<SurfaceView>()).get(0);
    }

    private static void type(List<EditText> fields, String... values) {
        // Values fill fields from index 0; extra fields are left as they are, and more values than
        // fields throws.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    private static SQLiteDatabase database() {
        // Opened by path in read-write mode, apart from the app's adapter and whether that is
        // open.
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ddsheet").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static String[] stored(String... columns) {
        SQLiteDatabase db = database();
        // Reads the row of the sheet that is open now, Sheet.row; moveToFirst assumes that row
        // exists.
        Cursor c = db.query("sheetmain", columns, "_id = ?", new String[]{String.valueOf(Sheet.row)}, null, null, null);
        c.moveToFirst();
        String[] out = new String[columns.length];
        for (int i = 0; i < out.length; i++) out[i] = c.getString(i);
        c.close();
        db.close();
        return out;
    }

    private static String[] shown(Sheet sheet, int from, int to) {
        String[] out = new String[to - from];
        // The end index is exclusive, so shown(sheet, 7, 13) returns six texts.
        for (int i = from; i < to; i++) out[i - from] = sheet.textViews.get(i).getText().toString();
        return out;
    }

    private static String shown(Sheet sheet, int index) {
        return shown(sheet, index, index + 1)[0];
    }

    private static void up(Activity screen) {
        // Same item id as the toolbar's home arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
    }

    /** Taps a 595 x 767 section screen at a reference point. */
    private static void tapRef(Activity screen, float x, float y) {
        // Reference (300, 100) becomes about (428.6, 143.4) view pixels.
        tap(surface(screen), x * SX, y * SY);
    }

    @Test
    public void nameIsSavedByATapOutsideItsBox() {
        Sheet sheet = openSheet();
        Name name = open(sheet, Name.class, 200, 110);
        List<EditText> f = fields(name);
        assertEquals("New", f.get(0).getText().toString());
        type(f, "Elowen");
        // This point lies outside the name box, so the screen closes and saves.
        tapRef(name, 300, 100);
        assertTrue(name.isFinishing());
        assertEquals("Elowen", stored("name")[0]);
        backTo(sheet);
        assertEquals("Elowen", shown(sheet, 0));
    }

    @Test
    public void classInfoIsSavedByUp() {
        Sheet sheet = openSheet();
        com.lanlaza.ddsheetlite.sheet.Class screen = open(sheet, com.lanlaza.ddsheetlite.sheet.Class.class, 580, 100);
        String[] entered = {"Wizard", "Sage", "Ana", "Elf", "Neutral", "300"};
        type(fields(screen), entered);
        up(screen);
        assertTrue(screen.isFinishing());
        assertArrayEquals(entered, stored("class", "background", "player", "race", "alignment", "experience"));
        backTo(sheet);
        // Sheet text views 7 to 12 show the class info in the same order as the columns.
        assertArrayEquals(entered, shown(sheet, 7, 13));
    }

    @Test
    public void abilityScoresAndModifiersAreSavedByBack() {
        Sheet sheet = openSheet();
        Stats screen = open(sheet, Stats.class, 60, 400);
        String[] entered = {"15", "9", "14", "10", "12", "8"};
        type(fields(screen), entered);
        // Modifiers are filled in by drawing, so the test waits for the last one; a score of 9
        // shows -1.
        until(() -> ((TextView) screen.textViews.get(5)).length() > 0);
        assertEquals("-1", ((TextView) screen.textViews.get(1)).getText().toString());
        screen.onBackPressed();
        assertArrayEquals(entered, stored("str", "dex", "con", "int", "wis", "cha"));
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 1, 7));
        until(() -> sheet.textViewsStats.get(5).length() > 0);
        String[] modifiers = new String[6];
        for (int i = 0; i < 6; i++) modifiers[i] = sheet.textViewsStats.get(i).getText().toString();
        // 15 gives 2, 9 gives -1, 14 gives 2, 10 gives 0, 12 gives 1 and 8 gives -1.
        assertArrayEquals(new String[]{"2", "-1", "2", "0", "1", "-1"}, modifiers);
    }

    @Test
    public void abilityScoresStopRedrawingWhenTheSystemDestroysTheScreen() throws InterruptedException {
        Stats screen = open(openSheet(), Stats.class, 60, 400);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The lifecycle is driven by hand; after idling and a one-second wait, a redraw loop still
        // running would have left work queued on the main looper.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
        idle();
        Thread.sleep(1000);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void savingThrowsAndTheirDotsAreSavedByATapOutside() {
        Sheet sheet = openSheet();
        Saving screen = open(sheet, Saving.class, 200, 300);
        String[] entered = {"1", "2", "5", "-1", "3", "0", "4", "6"};
        type(fields(screen), entered);
        // Going by the expected "100001", these two taps set the first and last dots and the third
        // tap, outside, closes the screen.
        tapRef(screen, 209, 370);
        tapRef(screen, 209, 555);
        tapRef(screen, 50, 300);
        assertTrue(screen.isFinishing());
        assertArrayEquals(new String[]{"1", "2", "5", "-1", "3", "0", "4", "6", "100001"}, stored("inspiration",
                "proficiency", "saving_str", "saving_dex", "saving_con", "saving_int", "saving_wis", "saving_cha",
                "saving_points"));
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 13, 21));
        // Index 69 of the sheet data holds the saving throw dot string.
        assertEquals("100001", sheet.sheetData[69]);
    }

    @Test
    public void skillsAndTheirDotsAreSavedByBack() {
        Sheet sheet = openSheet();
        Skills screen = open(sheet, Skills.class, 200, 600);
        String[] entered = new String[18];
        // Values -3 to 14, so each of the 18 fields gets a distinct value.
        for (int i = 0; i < 18; i++) entered[i] = String.valueOf(i - 3);
        type(fields(screen), entered);
        // The top and bottom dot taps set the first and last of the 18 skill dots.
        tapRef(screen, 180, 50);
        tapRef(screen, 180, 694);
        screen.onBackPressed();
        String[] columns = {"acrobatics", "animal", "arcana", "athletics", "deception", "history", "insight",
                "intimidation", "investigation", "medicine", "nature", "perception", "performance", "persuasion",
                "religion", "sleight", "stealth", "survival"};
        assertArrayEquals(entered, stored(columns));
        assertEquals("100000000000000001", stored("skill_points")[0]);
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 21, 39));
        assertEquals("100000000000000001", sheet.sheetData[70]);
    }

    @Test
    public void passiveWisdomAndLanguagesAreSavedByUp() {
        Sheet sheet = openSheet();
        Languages screen = open(sheet, Languages.class, 150, 900);
        String[] entered = {"13", "Common, Elvish"};
        type(fields(screen), entered);
        up(screen);
        assertArrayEquals(entered, stored("passive_wisdom", "languages"));
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 39, 41));
    }

    @Test
    public void combatStatsAndDeathSavesAreSavedByATapOutside() {
        Sheet sheet = openSheet();
        Armor screen = open(sheet, Armor.class, 420, 350);
        String[] entered = {"16", "3", "30 ft", "24", "20", "5", "3d8"};
        type(fields(screen), entered);
        // These taps set dots 1 and 5 of the six death save dots, giving "100010".
        tapRef(screen, 421, 580);
        tapRef(screen, 457, 623);
        tapRef(screen, 30, 300);
        assertTrue(screen.isFinishing());
        assertArrayEquals(entered, stored("armor", "initiative", "speed", "hit_point_max", "current_hit_points",
                "temporary_hit_points", "hit_dice"));
        assertEquals("100010", stored("death_points")[0]);
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 41, 48));
        assertEquals("100010", sheet.sheetData[71]);
    }

    @Test
    public void attacksAreSavedByBack() {
        Sheet sheet = openSheet();
        Attacks screen = open(sheet, Attacks.class, 430, 700);
        String[] entered = {"Sword", "5", "1d8+3", "Bow", "4", "1d6+2", "Dagger", "5", "1d4+3", "Two-handed"};
        type(fields(screen), entered);
        screen.onBackPressed();
        assertArrayEquals(entered, stored("attack_name_1", "attack_bonus_1", "attack_damage_1", "attack_name_2",
                "attack_bonus_2", "attack_damage_2", "attack_name_3", "attack_bonus_3", "attack_damage_3",
                "attack_text"));
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 48, 58));
    }

    @Test
    public void equipmentIsSavedByUp() {
        Sheet sheet = openSheet();
        Equipment screen = open(sheet, Equipment.class, 430, 950);
        String[] entered = {"1", "2", "3", "40", "5", "Rope, torch"};
        type(fields(screen), entered);
        up(screen);
        assertArrayEquals(entered, stored("equipment_1", "equipment_2", "equipment_3", "equipment_4", "equipment_5",
                "equipment_text"));
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 58, 64));
    }

    @Test
    public void personalityIsSavedByATapOutside() {
        Sheet sheet = openSheet();
        Personality screen = open(sheet, Personality.class, 700, 350);
        String[] entered = {"Curious", "Knowledge", "My mentor", "Arrogant"};
        type(fields(screen), entered);
        tapRef(screen, 300, 740);
        assertTrue(screen.isFinishing());
        assertArrayEquals(entered, stored("traits", "ideals", "bonds", "flaws"));
        backTo(sheet);
        assertArrayEquals(entered, shown(sheet, 64, 68));
    }

    @Test
    public void featuresAreSavedByBack() {
        Sheet sheet = openSheet();
        Features screen = open(sheet, Features.class, 700, 800);
        type(fields(screen), "Arcane recovery");
        screen.onBackPressed();
        assertEquals("Arcane recovery", stored("features")[0]);
        backTo(sheet);
        assertEquals("Arcane recovery", shown(sheet, 68));
    }

    @Test
    public void deathSaveDotsComeBackWhenArmorReopensAndASecondTapClearsThem() {
        Sheet sheet = openSheet();
        Armor armor = open(sheet, Armor.class, 420, 350);
        // This point sets the sixth dot; on reopening the same tap clears it again.
        tapRef(armor, 493, 623);
        armor.onBackPressed();
        assertEquals("000001", stored("death_points")[0]);
        backTo(sheet);
        Armor again = open(sheet, Armor.class, 420, 350);
        assertEquals("000001", AuxClass.getPuntitosFromArray(again.getPuntitos()));
        tapRef(again, 493, 623);
        up(again);
        assertEquals("000000", stored("death_points")[0]);
    }

    @Test
    public void sectionsCloseUnlessTheLauncherSetItsFlags() {
        Class<?>[] sections = {Name.class, com.lanlaza.ddsheetlite.sheet.Class.class, Stats.class,
                Saving.class, Skills.class, Languages.class, Armor.class, Attacks.class, Equipment.class,
                Personality.class, Features.class};
        // The static flags are saved and restored in finally, since other tests rely on them.
        boolean launcher = ScrollingActivity.initialized, db = SheetAdapterDB.initialized;
        try {
            // Each pass leaves exactly one flag set, so every section must refuse to start with
            // either one missing.
            for (boolean launcherSet : new boolean[]{false, true}) {
                ScrollingActivity.initialized = launcherSet;
                SheetAdapterDB.initialized = !launcherSet;
                for (Class<?> section : sections) {
                    Activity screen = Robolectric.buildActivity(section.asSubclass(Activity.class)).create().get();
                    assertTrue(section.getSimpleName(), screen.isFinishing());
                }
            }
        } finally {
            ScrollingActivity.initialized = launcher;
            SheetAdapterDB.initialized = db;
        }
    }

    @Test
    public void eachSectionShowsItsOwnColumnsStaysOpenOnTapsInsideAndKeepsThemWhenLeftUnchanged() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        idle();
        SQLiteDatabase db = database();
        Cursor c = db.query("sheetmain", null, null, null, null, null, null);
        String[] columns = c.getColumnNames();
        c.close();
        ContentValues row = new ContentValues();
        // Column 0 is the id and is skipped; column i gets "v" + i, so a field's text shows which
        // column it reads. The dot columns then get valid dot strings instead.
        for (int i = 1; i < columns.length; i++) row.put(columns[i], "v" + i);
        row.put("saving_points", "010000");
        row.put("skill_points", "001000000000000000");
        row.put("death_points", "000100");
        // No where clause, so every row changes; after the first start there is one.
        db.update("sheetmain", row, null, null);
        db.close();
        shadowOf(list.getListView()).performItemClick(0);
        Sheet sheet = drawn(next(list, Sheet.class));
        // Each entry: section class, sheet tap x and y, first and end (exclusive) sheet text view
        // index, and the sheet data index of its dot string or -1.
        Object[][] sections = {{Name.class, 200, 110, 0, 1, -1},
                {com.lanlaza.ddsheetlite.sheet.Class.class, 580, 100, 7, 13, -1}, {Stats.class, 60, 400, 1, 7, -1},
                {Saving.class, 200, 300, 13, 21, 69}, {Skills.class, 200, 600, 21, 39, 70},
                {Languages.class, 150, 900, 39, 41, -1}, {Armor.class, 420, 350, 41, 48, 71},
                {Attacks.class, 430, 700, 48, 58, -1}, {Equipment.class, 430, 950, 58, 64, -1},
                {Personality.class, 700, 350, 64, 68, -1}, {Features.class, 700, 800, 68, 69, -1}};
        for (Object[] section : sections) {
            Activity screen = open(sheet, ((Class<?>) section[0]).asSubclass(Activity.class),
                    (Integer) section[1], (Integer) section[2]);
            String[] expected = new String[(Integer) section[4] - (Integer) section[3]];
            // Text view k matches column k + 1, so Class at 7 to 13 expects v8 to v13.
            for (int i = 0; i < expected.length; i++) expected[i] = "v" + ((Integer) section[3] + i + 1);
            List<EditText> f = fields(screen);
            String[] onScreen = new String[f.size()];
            for (int i = 0; i < onScreen.length; i++) onScreen[i] = f.get(i).getText().toString();
            assertArrayEquals(screen.getClass().getSimpleName(), expected, onScreen);
            if ((Integer) section[5] >= 0)
                assertEquals(row.getAsString(columns[(Integer) section[5] + 1]),
                        AuxClass.getPuntitosFromArray(((TouchablePainted) screen).getPuntitos()));
            // Class and Stats are tapped in view pixels and the rest at a reference point; each
            // point is expected inside a box, so the screen stays open.
            if (screen instanceof com.lanlaza.ddsheetlite.sheet.Class || screen instanceof Stats) tap(surface(screen), 420, 500);
            else tapRef(screen, 300, 380);
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
            // Back saves the unchanged values before the next section opens.
            screen.onBackPressed();
            backTo(sheet);
        }
        String[] names = new String[columns.length - 1];
        String[] expected = new String[names.length];
        for (int i = 0; i < names.length; i++) expected[i] = row.getAsString(names[i] = columns[i + 1]);
        // After every section has saved, each column still holds the value written at the start.
        assertArrayEquals(expected, stored(names));
    }
}
