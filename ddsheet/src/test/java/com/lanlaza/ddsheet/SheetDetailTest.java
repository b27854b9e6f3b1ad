/*
 * Tests the details page reached by swiping on a sheet. It covers the text slots and two images
 * the page reads from the database, the sections each region opens, how those sections save on
 * back, Up or a tap on their surface, the gallery picks for the two images, and the guard that
 * closes detail screens when the list is not running. The Gallery provider answers the picker's
 * result uri with a file path each test chooses, and stored reads values straight from the
 * database file for the row in Sheet.dbRow. openDetail must run before swipeToDetail because it
 * sets the sheet field that swipeToDetail swipes on.
 */
package com.lanlaza.ddsheet;

import static com.lanlaza.ddsheet.UserSteps.backTo;
import static com.lanlaza.ddsheet.UserSteps.next;
import static com.lanlaza.ddsheet.UserSteps.swipe;
import static com.lanlaza.ddsheet.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlaza.ddsheet.inventory.Inventory;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.sheet_detail.Age;
import com.lanlaza.ddsheet.sheet_detail.Allies;
import com.lanlaza.ddsheet.sheet_detail.Backstory;
import com.lanlaza.ddsheet.sheet_detail.FeaturesLeft;
import com.lanlaza.ddsheet.sheet_detail.FeaturesRight;
import com.lanlaza.ddsheet.sheet_detail.Name;
import com.lanlaza.ddsheet.sheet_detail.SheetDetail;
import com.lanlaza.ddsheet.sheet_detail.TreasuresLeft;
import com.lanlaza.ddsheet.sheet_detail.TreasuresRight;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SheetDetailTest {

    /**
     * Holds the PNG and text files each test creates; the rule removes them after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Sheet sheet;

    /** Answers the picker's uri with the file path of the picked image, as the media store does; no row for none. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pick just before a result is delivered and read by query. Because it is static,
         * it keeps the previous value until it is set again.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection and gets one row holding only the path,
            // which fits a one-column projection. A null path leaves it empty, which is the no-row
            // case.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (path != null) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a PNG type; insert, delete and update change nothing.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the first sheet from a newly built list and keeps it in sheet, which swipeToDetail
     * needs.
     */
    private SheetDetail openDetail() {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        shadowOf(list.getListView()).performItemClick(0);
        sheet = next(list, Sheet.class);
        return swipeToDetail();
    }

    private SheetDetail swipeToDetail() {
        swipe(sheet.findViewById(R.id.sheet_surface), 600, 200, 500);
        return next(sheet, SheetDetail.class);
    }

    /**
     * Taps the detail view at a point and returns the section that tap is expected to start.
     */
    private static <T extends Activity> T tapDetail(SheetDetail detail, float x, float y, Class<T> section) {
        tap(detail.findViewById(R.id.detail_view), x, y);
        return next(detail, section);
    }

    private static String shown(SheetDetail detail, int slot) {
        TextView view = (TextView) detail.textViews.get(slot);
        // Also checks that the slot's view sits in wrapper7, so text shown anywhere else fails
        // even when it matches.
        assertEquals(detail.findViewById(R.id.wrapper7), view.getParent());
        return view.getText().toString();
    }

    private static ImageView image(SheetDetail detail, int index) {
        // Child 0 of wrapper7 shows the appearance image and child 1 the symbol, as the tests
        // below set them.
        return (ImageView) ((ViewGroup) detail.findViewById(R.id.wrapper7)).getChildAt(index);
    }

    /**
     * Collects EditTexts from the whole window, depth first, so nested fields are found in layout
     * order; InventoryTest uses it as well.
     */
    static List<EditText> fields(Activity screen) {
        List<EditText> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Requires exactly one field, showing the given starting text, and returns it for typing.
     */
    private static EditText onlyField(Activity screen, String shownText) {
        List<EditText> edits = fields(screen);
        assertEquals(1, edits.size());
        assertEquals(shownText, edits.get(0).getText().toString());
        return edits.get(0);
    }

    /**
     * Reads table.column for the row in Sheet.dbRow straight from the database file, read-only.
     * Table and column go into the SQL text and only the id is bound. A missing row fails at
     * moveToFirst; the cursor is closed by try-with-resources and the database in finally.
     */
    static String stored(String table, String column) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("ddsheet").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE _id = ?",
                new String[]{String.valueOf(Sheet.dbRow)})) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        } finally {
            db.close();
        }
    }

    /**
     * Granting both storage permissions lets the detail page open without asking for them, as
     * pickedImagesAreSavedAndShownAgain checks.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File png(String name) throws IOException {
        File file = folder.newFile(name);
        // Writes a blank 40 x 30 RGB image so the file decodes as a real PNG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void pick(SheetDetail detail, float x, float y, int result, String path) {
        tap(detail.findViewById(R.id.detail_view), x, y);
        IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        // The tap must start a pick for any image type and wait for its result.
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        Gallery.path = path;
        shadowOf(detail).receiveResult(request.intent, result, new Intent().setData(Uri.parse("content://gallery/images/1")));
        backTo(detail);
    }

    @Test
    public void detailsPageShowsTheStoredDetails() throws IOException {
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        String portrait = png("portrait.png").getPath();
        // The rows are written before the sheet is opened, so the detail page finds them when it
        // is created.
        ScrollingActivity.sheetDb.open();
        ScrollingActivity.sheetDb.setPhysicalDetails(1, "117", "5'2", "95", "green", "pale", "silver");
        ScrollingActivity.sheetDb.setAllies(1, "Harpers");
        ScrollingActivity.sheetDb.setAppearance(1, portrait);
        ScrollingActivity.sheetDb.setBackstory(1, "Left Evermeet");
        ScrollingActivity.sheetDb.setFeaturesLeft(1, "Fey ancestry");
        ScrollingActivity.sheetDb.setFeaturesRight(1, "Trance");
        ScrollingActivity.sheetDb.setTreasuresLeft(1, "Moonblade");
        ScrollingActivity.sheetDb.setTreasuresRight(1, "Spellbook");
        ScrollingActivity.sheetDb.closeDatabase();
        shadowOf(list.getListView()).performItemClick(0);
        sheet = next(list, Sheet.class);

        SheetDetail detail = swipeToDetail();

        // One entry per text slot; null marks slots 7 and 9, which this test does not compare.
        String[] expected = {"New", "117", "5'2", "95", "green", "pale", "silver", null, "Harpers", null,
                "Left Evermeet", "Fey ancestry", "Trance", "Moonblade", "Spellbook"};
        for (int slot = 0; slot < expected.length; slot++) {
            if (expected[slot] != null) {
                assertEquals(expected[slot], shown(detail, slot));
            }
        }
        assertNotNull(image(detail, 0).getDrawable());
        // Only the appearance was set, so the symbol image stays empty.
        assertNull(image(detail, 1).getDrawable());
    }

    @Test
    public void detailNameIsSavedAndShown() {
        SheetDetail detail = openDetail();
        Name name = tapDetail(detail, 200, 90, Name.class);
        onlyField(name, "New").setText("Mialee");
        name.onBackPressed();
        assertTrue(name.isFinishing());
        backTo(detail);
        // The detail Name section writes the same name column of sheetmain that the sheet's own
        // Name section uses.
        assertEquals("Mialee", stored("sheetmain", "name"));
        assertEquals("Mialee", shown(detail, 0));
    }

    @Test
    public void physicalDetailsAreSavedAndShown() {
        SheetDetail detail = openDetail();
        Age age = tapDetail(detail, 500, 100, Age.class);
        List<EditText> edits = fields(age);
        String[] entered = {"117", "5'2", "95", "green", "pale", "silver"};
        assertEquals(entered.length, edits.size());
        for (int i = 0; i < entered.length; i++) {
            edits.get(i).setText(entered[i]);
        }
        shadowOf(age).clickMenuItem(android.R.id.home);
        assertTrue(age.isFinishing());
        backTo(detail);
        String[] columns = {"age", "height", "weight", "eyes", "skin", "hair"};
        for (int i = 0; i < columns.length; i++) {
            assertEquals(entered[i], stored("sheetdetail", columns[i]));
            // The six physical details fill slots 1 to 6, after the name in slot 0.
            assertEquals(entered[i], shown(detail, i + 1));
        }
    }

    @Test
    public void alliesAreSavedAndShown() {
        SheetDetail detail = openDetail();
        Allies allies = tapDetail(detail, 400, 300, Allies.class);
        onlyField(allies, "").setText("Harpers");
        // A tap at (10, 10) on the section's surface closes the section and saves it.
        tap(allies.findViewById(R.id.mSurfaceView), 10, 10);
        assertTrue(allies.isFinishing());
        backTo(detail);
        assertEquals("Harpers", stored("sheetdetail", "allies"));
        assertEquals("Harpers", shown(detail, 8));
    }

    @Test
    public void backstoryIsSavedAndShown() {
        SheetDetail detail = openDetail();
        Backstory backstory = tapDetail(detail, 150, 800, Backstory.class);
        onlyField(backstory, "").setText("Left Evermeet");
        backstory.onBackPressed();
        assertTrue(backstory.isFinishing());
        backTo(detail);
        assertEquals("Left Evermeet", stored("sheetdetail", "backstory"));
        assertEquals("Left Evermeet", shown(detail, 10));
    }

    @Test
    public void featuresLeftAndRightAreSavedAndShown() {
        SheetDetail detail = openDetail();
        FeaturesLeft left = tapDetail(detail, 400, 650, FeaturesLeft.class);
        onlyField(left, "").setText("Fey ancestry");
        tap(left.findViewById(R.id.mSurfaceView), 10, 10);
        assertTrue(left.isFinishing());
        backTo(detail);
        FeaturesRight right = tapDetail(detail, 700, 650, FeaturesRight.class);
        onlyField(right, "").setText("Trance");
        shadowOf(right).clickMenuItem(android.R.id.home);
        assertTrue(right.isFinishing());
        backTo(detail);
        assertEquals("Fey ancestry", stored("sheetdetail", "features_left"));
        assertEquals("Trance", stored("sheetdetail", "features_right"));
        assertEquals("Fey ancestry", shown(detail, 11));
        assertEquals("Trance", shown(detail, 12));
    }

    @Test
    public void treasuresLeftAndRightAreSavedAndShown() {
        SheetDetail detail = openDetail();
        TreasuresLeft left = tapDetail(detail, 400, 900, TreasuresLeft.class);
        onlyField(left, "").setText("Moonblade");
        left.onBackPressed();
        assertTrue(left.isFinishing());
        backTo(detail);
        TreasuresRight right = tapDetail(detail, 700, 900, TreasuresRight.class);
        onlyField(right, "").setText("Spellbook");
        tap(right.findViewById(R.id.SurFace_View), 400, 20);
        assertTrue(right.isFinishing());
        backTo(detail);
        assertEquals("Moonblade", stored("sheetdetail", "treasures_left"));
        assertEquals("Spellbook", stored("sheetdetail", "treasures_right"));
        assertEquals("Moonblade", shown(detail, 13));
        assertEquals("Spellbook", shown(detail, 14));
    }

    @Test
    public void pickedImagesAreSavedAndShownAgain() throws IOException {
        grantStorage();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        String portrait = png("portrait.png").getPath();
        String symbol = png("symbol.png").getPath();
        SheetDetail detail = openDetail();
        // With storage already granted, opening the page requests no permission.
        assertNull(shadowOf(detail).getLastRequestedPermission());

        pick(detail, 150, 300, Activity.RESULT_OK, portrait);
        // Taps at x 150 and x 650 on the same row are expected to pick the appearance and the
        // symbol images.
        pick(detail, 650, 300, Activity.RESULT_OK, symbol);
        assertEquals(portrait, stored("sheetdetail", "appearance"));
        assertEquals(symbol, stored("sheetdetail", "symbol"));

        // Leaving and swiping back builds a new detail page, which must load both images from the
        // stored paths.
        detail.onBackPressed();
        backTo(sheet);
        SheetDetail again = swipeToDetail();
        assertNotNull(image(again, 0).getDrawable());
        assertNotNull(image(again, 1).getDrawable());
    }

    @Test
    public void asksForStorageAndStoresNoCancelledOrUnreadablePick() throws IOException {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Makes Robolectric's BitmapFactory return null for data that is not an image, so the text
        // file fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notAnImage = folder.newFile("notes.txt");
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        SheetDetail detail = openDetail();
        // Without a grant, opening the page requests only READ_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);

        pick(detail, 150, 300, Activity.RESULT_CANCELED, png("portrait.png").getPath());
        // A cancelled pick is ignored and shows no message.
        assertNull(ShadowToast.getLatestToast());
        pick(detail, 650, 300, Activity.RESULT_OK, notAnImage.getPath());
        assertEquals("Unable to open image", ShadowToast.getTextOfLatestToast());
        // A null path leaves the provider's cursor empty, which is expected to show a second
        // toast. None of the three picks may change the stored paths or the images.
        pick(detail, 150, 300, Activity.RESULT_OK, null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", stored("sheetdetail", "appearance"));
        assertEquals("", stored("sheetdetail", "symbol"));
        assertNull(image(detail, 0).getDrawable());
        assertNull(image(detail, 1).getDrawable());
    }

    @Test
    public void tapsInsideASectionKeepItOpenAndTapsOnNoRegionOpenNothing() {
        grantStorage();
        SheetDetail detail = openDetail();
        // The point (320, 20) lies in no region, so no screen starts.
        tap(detail.findViewById(R.id.detail_view), 320, 20);
        assertNull(shadowOf(detail).getNextStartedActivity());
        Age age = tapDetail(detail, 500, 100, Age.class);
        fields(age).get(0).setText("117");
        // A tap inside the Age section neither closes it nor saves the typed age.
        tap(age.findViewById(R.id.mSurfaceView), 100, 480);
        assertFalse(age.isFinishing());
        assertEquals("", stored("sheetdetail", "age"));
    }

    @Test
    public void detailScreensCloseWhenTheListIsNotRunning() {
        openDetail();
        // Cleared after the list has started. Each screen is then built without an intent and must
        // finish during onCreate.
        ScrollingActivity.running = false;
        Class<?>[] screens = {SheetDetail.class, Name.class, Age.class, Allies.class, Backstory.class,
                FeaturesLeft.class, FeaturesRight.class, TreasuresLeft.class, TreasuresRight.class, Inventory.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).create().get();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
