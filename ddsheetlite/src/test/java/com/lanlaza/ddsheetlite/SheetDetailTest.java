/*
 * Robolectric tests that walk from the list screen into a sheet and on to its detail screen, then
 * check what the detail screen shows, opens and stores. startList sets up ScrollingActivity with
 * storage permissions granted, and openDetails clicks the first row, builds the Sheet it started,
 * swipes left across that sheet's surface and builds the SheetDetail the sheet then started. Tests
 * seed or read row 1 through the static ScrollingActivity.db, opening it with abrir and closing it
 * with cerrar around each batch of calls. Picked images come from the Gallery provider, which
 * answers with paths of PNG files that image writes.
 */
package com.lanlaza.ddsheetlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlaza.ddsheetlite.inventory.Inventory;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.sheet_detail.Allies;
import com.lanlaza.ddsheetlite.sheet_detail.SheetDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class SheetDetailTest {

    /**
     * Tag that each tapped text region's dialog is looked up under; the first test fails if no
     * fragment with this tag exists after a tap.
     */
    private static final String TAG = "GetFullVersionDialogFragment";

    /** Answers a picked image's content uri with the path of the file named by its last segment; no row for "gone". */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered, so a reader of that column gets a file path: for
            // ".../media/7" the row holds image("7"), the path of files/7.png.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
            // A "gone" uri yields an empty cursor, which the second test uses for a pick that
            // fails.
            if (!uri.getLastPathSegment().equals("gone")) cursor.addRow(new Object[] {image(uri.getLastPathSegment())});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update change nothing; the tests need only query.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes a blank 40 x 50 PNG into the app's files directory and returns its path, so a test
     * can compare a stored path with image(name); a write failure becomes an AssertionError.
     */
    static String image(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        // The file is written only when absent, so later calls with the same name return the same
        // path without rewriting it.
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return file.getPath();
    }

    static ScrollingActivity startList() {
        // Permissions are granted before the activity is built, because setup runs it through
        // create, start and resume in one go.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScrollingActivity list = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        UserSteps.idle();
        return list;
    }

    static SheetDetail openDetails(ScrollingActivity list) {
        // Row 0 on screen is database row 1, the row the tests seed and read.
        shadowOf(list.getListView()).performItemClick(0);
        Sheet sheet = UserSteps.next(list, Sheet.class);
        // A leftward drag of 400 pixels (x 600 to 200 at y 500); next then throws unless the sheet
        // started SheetDetail.
        UserSteps.swipe(sheet.findViewById(R.id.surface), 600, 200, 500);
        return UserSteps.next(sheet, SheetDetail.class);
    }

    /**
     * Collects only direct ImageView children of detail_layout, in child order; the tests treat
     * index 0 as the appearance image and index 1 as the symbol.
     */
    private static List<ImageView> images(SheetDetail detail) {
        ViewGroup layout = detail.findViewById(R.id.detail_layout);
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ImageView) images.add((ImageView) child);
        }
        return images;
    }

    private static String text(SheetDetail detail, int index) {
        return ((TextView) detail.textViews.get(index)).getText().toString();
    }

    private static void assertShowsImage(ImageView view, int width, int height) {
        // Throws ClassCastException if the view holds anything other than a BitmapDrawable; sizes
        // must match exactly.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void swipeOnSheetOpensDetailsWithStoredValuesAndTextRegionsAreGated() {
        ScrollingActivity list = startList();
        // The database is opened only for the seeding calls and closed before any screen opens.
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarSheetName(1, "Aria");
        ScrollingActivity.db.actualizarDetailAge(1, "30", "170", "60", "green", "pale", "red");
        ScrollingActivity.db.actualizarDetailAllies(1, "the guild");
        ScrollingActivity.db.actualizarDetailBackstory(1, "born at sea");
        ScrollingActivity.db.actualizarDetailTreasuresRight(1, "a ruby");
        // Appearance and symbol are stored as file paths, here those of face.png and crest.png.
        ScrollingActivity.db.actualizarDetailAppearance(1, image("face"));
        ScrollingActivity.db.actualizarDetailSymbol(1, image("crest"));
        ScrollingActivity.db.cerrar();

        SheetDetail detail = openDetails(list);

        // Indices follow detail.textViews: 0 is the name, 1 to 6 are the six values of
        // actualizarDetailAge in order (so 6 is "red"), 8 allies, 10 backstory, 14 right
        // treasures.
        assertEquals("Aria", text(detail, 0));
        assertEquals("30", text(detail, 1));
        assertEquals("red", text(detail, 6));
        assertEquals("the guild", text(detail, 8));
        assertEquals("born at sea", text(detail, 10));
        assertEquals("a ruby", text(detail, 14));
        // The stored files are 40 x 50, yet the views show 236 x 316 and 231 x 260, so the shown
        // size is set by the screen, not by the file.
        assertShowsImage(images(detail).get(0), 236, 316);
        assertShowsImage(images(detail).get(1), 231, 260);

        View surface = detail.findViewById(R.id.detailsurface);
        // Points in the 850 x 1100 canvas pixels; each must open the tagged dialog.
        int[][] textRegions = {{200, 90}, {580, 100}, {430, 340}, {160, 800}, {430, 670}, {680, 670}, {430, 950}, {680, 950}};
        for (int[] at : textRegions) {
            UserSteps.tap(surface, at[0], at[1]);
            // Pending fragment transactions are run so the dialog can be found right after the
            // tap; after the dismiss they are run again so the next lookup cannot find this
            // dialog.
            detail.getFragmentManager().executePendingTransactions();
            DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag(TAG);
            assertNotNull("no dialog at " + at[0] + "," + at[1], dialog);
            dialog.dismiss();
            detail.getFragmentManager().executePendingTransactions();
        }
        // None of the eight taps may start another activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void pickedAppearanceAndSymbolAreStoredAndShown() {
        Robolectric.setupContentProvider(Gallery.class, "media");
        SheetDetail detail = openDetails(startList());
        View surface = detail.findViewById(R.id.detailsurface);

        // A tap at (150, 300) picks the appearance and one at (670, 330) the symbol, as the stored
        // columns checked below show.
        UserSteps.tap(surface, 150, 300);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        UserSteps.tap(surface, 670, 330);
        pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // Stops Robolectric from returning a bitmap for undecodable data, so the "gone" pick fails
        // and shows the toast.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        UserSteps.tap(surface, 150, 300);
        pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/gone")));
        assertEquals("Unable to open image", ShadowToast.getTextOfLatestToast());

        ScrollingActivity.db.abrir();
        Cursor stored = ScrollingActivity.db.obtenerDetail(1);
        // The failed pick left the appearance stored from picture 7.
        assertEquals(image("7"), stored.getString(stored.getColumnIndex("appearance")));
        assertEquals(image("8"), stored.getString(stored.getColumnIndex("symbol")));
        ScrollingActivity.db.cerrar();
        assertShowsImage(images(detail).get(0), 236, 316);
        assertShowsImage(images(detail).get(1), 231, 260);
    }

    /** One touch event: finger ids[i] stands at (x[i], 500). */
    private static MotionEvent touch(int action, int[] ids, float... x) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = ids[i];
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = x[i];
            places[i].y = 500;
        }
        return MotionEvent.obtain(0, 0, action, ids.length, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void whenTheFirstOfTwoFingersLiftsTheOtherCarriesTheSwipe() {
        SheetDetail detail = openDetails(startList());
        View surface = detail.findViewById(R.id.detailsurface);
        int[] both = {0, 1}, second = {1};
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] {0}, 400));
        // Finger id 1 goes down at x 600; the pointer index 1 is packed into the action bits.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, both, 400, 600));
        // ACTION_POINTER_UP with no index bits lifts pointer index 0, the first finger.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, both, 400, 600));
        // Only id 1 remains, now at index 0, moving from 600 to 520; next fails unless this starts
        // Inventory.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, second, 520));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, second, 520));
        UserSteps.idle();
        UserSteps.next(detail, Inventory.class);
    }

    @Test
    public void alliesTypedBeforeARotationAreSaved() {
        startList();
        // Allies is built on its own, with the earlier text in the DATA extra.
        ActivityController<Allies> controller = Robolectric.buildActivity(Allies.class,
                new Intent().putExtra("DATA", "the guild")).setup();
        UserSteps.idle();
        notes(controller.get()).setText("the crown");
        // Recreation destroys the screen and builds a new one, so the typed text must come back
        // from saved state, not from the DATA extra.
        controller.recreate();
        UserSteps.idle();
        assertEquals("the crown", notes(controller.get()).getText().toString());
        // Leaving with back must write the text into row 1's allies column, which is read back
        // below.
        controller.get().onBackPressed();
        ScrollingActivity.db.abrir();
        Cursor stored = ScrollingActivity.db.obtenerDetail(1);
        assertEquals("the crown", stored.getString(stored.getColumnIndex("allies")));
        ScrollingActivity.db.cerrar();
    }

    /**
     * Returns the first EditText that is a direct child of R.id.lay, or fails the test.
     */
    private static EditText notes(Allies allies) {
        ViewGroup layout = allies.findViewById(R.id.lay);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) return (EditText) layout.getChildAt(i);
        }
        throw new AssertionError("no notes field");
    }
}
