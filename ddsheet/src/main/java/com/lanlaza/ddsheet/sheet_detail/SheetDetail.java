/*
 * Shows one character's detail sheet as a drawing on a surface view, with text and image views
 * laid over it at fixed spots on an 850 by 1100 design grid. onResume reads the current row
 * (Sheet.dbRow) into sheetValues and copies those values into the text views by position. It then
 * starts a refresh thread that calls drawLayout and decodes the portrait and emblem from the file
 * paths at indices 7 and 9. The first drawLayout that gets a canvas measures the surface, derives
 * scaleX and scaleY, and adds every overlay view once. handleTouch maps a tap into design
 * coordinates and either opens an editor activity for that area with its values or launches an
 * image picker, whose result onActivityResult shows and saves.
 */
package com.lanlaza.ddsheet.sheet_detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlaza.ddsheet.R;
import com.lanlaza.ddsheet.ScrollingActivity;
import com.lanlaza.ddsheet.inventory.Inventory;
import com.lanlaza.ddsheet.sheet.Sheet;
import com.lanlaza.ddsheet.util.IconBitmaps;
import com.lanlaza.ddsheet.util.SheetDatabase;

import java.util.ArrayList;
import java.util.Arrays;

public class SheetDetail extends AppCompatActivity{

    /**
     * Surface the sheet is drawn on; onCreate registers this activity with it as its
     * swipeListener.
     */
    private MSurfaceDetail surfaceView;
    /**
     * Hidden in onResume and made visible each time a tap opens an editor screen.
     */
    private LinearLayout menuLayout;
    /**
     * RelativeLayout that receives the overlay views, placed by margins in screen pixels.
     */
    private RelativeLayout canvasLayout;
    /**
     * Surface size in pixels; both stay zero until the first locked canvas, and that zero test is
     * what makes drawLayout's layout step run only once.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Set true in onResume just before the refresh thread starts; cleared after drawLayout posts a
     * frame and in onPause, onStop and onDestroy.
     */
    boolean drawPending = true;
    /**
     * Design units per screen pixel (850 across, 1100 down); a screen coordinate times the scale
     * lands on the design grid, and a design length divided by it gives pixels. Both are zero
     * before the first draw.
     */
    private double scaleY = 0d, scaleX;
    /**
     * Blocks openInventory from starting another inventory screen until onResume, back or home
     * clears it.
     */
    private boolean returningFromSubScreen = false;
    private ImageView portraitImage = null, emblemImage = null;

    private TextView nameView, ageView, heightView, weightView, eyesView, skinView, hairView,
                     appearanceView, alliesView, symbolView, backstoryView, featuresLeftView, featuresRightView, treasuresLeftView, treasuresRightView;
    /**
     * One string per detail column, in the same index order as textViews: index 0 comes from
     * getName and 1 onward from getSheetDetail, while 7 and 9 hold the portrait and emblem file
     * paths.
     */
    private String[] sheetValues = null;
    /**
     * Fifteen text views in a fixed order; loadSheetData and drawLayout address them by position,
     * so the add order in initTextViews defines each view's data index.
     */
    public ArrayList textViews = new ArrayList();

    /**
     * Reused for each overlay view that drawLayout adds.
     */
    RelativeLayout.LayoutParams layoutParams;

