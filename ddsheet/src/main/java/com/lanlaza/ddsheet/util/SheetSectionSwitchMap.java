/*
 * Builds, once when the class is first used, a table from each SheetSection constant's position to
 * a fixed int from 1 to 19, so that code can branch on plain ints instead of enum values.
 */
package com.lanlaza.ddsheet.util;

/*
 * Maps SheetSection ordinals to switch case labels.
 */
class SheetSectionSwitchMap {
	/**
	 * Sized to the enum's constant count at run time. Any slot not assigned below stays 0, a value
	 * no listed constant uses.
	 */
	static final int[] caseLabels = new int[SheetSection.values().length];

	static {

		// Each assignment has its own try, so a constant missing at run time raises
		// NoSuchFieldError for that line only. Its slot is skipped and the others still fill; for
		// example, NAME still gets 1 and CLASS 3 if STATS were absent.
		try {
			caseLabels[SheetSection.NAME.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.STATS.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.CLASS.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.SAVING.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.SKILLS.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.LANGUAGES.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.ARMOR.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.ATTACKS.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.EQUIPMENT.ordinal()] = 9;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.PERSONALITY.ordinal()] = 10;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.FEATURES.ordinal()] = 11;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_NAME.ordinal()] = 12;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_AGE.ordinal()] = 13;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_ALLIES.ordinal()] = 14;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_FEATURES_LEFT.ordinal()] = 15;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_FEATURES_RIGHT.ordinal()] = 16;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_TREASURES_LEFT.ordinal()] = 17;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_TREASURES_RIGHT.ordinal()] = 18;
		} catch (NoSuchFieldError ex) {
		}
		try {
			caseLabels[SheetSection.DETAIL_BACKSTORY.ordinal()] = 19;
		} catch (NoSuchFieldError ex) {
		}
	}
}
