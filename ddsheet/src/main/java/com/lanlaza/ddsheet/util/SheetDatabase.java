/*
 * Stores each character sheet as three rows, one in each of the sheetmain, sheetdetail and
 * inventory tables, all reached through the same _id. The constructor builds the helper and
 * publishes the column counts. open must then run before any other call, because every query and
 * update goes through the database field it sets. createSheet inserts the three rows with default
 * text, the set methods update chosen columns of one row and report whether a row matched, and the
 * get methods return cursors already placed on their first row. closeDatabase releases the
 * connection, after which open is needed again.
 */
package com.lanlaza.ddsheet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SheetDatabase {

	/**
	 * Key column for all three tables; every where clause is built as _id=<id> with the numeric id
	 * appended.
	 */
	private static final String KEY_ROWID = "_id";

	/**
	 * Column counts for use by other classes. They stay 0 until the first SheetDatabase is
	 * constructed, and each later construction overwrites them with the same values.
	 */
	public static int sheetMainColumnCount;
	public static int sheetDetailColumnCount;
	public static int inventoryColumnCount;

	private SQLiteDatabase database;
	/**
	 * The order here is the column order of the cursor from getSheet, so index i of that cursor
	 * reads sheetMainColumns[i]. createSheet also walks this list to build the default row.
	 */
	private String[] sheetMainColumns = { 
			"_id", "name", "str", "dex", "con", "int", "wis", "cha", "class", "background", "player", "race", "alignment", "experience",
			"inspiration", "proficiency", "saving_str", "saving_dex", "saving_con",
			"saving_int", "saving_wis", "saving_cha", "acrobatics", "animal",
			"arcana", "athletics", "deception", "history", "insight",
			"intimidation", "investigation", "medicine", "nature", "perception",
			"performance", "persuasion", "religion", "sleight", "stealth",
			"survival", "passive_wisdom", "languages", "armor", "initiative", "speed",
			"hit_point_max", "current_hit_points", "temporary_hit_points", "hit_dice", "attack_name_1", "attack_bonus_1", "attack_damage_1", "attack_name_2", "attack_bonus_2", "attack_damage_2", "attack_name_3", "attack_bonus_3", "attack_damage_3",
			"attack_text", "equipment_1", "equipment_2", "equipment_3", "equipment_4", "equipment_5", "equipment_text", "traits", "ideals", "bonds", "flaws", "features", "saving_points", "skill_points", "death_points"
	};

	/**
	 * getSheetDetail reads the columns in this order, and createSheet gives every entry except _id
	 * an empty string.
	 */
	private String[] sheetDetailColumns = {
			"_id", "age", "height", "weight", "eyes", "skin", "hair", "appearance", "allies", "symbol", "backstory", "features_left", "features_right", "treasures_left", "treasures_right"
	};

	/**
	 * Index 0 is _id, and indices 1 to 18 are the slots setInventory fills from its array.
	 * Inserting a column here shifts which array entry lands in each slot.
	 */
	private String[] inventoryColumns = {
			"_id", "face", "throat", "body", "hands", "waist", "feet",
			"misc_1", "misc_2", "misc_3", "misc_4",
			"head", "shoulders", "torso", "arms",
			"ring_1", "ring_2",
			"weapon_1", "weapon_2"
	};

	public static boolean debugEnabled = false;
	private final Context context;

	private DatabaseHelper dbHelper;
	/**
	 * Only builds the helper; no database is opened until open is called.
	 */
	public SheetDatabase(Context context) {
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);
		sheetMainColumnCount = sheetMainColumns.length;
		sheetDetailColumnCount = sheetDetailColumns.length;
		inventoryColumnCount = inventoryColumns.length;
	}

	/**
	 * Stores a writable handle for all later calls and returns this, so construction and opening
	 * can be chained.
	 */
	public SheetDatabase open(){
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Removes the sheet's row from each of the three tables using the same id. Returns true only
	 * when every table lost at least one row. For example, a sheet with no inventory row is still
	 * deleted from the other two tables, but the method reports false.
	 */
	public boolean deleteSheet(long sheetId) {
		int rowsAffectedSheet = database.delete("sheetmain", KEY_ROWID + "=" + sheetId, null);
		int rowsAffectedDetail = database.delete("sheetdetail", KEY_ROWID + "=" + sheetId, null);
		int rowsAffectedInventory = database.delete("inventory", KEY_ROWID + "=" + sheetId, null);
		// The counts are logged at error level whether or not the delete succeeded.
		Log.e("rowsAffectedSheet", Integer.toString(rowsAffectedSheet));
		Log.e("rowsAffectedDetail", Integer.toString(rowsAffectedDetail));
		Log.e("rowsAffectedInventory", Integer.toString(rowsAffectedInventory));
		return (rowsAffectedSheet > 0) && (rowsAffectedDetail > 0) && (rowsAffectedInventory > 0);
	}

	public boolean setName(long sheetId, String name) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("name", name);
		// update returns the number of matching rows, so false means no sheetmain row has this id.
		// The same rule holds for every set method below.
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setPassiveWisdomAndLanguages(long sheetId, String passiveWisdom, String languages) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("passive_wisdom", passiveWisdom);
		updatedValues.put("languages", languages);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setPersonality(long sheetId, String traits, String ideals, String bonds, String flaws) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("traits", traits);
		updatedValues.put("ideals", ideals);
		updatedValues.put("bonds", bonds);
		updatedValues.put("flaws", flaws);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setAbilityScores(long sheetId, String newStr, String newDex, String newCon, String newInt, String newWis, String newCha) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("str", newStr);
		updatedValues.put("dex", newDex);
		updatedValues.put("con", newCon);
		updatedValues.put("int", newInt);
		updatedValues.put("wis", newWis);
		updatedValues.put("cha", newCha);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	/**
	 * All eight combat values are written in one update. A caller changing only one value must
	 * pass the current values of the rest, or they are overwritten.
	 */
	public boolean setCombatStats(long sheetId, String armor, String initiative, String speed, String hitPointMax, String currentHitPoints, String temporaryHitPoints, String hitDice, String deathPoints) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("armor", armor);
		updatedValues.put("initiative", initiative);
		updatedValues.put("speed", speed);
		updatedValues.put("hit_point_max", hitPointMax);
		updatedValues.put("current_hit_points", currentHitPoints);
		updatedValues.put("temporary_hit_points", temporaryHitPoints);
		updatedValues.put("hit_dice", hitDice);
		updatedValues.put("death_points", deathPoints);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setInspirationAndSavingThrows(long sheetId, String inspiration, String proficiency, String savingStr, String savingDex, String savingCon, String savingInt, String savingWis, String savingCha, String savingPoints) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("inspiration", inspiration);
		updatedValues.put("proficiency", proficiency);
		updatedValues.put("saving_str", savingStr);
		updatedValues.put("saving_dex", savingDex);
		updatedValues.put("saving_con", savingCon);
		updatedValues.put("saving_int", savingInt);
		updatedValues.put("saving_wis", savingWis);
		updatedValues.put("saving_cha", savingCha);
		updatedValues.put("saving_points", savingPoints);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setAttacks(long sheetId, String attackName1, String attackBonus1, String attackDamage1, String attackName2, String attackBonus2, String attackDamage2, String attackName3, String attackBonus3, String attackDamage3, String attackText) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("attack_name_1", attackName1);
		updatedValues.put("attack_bonus_1", attackBonus1);
		updatedValues.put("attack_damage_1", attackDamage1);
		updatedValues.put("attack_name_2", attackName2);
		updatedValues.put("attack_bonus_2", attackBonus2);
		updatedValues.put("attack_damage_2", attackDamage2);
		updatedValues.put("attack_name_3", attackName3);
		updatedValues.put("attack_bonus_3", attackBonus3);
		updatedValues.put("attack_damage_3", attackDamage3);
		updatedValues.put("attack_text", attackText);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	/**
	 * Expects at least 19 entries: indices 0 to 17 are the skill columns in sheetMainColumns
	 * order, and index 18 is skill_points. A shorter array throws ArrayIndexOutOfBoundsException
	 * before anything is written.
	 */
	public boolean setSkills(long sheetId, String[] skills) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("acrobatics", skills[0]);
		updatedValues.put("animal", skills[1]);
		updatedValues.put("arcana", skills[2]);
		updatedValues.put("athletics", skills[3]);
		updatedValues.put("deception", skills[4]);
		updatedValues.put("history", skills[5]);
		updatedValues.put("insight", skills[6]);
		updatedValues.put("intimidation", skills[7]);
		updatedValues.put("investigation", skills[8]);
		updatedValues.put("medicine", skills[9]);
		updatedValues.put("nature", skills[10]);
		updatedValues.put("perception", skills[11]);
		updatedValues.put("performance", skills[12]);
		updatedValues.put("persuasion", skills[13]);
		updatedValues.put("religion", skills[14]);
		updatedValues.put("sleight", skills[15]);
		updatedValues.put("stealth", skills[16]);
		updatedValues.put("survival", skills[17]);
		updatedValues.put("skill_points", skills[18]);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	/**
	 * Returns all sheetmain columns in sheetMainColumns order, moved to the first row so values
	 * can be read at once. If no row has this id, the cursor is empty and moveToFirst returns
	 * false. The caller owns the cursor and closes it.
	 */
	public Cursor getSheet(long sheetId){
		Cursor mCursor =
				database.query(true, "sheetmain", sheetMainColumns,
						KEY_ROWID + "=" + sheetId, null,
						null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Closes through the helper. The database field still refers to the closed handle, so open
	 * must be called again before further use.
	 */
	public void closeDatabase(){
		dbHelper.close();
	}

	public boolean setFeatures(long sheetId, String features) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("features", features);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setCharacterInfo(long sheetId, String characterClass, String background, String player, String race, String alignment, String experience) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("class", characterClass);
		updatedValues.put("background", background);
		updatedValues.put("player", player);
		updatedValues.put("race", race);
		updatedValues.put("alignment", alignment);
		updatedValues.put("experience", experience);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}
	/**
	 * The loop runs inventoryColumnCount - 1 times (18) and writes inventory[i] to
	 * inventoryColumns[i + 1], which skips the _id column. With i = 0 the face slot gets
	 * inventory[0], and with i = 17 weapon_2 gets inventory[17], so the array needs at least 18
	 * entries.
	 */
	public boolean setInventory(long sheetId, String[] inventory) {
		ContentValues updatedValues = new ContentValues();
		for (int i = 0; i < inventoryColumnCount - 1; i++) {
			updatedValues.put(inventoryColumns[i + 1], inventory[i]);
		}
		return database.update("inventory", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	/**
	 * Builds one default row per table, inserts all three, and returns the sheetmain id, which is
	 * -1 if that insert failed. The detail and inventory inserts do not set _id, so the database
	 * chooses their ids, and their results are not checked.
	 */
	public long createSheet() {
		ContentValues sheetMain = new ContentValues();
		ContentValues sheetDetail = new ContentValues();
		ContentValues inventory = new ContentValues();
		for (int i = 0; i < sheetMainColumns.length; i++) {
			String columnName = sheetMainColumns[i];
			// _id is left out of every row so the database assigns it.
			if (!columnName.equals(KEY_ROWID)) {
				if (columnName.equals("name")) {
					sheetMain.put(columnName, "New");
				} else if (columnName.equals("saving_points")) {
					sheetMain.put(columnName, "000000");
				} else if (columnName.equals("skill_points")) {
					sheetMain.put(columnName, "000000000000000000");
				} else if (columnName.equals("death_points")) {
					sheetMain.put(columnName, "000000");
				} else {
					sheetMain.put(columnName, "");
				}
			}
		}
		for (int i = 0; i < sheetDetailColumns.length; i++) {
			String columnName = sheetDetailColumns[i];
			if (!columnName.equals(KEY_ROWID)) {
				sheetDetail.put(columnName, "");
			}
		}
		for (int i = 0; i < inventoryColumns.length; i++) {
			String columnName = inventoryColumns[i];
			if (!columnName.equals(KEY_ROWID)) {
				inventory.put(columnName, "");
			}
		}
		long insertId = database.insert("sheetmain", null, sheetMain);
		database.insert("sheetdetail", null, sheetDetail);
		database.insert("inventory", null, inventory);
		return insertId;
	}

	/**
	 * Single-column variant of getSheet; the same cursor rules apply.
	 */
	public Cursor getName(long sheetID) {
		Cursor mCursor = database.query(true, "sheetmain", new String[]{"name"}, KEY_ROWID + "=" + sheetID, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean setAppearance(long sheetId, String appearance) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("appearance", appearance);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setEquipment(long sheetId, String equipment1, String equipment2, String equipment3, String equipment4, String equipment5, String equipmentText) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("equipment_1", equipment1);
		updatedValues.put("equipment_2", equipment2);
		updatedValues.put("equipment_3", equipment3);
		updatedValues.put("equipment_4", equipment4);
		updatedValues.put("equipment_5", equipment5);
		updatedValues.put("equipment_text", equipmentText);
		return database.update("sheetmain", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	/**
	 * Lists every sheet, unfiltered and unsorted, with five columns per row. The log line is
	 * written whenever a cursor is returned, even an empty one.
	 */
	public Cursor getSheetList() {
		Cursor mCursor = database.query(
				"sheetmain", new String[] {
						KEY_ROWID,
						"name", "class", "experience", "alignment"}, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			Log.w("SheetAdapterDB", "ObtenerSheetListData correcto");
		}
		return mCursor;
	}

	/**
	 * Same pattern as getSheet, applied to sheetdetail, with columns in sheetDetailColumns order.
	 */
	public Cursor getSheetDetail(long sheetId){
		Cursor mCursor =
				database.query(true, "sheetdetail", sheetDetailColumns,
						KEY_ROWID + "=" + sheetId, null,
						null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean setSymbol(long sheetId, String symbol) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("symbol", symbol);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setPhysicalDetails(long sheetId, String age, String height, String weight, String eyes, String skin, String hair) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("age", age);
		updatedValues.put("height", height);
		updatedValues.put("weight", weight);
		updatedValues.put("eyes", eyes);
		updatedValues.put("skin", skin);
		updatedValues.put("hair", hair);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	/**
	 * Cursor columns follow inventoryColumns, so column i + 1 holds the value that setInventory
	 * took from inventory[i].
	 */
	public Cursor getInventory(long sheetId) {
		Cursor mCursor =
				database.query(true, "inventory", inventoryColumns,
						KEY_ROWID + "=" + sheetId, null,
						null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Single-column sheetdetail setters like this one touch only their own column, so they can be
	 * called without reading the row first.
	 */
	public boolean setAllies(long sheetId, String allies) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("allies", allies);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setBackstory(long sheetId, String backstory) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("backstory", backstory);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setFeaturesLeft(long sheetId, String featuresLeft) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("features_left", featuresLeft);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setFeaturesRight(long sheetId, String featuresRight) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("features_right", featuresRight);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setTreasuresLeft(long sheetId, String treasuresLeft) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("treasures_left", treasuresLeft);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}

	public boolean setTreasuresRight(long sheetId, String treasuresRight) {
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("treasures_right", treasuresRight);
		return database.update("sheetdetail", updatedValues, KEY_ROWID + "=" + sheetId, null) > 0;
	}
}
