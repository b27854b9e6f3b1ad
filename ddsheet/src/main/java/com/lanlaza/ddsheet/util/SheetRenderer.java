/*
 * Declares what a sheet view provides: its section, touch handling and numeric arrays.
 */
package com.lanlaza.ddsheet.util;

public interface SheetRenderer {
	SheetSection getPanel();
	void onTouchDown(float x, float y);
	
	int[] getIntValues();
	int[] getIntBuffer();
	double[] getDoubleValues();
	
}
