package com.lanlaza.ddsheet.util;

public interface SheetRenderer {
	SheetSection getPanel();
	void setScale(float x, float y);
	
	int[] getIntValues();
	int[] getIntBuffer();
	double[] getDoubleValues();
	
}
