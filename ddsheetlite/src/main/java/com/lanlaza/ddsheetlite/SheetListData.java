/*
 * Holds one sheet's list entry: a row number plus name, class, experience and alignment text, each
 * shown as "-" when empty.
 */
package com.lanlaza.ddsheetlite;

public class SheetListData {

	private String name;
	private int row;
	private String clase;
	private String expPoints;
	private String alignment;

	public int getRow() {
		return row;
	}

	public SheetListData(int row, String name, String clase, String expPoints, String alignment ) {
		this.row = row;
		this.name = name;
		this.clase = clase;
		this.expPoints = expPoints;
		this.alignment = alignment;
	}
	
	public String toStringAlignment(){
		// Only an empty string maps to "-"; a null field throws NullPointerException here.
		if (alignment.equals("")) {
			return "-";
		} else {
			return alignment;
		}
	}

	public String toStringClase() {
		if (clase.equals("")) {
			return "-";
		} else {
			return clase;
		}
	}

	public String toStringExp() {
		// The PX suffix is added only to non-empty values, so "300" shows as "300 PX" and "" as
		// "-".
		if (expPoints.equals("")) {
			return "-";
		} else {
			return expPoints + " PX";
		}
	}

	public String toStringName() {
		if (name.equals("")) {
			return "-";
		} else {
			return name;
		}
	}

}
