package com.lanlaza.ddsheetlite.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlaza.ddsheetlite.R;

import java.lang.reflect.Field;

/**
 * Esta clase cumple varias funciones auxiliares  la applicacin
 *
 */
public class AuxClass {

	public static final int ACTIVITY_SLEEP_TIME = 800;

	/**
	 * El primer valor es el width, el segundo es el de altura
	 */
	public static final float WIDTH_MAIN_IMAGE = 850f;
	public static final float WIDTH_SECONDARY_IMAGE = 850f;
	public static final float WIDTH_TERTIARY_IMAGE = 595f;

	public static final float HEIGHT_MAIN_IMAGE = 1100f;
	public static final float HEIGHT_SECONDARY_IMAGE = 1100f;
	public static final float HEIGHT_TERTIARY_IMAGE = 767f;

	public static final String font = "DroidSerif-Regular.ttf"; // fuente a utilizar

	public static final int WIDTH_SYMBOL = 231;
	public static final int HEIGHT_SYMBOL = 260;

	public static final int WIDTH_APPEARANCE = 236;
	public static final int HEIGHT_APPEARANCE = 316;

	public static final float WIDTH_INVENTORY = 768.0f;
	public static final float HEIGHT_INVENTORY = 1024.0f;

	/**
	 * Convierte el stat a cadena para mostrarlo en pantalla
	 */
	public static String convierteStat(final int num) {
		int  convierte = 0;
		if (num > 0 && num <= 999) {
			convierte = num - 10;
			return Integer.toString((int) Math.floor(convierte / 2.0));
		}
		return "0";
	}

	/**
	 * Convierte el vector de puntitos en la representacion en bits del mismo
	 */
	public static String getPuntitosFromArray(final int[] data) {
        String output = "";
        for (int i: data) {
            output = output + Integer.toString(i);
        }
		return output;
	}

	/**
	 * Convierte la representacion en bits del vector de puntitos en el vector correspondiente
	 */
	public static int[] getPuntitosFromString(final String data) {
		final int[] output = new int[data.length()];
		final char[] temp = data.toCharArray();
		int j = 0;
		for (final char c: temp) {
			output[j] = Character.getNumericValue(c);
			j++;
		}
		return output;
	}

	/**
	 * Reemplaza un puntito por su antagonista.
	 */
	public static int[] swapZerosOnes(final int index, final int[] data) {
		String output = "";

		if (data[index] == 0)
			data[index] = 1;
		else
			data[index] = 0;

        for (int i: data) {
            output = output + Integer.toString(i);
        }
		Log.e("puntitos: ",output);

		return data;
	}

	/**
	 * Obtiene el path absoluto de un archivo.
	 */
	public static String getRealPathFromURI(final Context context, final Uri contentUri) {
		Cursor cursor = null;
		try {
			final String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			if (cursor == null || !cursor.moveToFirst())
				return null;
			final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			return cursor.getString(column_index);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Aplica un cursor negro al edit text
	 */
	public static void setBlackCursor(final EditText output) {
		try {
			final Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(output, R.drawable.black_cursor);
		} catch (final Exception e) {
			Log.e("setBlackCursor", e.toString());
		}
	}

	/**
	 * Aplica un cursor azul al edit text
	 */
	public static void setBlueCursor(final EditText output) {
		try {
			final Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(output, R.drawable.blue_cursor);
		} catch (final Exception e) {
			Log.e("setBlackCursor", e.toString());
		}
	}

}
