/*
 * Shows an editing screen for six text fields (age, height, weight, eyes, skin, hair) placed over
 * a surface-drawn panel. onCreate fills the fields from the DATA string array and starts a
 * background loop that posts draw to the UI thread every 800 ms. The first draw that gets a canvas
 * sizes and places the fields, paints the surface and then clears run, so the loop ends after one
 * painted frame. Back, the up arrow or a touch outside the panel each drop the age bitmap, close
 * the screen and save the six fields to the database row Sheet.row.
 */
package com.lanlaza.ddsheetlite.sheet_detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lanlaza.ddsheetlite.R;
import com.lanlaza.ddsheetlite.ScrollingActivity;
import com.lanlaza.ddsheetlite.sheet.Sheet;
import com.lanlaza.ddsheetlite.util.AuxClass;
import com.lanlaza.ddsheetlite.util.BitmapGen;
import com.lanlaza.ddsheetlite.util.BitmapID;
import com.lanlaza.ddsheetlite.util.MSurfaceSecondary;
import com.lanlaza.ddsheetlite.util.SheetAdapterDB;
import com.lanlaza.ddsheetlite.util.TouchablePainted;

import java.util.ArrayList;
import java.util.Iterator;

public class Age extends AppCompatActivity implements KeyEvent.Callback, TouchablePainted
{
    private EditText editTextSkin;
    private EditText editTextHeight;
    private EditText editTextAge;
    private EditText editTextHair;
    private EditText editTextWeight;
    private EditText editTextEyes;
    /**
     * Keeps the loop in main alive. draw clears it after its first painted frame, and the close
     * paths and onDestroy clear it too.
     */
    boolean run = true;
    /**
     * Layout units per canvas pixel, set once in draw. Positions are divided by these to get
     * pixels, and touchDown multiplies by them to return to layout units.
     */
    private double scaleX;
    private double scaleY = 0.0D;
    public BitmapID bitmapID = BitmapID.DETAIL_AGE;
    private RelativeLayout relLayout;
    public MSurfaceSecondary surface;
    RelativeLayout.LayoutParams params;
    /**
     * The order of fields in this list sets the DATA index each field reads and the argument order
     * in save.
     */
    public ArrayList editTexts = new ArrayList();
    private int cHeight = 0;
    private int cWidth = 0;
    private String[] data = new String[6];

