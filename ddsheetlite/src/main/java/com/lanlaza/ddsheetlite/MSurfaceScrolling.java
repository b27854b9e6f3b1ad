package com.lanlaza.ddsheetlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lanlaza.ddsheetlite.util.BitmapGen;

/**
 * Surface of the sheet list: ScrollingActivity.draw paints the main title on it
 */
public class MSurfaceScrolling extends SurfaceView {

	public ScrollingActivity actividad;

	public MSurfaceScrolling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The title can be recycled when the list stops, so a null or recycled bitmap is skipped
		Bitmap bitmap = BitmapGen.bitmapMainTitle;
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), true), 0, 0, null);
		}
	}
}
