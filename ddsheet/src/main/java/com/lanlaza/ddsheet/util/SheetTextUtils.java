/*
 * Static helpers for the sheet's digit strings, ability modifier labels and EditText cursor
 * colour.
 */
package com.lanlaza.ddsheet.util;

import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlaza.ddsheet.R;

import java.lang.reflect.Field;

public class SheetTextUtils {
    /**
     * Flips digits[toggle] in place: 0 becomes 1, any other value becomes 0; the whole array is
     * logged as one string and the same array returned.
     */
    public static int[] toggleDigit(int toggle, int[] digits) {
        if (digits[toggle] == 0)
            digits[toggle] = 1;
        else
            digits[toggle] = 0;
        String intToStr = "";
        for (int digit : digits) {
            intToStr += Integer.toString(digit);
        }
        Log.e("puntitos: ", intToStr);
        return digits;
    }

    // Swaps the cursor drawable through the hidden TextView field
    public static void setBlackCursor(EditText editText) {
        try
        {
            Field mCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, R.drawable.debug_black_cursor);
        }
        catch (Exception e) {
            Log.e("setBlackCursor", e.toString());
        }

    }

    /**
     * Same reflection step as setBlackCursor but with the grey drawable; any failure is only
     * logged.
     */
    public static void setGreyCursor(EditText editText) {
        try
        {

            Field mCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, R.drawable.debug_grey_cursor);
        }
        catch (Exception e) {
            Log.e("setBlackCursor", e.toString());
        }

    }
    /**
     * Maps each character through Character.getNumericValue, so "101" gives [1,0,1] and "1a" gives
     * [1,10].
     */
    public static int[] parseDigits(String numbers) {
        int[] digits = new int[numbers.length()];
        int pos = 0;
        for (char c : numbers.toCharArray()) {
            digits[pos] = Character.getNumericValue(c);
            pos++;
        }
        return digits;
    }

    /**
     * Turns [1,0,1] into "101"; a value above 9 adds more than one character.
     */
    public static String joinDigits(int[] digits) {
        String v = "";
        for (int digit : digits) {
            v += Integer.toString(digit);
        }

        return v;
    }

    /**
     * Scores 1 to 999 give floor((score-10)/2), so 15 gives "2" and 9 gives "-1"; any other score,
     * including 0, gives "0".
     */
    public static String abilityModifier(int score) {
        String label;
        if (score > 0 && score <= 999)
            label = Integer.toString((int) (Math.floor((double)(score - 10) / 2.0)));
        else
            label = "0";

        return label;
    }
}