    private static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * Asks for read access to external storage, with request code 1, only when it is not already
     * granted; the portrait and emblem are decoded from file paths on that storage.
     */
    public static void requestStoragePermission(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if(permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * Builds the text views with a shared serif font from the assets, dark blue text, no padding
     * and horizontal centering; their sizes and positions are set later in drawLayout, once the
     * scale is known.
     */
    private void initTextViews(Context context) {
        //Initialize TextViews
        nameView = new TextView(context);
        ageView = new TextView(context);
        heightView = new TextView(context);
        weightView = new TextView(context);
        eyesView = new TextView(context);
        skinView = new TextView(context);
        hairView = new TextView(context);
        appearanceView = new TextView(context);
        alliesView = new TextView(context);
        symbolView = new TextView(context);
        backstoryView = new TextView(context);
        featuresLeftView = new TextView(context);
        featuresRightView = new TextView(context);
        treasuresLeftView = new TextView(context);
        treasuresRightView = new TextView(context);

        // This order fixes the indices: 0 name, 1 to 6 age through hair, 7 appearance, 8 allies, 9
        // symbol, 10 backstory, 11 and 12 features, 13 and 14 treasures.
        textViews.add(nameView);
        textViews.add(ageView);
        textViews.add(heightView);
        textViews.add(weightView);
        textViews.add(eyesView);
        textViews.add(skinView);
        textViews.add(hairView);
        textViews.add(appearanceView);
        textViews.add(alliesView);
        textViews.add(symbolView);
        textViews.add(backstoryView);
        textViews.add(featuresLeftView);
        textViews.add(featuresRightView);
        textViews.add(treasuresLeftView);
        textViews.add(treasuresRightView);

        int darkBlue = getResources().getColor(R.color.darkBlue);
        Typeface type = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

        for(TextView text: (ArrayList<TextView>) textViews) {
            text.setTypeface(type);
            text.setTextColor(darkBlue);
            text.setPadding(0, 0, 0, 0);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * A new thread is created on each call, and onResume calls this on every resume.
     */
    private void startDrawThread() {
        SheetDetailRefreshThread refreshThread = new SheetDetailRefreshThread(this);
        refreshThread.start();
    }

    /**
     * Opens the shared database, fills sheetValues from two queries on the current row, pushes the
     * values into the text views, and closes the database only after both cursors are done.
     */
    private void loadSheetData() {
        ScrollingActivity.sheetDb.open();
        int idx = 0;
        Cursor c = ScrollingActivity.sheetDb.getName(Sheet.dbRow);
        if(c.moveToFirst()) {

            do {
                // idx never advances here, so only index 0 is filled; with several rows, each one
                // overwrites it and the last row's value is kept.
                sheetValues[idx] = c.getString(0);
            }
            while (c.moveToNext());
        }
        c.close();

        Cursor cc = ScrollingActivity.sheetDb.getSheetDetail(Sheet.dbRow);
        if(cc.moveToFirst()) {
            do {
                // Copies cursor columns 1 through sheetDetailColumnCount-1 into the same indices;
                // column 0 of this cursor is not read, so index 0 keeps the name from the first
                // query.
                for(int i = 0; i < SheetDatabase.sheetDetailColumnCount-1; i++) {
                    sheetValues[i+1] = cc.getString(i+1);
                }
                //Update textViews
                idx = 0;
                // Sets each text view to the value at its own position, so view i shows
                // sheetValues[i].
                for(TextView textView: (ArrayList<TextView>) textViews) {
                    String sheetValue = sheetValues[idx];
                    textView.setText(sheetValue);
                    idx++;
                }
            }
            while (cc.moveToNext());
        }
        cc.close();
        ScrollingActivity.sheetDb.closeDatabase();
    }

    /**
     * Decodes the portrait (index 7) and emblem (index 9) files when their paths are non-empty and
     * scales them to the same fixed sizes that onActivityResult uses.
     */
    private void loadImages() {
        // A file that cannot be decoded yields a null bitmap and createScaledBitmap throws;
        // because both images share one try, a portrait failure also skips the emblem.
        try {
            if(!sheetValues[7].equals("")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap image = BitmapFactory.decodeFile(sheetValues[7], options);
                Bitmap scaled = Bitmap.createScaledBitmap(image, 236, 316, false);
                portraitImage.setImageBitmap(scaled);
            }
            if(!sheetValues[9].equals("")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap image = BitmapFactory.decodeFile(sheetValues[9], options);
                Bitmap scaled = Bitmap.createScaledBitmap(image, 231, 260, false);
                emblemImage.setImageBitmap(scaled);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes with the exit animation; onBackPressed and the home item use the same pair.
     */
    public void closeSheet() {
        finish();
        overridePendingTransition(R.anim.aniamtion_direction3, R.anim.aniamtion_direction4);
    }

    /*
    * Touch Listener
    * */
    public void handleTouch(float tx, float ty) {
        //Transform touch coordinates
        float x = (float)(tx * this.scaleX);
        // Worked example: on a 1080 by 1400 surface, scaleX = 850/1080 and scaleY = 1100/1400, so
        // a tap at (540, 700) maps to (425, 550), which lies in the Features_Left rectangle. The
        // rectangles below do not overlap and use strict bounds, so one tap opens at most one
        // screen, and taps on edges or in gaps do nothing.
        float y = (float)(ty * this.scaleY);

        //Check if touch is within character name area
        if(x > 45 && y > 30 && x < 362 && y < 156) {
            Intent intent;
            intent = new Intent(this, Name.class);
            // The name editor receives only the name value.
            intent.putExtra("NAME", sheetValues[0]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction1, 0);
            // Shown while the editor screen covers this one; onResume hides it again on return.
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within portrait area
        if(x > 37 && y > 171 && x < 280 && y < 505) {
            // Request code 20 tells onActivityResult that the picked image is the portrait.
            pickImage(20);
        }
        //Check if touch is within backstory area
        if(x > 41 && y > 530 && x < 285 && y < 1063) {
            Intent intent;
            intent = new Intent(this, Backstory.class);
            // Backstory text is index 10.
            intent.putExtra("DATA", sheetValues[10]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction8, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within person area
        if(x > 363 && y > 61 && x < 797 && y < 146) {
            Intent intent;
            // The editor receives indices 1 through 6 (age, height, weight, eyes, skin and hair)
            // as a six-element array, because the end index 7 is exclusive.
            intent = new Intent(this, Age.class);
            //Create an array of provided data
            String[] data = Arrays.copyOfRange(sheetValues, 1, 7);
            //Pass data
            intent.putExtra("DATA", data);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction5, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within allies area
        if(x > 298 && y > 177 && x < 560 && y < 505) {
            Intent intent;
            // The allies text, index 8, is passed as one string.
            intent = new Intent(this, Allies.class);
            //Pass data
            intent.putExtra("DATA", sheetValues[8]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction2, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within emblem area
        if(x > 562 && y > 203 && x < 790 && y < 460) {
            // Request code 21 tells onActivityResult that the picked image is the emblem.
            pickImage(21);
        }
        //Check if touch is within Features_Left area
        if(x > 303 && y > 523 && x < 554 && y < 817) {
            Intent intent;
            intent = new Intent(this, FeaturesLeft.class);
            // Index 11; the Features_Right, Treasures_Left and Treasures_Right branches below pass
            // 12, 13 and 14 the same way.
            intent.putExtra("DATA", sheetValues[11]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction6, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within Features_Right area
        if(x > 556 && y > 523 && x < 809 && y < 817) {
            Intent intent;
            intent = new Intent(this, FeaturesRight.class);
            intent.putExtra("DATA", sheetValues[12]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction7, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within Treasures_Left area
        if(x > 303 && y > 834 && x < 550 && y < 1060) {
            Intent intent;
            intent = new Intent(this, TreasuresLeft.class);
            intent.putExtra("DATA", sheetValues[13]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction6_1, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
        //Check if touch is within Treasures_Right area
        if(x > 555 && y > 834 && x < 815 && y < 1060) {
            Intent intent;
            intent = new Intent(this, TreasuresRight.class);
            intent.putExtra("DATA", sheetValues[14]);
            startActivity(intent);
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction7_1, 0);
            menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Open file browser.
     * */
    public void pickImage(int request) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        Uri path = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
        pickIntent.setDataAndType(path, "image/*");
        startActivityForResult(pickIntent, request);
    }

    /*
     * Open Inventory.
     * */
    public void openInventory() {
        // A second call before the flag is reset starts nothing.
        if(!returningFromSubScreen) {
            Intent intent;
            intent = new Intent(this, Inventory.class);
            startActivity(intent);

            returningFromSubScreen = true;
            //Add override animation
            overridePendingTransition(R.anim.aniamtion_direction5_1, R.anim.aniamtion_direction5_2);
        }
    }

    @SuppressLint("WrongCall")
    public void drawLayout() {
        Log.e("SheetDetail","draw");
        SurfaceHolder holder = surfaceView.getHolder();
        try {
            // lockCanvas gives null while the surface is not ready; then nothing is drawn and
            // drawPending stays true.
            Canvas canvas = holder.lockCanvas(null);
            if(canvas != null) {
                // Runs on the first canvas only; the overlay views stay attached across resumes.
                // Adding the same view again would throw, because it already has a parent.
                if(screenHeight == 0 && screenWidth == 0) {
                    screenHeight = canvas.getHeight();
                    screenWidth = canvas.getWidth();

                    // Example: a 1080 by 1400 surface gives scaleX = 0.7905... and scaleY =
                    // 0.7857....
                    scaleX = (float)850/screenWidth;
                    scaleY = (float)1100/screenHeight;

                    //Portrait
                    layoutParams = new RelativeLayout.LayoutParams((int)((double)236/scaleX), (int)((double)316/scaleY));
                    // Each overlay is a design rectangle divided by the scale: on the 1080 by 1400
                    // surface, the portrait's 236 by 316 at (46, 174) becomes 299 by 402 pixels at
                    // (58, 221).
                    layoutParams.leftMargin = (int)((double)46/scaleX);
                    layoutParams.topMargin = (int)((double)174/scaleY);
                    canvasLayout.addView(this.portraitImage, layoutParams);
                    //emblem
                    layoutParams = new RelativeLayout.LayoutParams((int)((double)231/scaleX), (int)((double)260/scaleY));
                    layoutParams.leftMargin = (int)((double)577/scaleX);
                    layoutParams.topMargin = (int)((double)202/scaleY);
                    canvasLayout.addView(this.emblemImage, layoutParams);
                    //Character name
                    layoutParams = new RelativeLayout.LayoutParams((int)((double)218/scaleX), (int)((double)67/scaleY));
                    layoutParams.leftMargin = (int)((double)95/scaleX);
                    layoutParams.topMargin = (int)((double)55/scaleY);
                    ((TextView)textViews.get(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)27/scaleY));
                    ((TextView)textViews.get(0)).setGravity(Gravity.CENTER);
                    canvasLayout.addView(((TextView)textViews.get(0)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)122/scaleX), (int)((double)29/scaleY));
                    // Indices 1 to 6 form two rows of three fields, at design y 57 and 95 and x
                    // 365, 505 and 641, with 19-unit text.
                    layoutParams.leftMargin = (int)((double)365/scaleX);
                    layoutParams.topMargin = (int)((double)57/scaleY);
                    ((TextView)textViews.get(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)19/scaleY));
                    canvasLayout.addView(((TextView)textViews.get(1)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)122/scaleX), (int)((double)29/scaleY));
                    layoutParams.leftMargin = (int)((double)505/scaleX);
                    layoutParams.topMargin = (int)((double)57/scaleY);
                    ((TextView)textViews.get(2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)19/scaleY));
                    canvasLayout.addView(((TextView)textViews.get(2)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)127/scaleX), (int)((double)29/scaleY));
                    layoutParams.leftMargin = (int)((double)641/scaleX);
                    layoutParams.topMargin = (int)((double)57/scaleY);
                    ((TextView)textViews.get(3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)19/scaleY));
                    canvasLayout.addView(((TextView)textViews.get(3)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)122/scaleX), (int)((double)29/scaleY));
                    layoutParams.leftMargin = (int)((double)365/scaleX);
                    layoutParams.topMargin = (int)((double)95/scaleY);
                    ((TextView)textViews.get(4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)19/scaleY));
                    canvasLayout.addView(((TextView)textViews.get(4)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)122/scaleX), (int)((double)29/scaleY));
                    layoutParams.leftMargin = (int)((double)505/scaleX);
                    layoutParams.topMargin = (int)((double)95/scaleY);
                    ((TextView)textViews.get(5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)19/scaleY));
                    canvasLayout.addView(((TextView)textViews.get(5)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)127/scaleX), (int)((double)29/scaleY));
                    layoutParams.leftMargin = (int)((double)641/scaleX);
                    layoutParams.topMargin = (int)((double)95/scaleY);
                    ((TextView)textViews.get(6)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)19/scaleY));
                    canvasLayout.addView(((TextView)textViews.get(6)), layoutParams);

                    //Allies
                    layoutParams = new RelativeLayout.LayoutParams((int)((double)196/scaleX), (int)((double)231/scaleY));
                    // Indices 7 and 9 are never added as text, because those values are image
                    // paths shown by the ImageViews. Allies, backstory, features and treasures (8,
                    // 10 to 14) use 13-unit text with top-left gravity for multi-line content.
                    layoutParams.leftMargin = (int)((double)327/scaleX);
                    layoutParams.topMargin = (int)((double)226/scaleY);
                    ((TextView)textViews.get(8)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13/scaleY));
                    ((TextView)textViews.get(8)).setGravity(Gravity.TOP|Gravity.LEFT);
                    canvasLayout.addView(((TextView)textViews.get(8)), layoutParams);
                    //Backstory
                    layoutParams = new RelativeLayout.LayoutParams((int)((double)228/scaleX), (int)((double)521/scaleY));
                    layoutParams.leftMargin = (int)((double)49/scaleX);
                    layoutParams.topMargin = (int)((double)536/scaleY);
                    ((TextView)textViews.get(10)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13/scaleY));
                    ((TextView)textViews.get(10)).setGravity(Gravity.TOP|Gravity.LEFT);
                    canvasLayout.addView(((TextView)textViews.get(10)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)193/scaleX), (int)((double)215/scaleY));
                    layoutParams.leftMargin = (int)((double)329/scaleX);
                    layoutParams.topMargin = (int)((double)562/scaleY);
                    ((TextView)textViews.get(11)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13/scaleY));
                    ((TextView)textViews.get(11)).setGravity(Gravity.TOP|Gravity.LEFT);
                    canvasLayout.addView(((TextView)textViews.get(11)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)191/scaleX), (int)((double)215/scaleY));
                    layoutParams.leftMargin = (int)((double)596/scaleX);
                    layoutParams.topMargin = (int)((double)562/scaleY);
                    ((TextView)textViews.get(12)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13/scaleY));
                    ((TextView)textViews.get(12)).setGravity(Gravity.TOP|Gravity.LEFT);
                    canvasLayout.addView(((TextView)textViews.get(12)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)192/scaleX), (int)((double)168/scaleY));
                    layoutParams.leftMargin = (int)((double)327/scaleX);
                    layoutParams.topMargin = (int)((double)868/scaleY);
                    ((TextView)textViews.get(13)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13/scaleY));
                    ((TextView)textViews.get(13)).setGravity(Gravity.TOP|Gravity.LEFT);
                    canvasLayout.addView(((TextView)textViews.get(13)), layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams((int)((double)192/scaleX), (int)((double)168/scaleY));
                    layoutParams.leftMargin = (int)((double)594/scaleX);
                    layoutParams.topMargin = (int)((double)868/scaleY);
                    ((TextView)textViews.get(14)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((double)13/scaleY));
                    ((TextView)textViews.get(14)).setGravity(Gravity.TOP|Gravity.LEFT);
                    canvasLayout.addView(((TextView)textViews.get(14)), layoutParams);
                }

                // Every call redraws the surface, not only the first one; the frame is posted
                // before drawPending is cleared.
                surfaceView.onDraw(canvas);
                holder.unlockCanvasAndPost(canvas);
                drawPending = false;
            }
        }
        catch(Exception e) {
            // Exceptions are only logged, so a failed frame leaves drawPending unchanged.
            Log.e("SheetDetail", e.toString());
        }
    }

    /*
     * Activity results.
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns another result code and changes nothing.
        if(resultCode == RESULT_OK) {
            if(requestCode == 20 || requestCode == 21) {
                Uri selectedImageUri = data.getData();
                // With no URI, or one whose query gives no row, the path stays empty, decoding
                // yields nothing, and the catch shows the toast without saving.
                String path = "";
                if(selectedImageUri != null) {
                    // Asks the content resolver for the file path column of the picked item; the
                    // first row's value becomes the path that is decoded and stored.
                    Cursor i = getContentResolver().query(selectedImageUri, new String[]{
                            MediaStore.Files.FileColumns.DATA
                    }, null, null, null);
                    if(i != null) {
                        if(i.moveToFirst()) path = i.getString(0);
                        i.close();
                    }
                }

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    Bitmap image = BitmapFactory.decodeFile(path, options);
                    if(requestCode == 20) {
                        // Scaled to the same size that loadImages uses, so the portrait looks the
                        // same after a later reload.
                        Bitmap scaled = Bitmap.createScaledBitmap(image, 236, 316, false);
                        portraitImage.setImageBitmap(scaled);
                        portraitImage.setVisibility(View.VISIBLE);

                        // The path is saved only after decoding and scaling succeed, because any
                        // exception before this jumps to the toast. loadImages later decodes the
                        // portrait from sheetValues[7].
                        ScrollingActivity.sheetDb.open();
                        ScrollingActivity.sheetDb.setAppearance(Sheet.dbRow, path);
                        ScrollingActivity.sheetDb.closeDatabase();
                    }
                    if(requestCode == 21) {
                        Bitmap scaled = Bitmap.createScaledBitmap(image, 231, 260, false);
                        emblemImage.setImageBitmap(scaled);
                        // Shown and saved the same way as the portrait, but with setSymbol and the
                        // 231 by 260 emblem size.
                        emblemImage.setVisibility(View.VISIBLE);

                        ScrollingActivity.sheetDb.open();
                        ScrollingActivity.sheetDb.setSymbol(Sheet.dbRow, path);
                        ScrollingActivity.sheetDb.closeDatabase();
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Unable to open image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*
     * Back button pressed.
     * */
    @Override
    public void onBackPressed() {
        // Clears the inventory guard before leaving with the same exit animation as closeSheet.
        returningFromSubScreen = false;
        finish();
        overridePendingTransition(R.anim.aniamtion_direction3, R.anim.aniamtion_direction4);
    }

    /*
     * Application start.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the screen only when ScrollingActivity.running and SheetDatabase.debugEnabled are
        // both set; otherwise it finishes at once without creating any views.
        if(ScrollingActivity.running && SheetDatabase.debugEnabled) {
            // Equals sheetDetailColumnCount: index 0 for the name and 1 through count-1 for the
            // detail columns.
            this.sheetValues = new String[SheetDatabase.sheetDetailColumnCount - 1 + 1];
            setContentView(R.layout.activity_sheet_detail);

            Context context = getApplicationContext();
            // The detail icon is loaded here and in onRestart, and recycled in onStop.
            IconBitmaps.loadDetailIcon(context);
            //Initialize Views
            portraitImage = new ImageView(context);
            emblemImage = new ImageView(context);
            initTextViews(context);

            // Views created above are not placed yet; drawLayout adds them to this layout once the
            // surface size is known.
            canvasLayout = (RelativeLayout) findViewById(R.id.wrapper7);
            surfaceView = (MSurfaceDetail) findViewById(R.id.detail_view);
            menuLayout = (LinearLayout) findViewById(R.id.sheet_detail_layout);
            surfaceView.swipeListener = this;
            requestStoragePermission(this);
        }
        else {
            Log.e("SheetDetail", "Main activity killed");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        drawPending = false;
    }

    /*
    * Options menu item selected.
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                returningFromSubScreen = false;
                finish();
                overridePendingTransition(R.anim.aniamtion_direction3, R.anim.aniamtion_direction4);
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared when the activity leaves the foreground; onResume sets it again before it starts
        // a new thread.
        drawPending = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the icon that onStop recycled, because onRestart runs before the next onResume
        // draw.
        IconBitmaps.loadDetailIcon(getApplicationContext());
        Log.e("SheetDetail", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters here: the menu is hidden, the data is reloaded so values saved by editor
        // screens appear, drawPending is set before the thread starts, and the images are decoded
        // last.
        returningFromSubScreen = false;
        menuLayout.setVisibility(View.GONE);
        loadSheetData();
        drawPending = true;
        startDrawThread();
        loadImages();
        Log.e("SheetDetail", "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees the icon bitmap while the activity is not visible; onRestart reloads it.
        IconBitmaps.recycleDetailIcon();
        drawPending = false;
    }
}