    /**
     * Each pass posts draw to the UI thread, because draw touches views, then sleeps 800 ms and
     * checks run again. draw clears run only when it got a canvas, so the loop keeps retrying
     * while the surface has none.
     */
    private void main() {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                while (run) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                draw();
                            }
                        });

                        Thread.sleep(800L);
                    } catch (Exception e) {
                        Log.i("Age", e.toString());
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Saves the six field texts in list order, exactly as typed. The shared database handle is
     * opened just for this call and closed after it.
     */
    private void save() {
        ScrollingActivity.db.abrir();
        ScrollingActivity.db.actualizarDetailAge(
                Sheet.row,
                ((EditText) this.editTexts.get(0)).getText().toString(),
                ((EditText) this.editTexts.get(1)).getText().toString(),
                ((EditText) this.editTexts.get(2)).getText().toString(),
                ((EditText) this.editTexts.get(3)).getText().toString(),
                ((EditText) this.editTexts.get(4)).getText().toString(),
                ((EditText) this.editTexts.get(5)).getText().toString());
        ScrollingActivity.db.cerrar();
    }

    @SuppressLint("WrongCall")
    public void draw()
    {
        SurfaceHolder holder = surface.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);

        try {
            // A null canvas leaves run set, so the next loop pass retries.
            Canvas canvas = holder.lockCanvas(null);

            if (canvas != null) {
                // One-time layout: two rows of three equal fields, 210 by 48 layout units, at x
                // 30, 316 and 586 and y 452 and 524. For example, with scaleX 2.0 the middle
                // column's leftMargin of 316 units becomes 158 px.
                if ((this.cHeight == 0) && (this.cWidth == 0)) {
                    this.cHeight = canvas.getHeight();

                    this.cWidth = canvas.getWidth();

                    this.scaleX = x_pixels / this.cWidth;

                    scaleY = y_pixels / this.cHeight;

                    int width = (int) (210.0D / scaleX);

                    int height = (int) (48.0D / scaleY);

                    Iterator iterator = editTexts.iterator();
                    while (iterator.hasNext())
                    {
                        ((EditText)iterator.next()).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (24.0D / scaleY));
                    }

                    params = new RelativeLayout.LayoutParams(width, height);

                    this.params.leftMargin = ((int) (30.0D / scaleX));

                    this.params.topMargin = ((int) (452.0D / scaleY));

                    this.relLayout.addView((View) editTexts.get(0), params);

                    params = new RelativeLayout.LayoutParams(width, height);

                    this.params.leftMargin = ((int) (316.0D / scaleX));

                    this.params.topMargin = ((int) (452.0D / scaleY));

                    this.relLayout.addView((View) editTexts.get(1), params);

                    params = new RelativeLayout.LayoutParams(width, height);

                    this.params.leftMargin = ((int) (586.0D / scaleX));

                    this.params.topMargin = ((int) (452.0D / scaleY));

                    this.relLayout.addView((View) editTexts.get(2), params);

                    params = new RelativeLayout.LayoutParams(width, height);

                    this.params.leftMargin = ((int) (30.0D / scaleX));

                    this.params.topMargin = ((int) (524.0D / scaleY));

                    this.relLayout.addView((View) editTexts.get(3), params);

                    params = new RelativeLayout.LayoutParams(width, height);

                    params.leftMargin = ((int) (316.0D / scaleX));

                    params.topMargin = ((int) (524.0D / scaleY));

                    relLayout.addView((View) editTexts.get(4), params);

                    params = new RelativeLayout.LayoutParams(width, height);

                    params.leftMargin = ((int) (586.0D / scaleX));

                    params.topMargin = ((int) (524.0D / scaleY));

                    relLayout.addView((View) editTexts.get(5), params);
                }

                // Paints the surface after the fields are placed. If anything above throws, the
                // exception is logged, the canvas is not posted and run stays set.
                this.surface.onDraw(canvas);

                holder.unlockCanvasAndPost(canvas);

                // Stops the redraw loop after this first painted frame, since this method makes no
                // per-frame updates.
                this.run = false;
            }
        } catch (Exception e) {
            Log.e("Age", e.toString());
        }
    }

    /**
     * finish comes first so that the transition set just after applies to this close. save still
     * runs before the method returns.
     */
    public void finishSaveAndAnim()
    {
        finish();

        overridePendingTransition(R.anim.devanescent, R.anim.devanescent2);

        save();
    }

    public BitmapID getBitmapID()
    {
        return this.bitmapID;
    }

    /**
     * Scales given to the TouchablePainted caller. Both are 0 until the first draw that has a
     * canvas.
     */
    public double[] getHxHy()
    {
        return new double[]{this.scaleX, this.scaleY};
    }

    /**
     * This screen has no point data, so both of these methods report null.
     */
    public int[] getPosicInicPunto1()
    {
        return null;
    }

    public int[] getPuntitos()
    {
        return null;
    }

    /**
     * Same close sequence as the up arrow and an outside touch.
     */
    public void onBackPressed()
    {
        this.run = false;

        BitmapGen.deleteDetailAge();

        finishSaveAndAnim();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without both flags the screen closes at once, building nothing and starting no loop.
        if ((ScrollingActivity.initialized) && (SheetAdapterDB.initialized))
        {
            setContentView(R.layout.main_layout);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // DATA must hold at least six strings. A missing extra or a shorter array throws here.
            this.data = getIntent().getExtras().getStringArray("DATA");

            Context context = getApplicationContext();

            int red = getResources().getColor(R.color.red);

            int white = getResources().getColor(R.color.white);

            this.editTextAge = new EditText(context);
            this.editTextHeight = new EditText(context);
            this.editTextWeight = new EditText(context);
            this.editTextEyes = new EditText(context);
            this.editTextSkin = new EditText(context);
            this.editTextHair = new EditText(context);
            // List order fixes both the DATA index each field reads and the save order. Only index
            // 0 is later switched to InputType.TYPE_CLASS_NUMBER.
            this.editTexts.add(this.editTextAge);
            this.editTexts.add(this.editTextHeight);
            this.editTexts.add(this.editTextWeight);
            this.editTexts.add(this.editTextEyes);
            this.editTexts.add(this.editTextSkin);
            this.editTexts.add(this.editTextHair);

            Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

            int i = 0;
            Iterator iterator = this.editTexts.iterator();
            while (iterator.hasNext())
            {
                EditText editText = (EditText)iterator.next();
                editText.setTypeface(font);
                editText.setBackgroundColor(red);
                editText.setTextColor(white);
                editText.setPadding(0, 0, 0, 0);
                editText.setGravity(Gravity.CENTER);
                AuxClass.setBlackCursor(editText);
                editText.setText(data[i]);
                i++;
            }

            ((EditText)this.editTexts.get(0)).setInputType(InputType.TYPE_CLASS_NUMBER);

            // The fields are created here but only added to relLayout in draw, once the canvas
            // size is known.
            this.relLayout = ((RelativeLayout)findViewById(R.id.relative));
            this.surface = ((MSurfaceSecondary)findViewById(R.id.surface));
            this.surface.actividad = this;
            BitmapGen.loadDetailAge(getApplicationContext());
            main();
            return;
        }
        Log.e("SheetDetail", "Main activity killed");
        finish();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Also stops the loop when the activity is destroyed without going through a close path,
        // for example before the first frame was painted.
        run = false;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true for every item, whether handled or not.
        switch (item.getItemId())
        {
            default:
                break;
            // The up arrow enabled above. It closes the screen the same way as back.
            case android.R.id.home:
                this.run = false;
                BitmapGen.deleteDetailAge();
                finishSaveAndAnim();
        }
        return true;
    }

    public void touchDown(float x, float y)
    {
        // Converts the touch to layout units. The panel spans x 10 to 848 and y 405 to 650. For
        // example, with both scales at 2.0 a touch at (100, 150) px maps to (200, 300), which is
        // above the panel, so the screen closes.
        x = (float)(x * this.scaleX);
        y = (float)(y * this.scaleY);

        if ((x < 10.0F) || (y < 405.0F) || (x > 848.0F) || (y > 650.0F))
        {
            this.run = false;
            BitmapGen.deleteDetailAge();
            finishSaveAndAnim();
        }
    }
}
