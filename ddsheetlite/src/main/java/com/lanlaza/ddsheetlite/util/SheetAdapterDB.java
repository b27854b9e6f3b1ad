/*
 * Stores character sheets in a local SQLite database named "ddsheet", spread over three tables:
 * sheetmain holds the main sheet, sheetdetail holds descriptive text, and inventory holds equipped
 * items. The nested helper creates the three tables the first time the database is opened, and
 * abrir must run before any query or update, because it fills the db field they all use. A new
 * sheet is made by inserting one row into each table in turn, and later reads, updates and deletes
 * reach the detail and inventory rows with the sheet's _id. Every value is written and read as
 * text, and each update method changes only its own group of columns.
 */
package com.lanlaza.ddsheetlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

/**
 * Instance methods are not synchronized and all share one SQLiteDatabase reference, so each
 * instance is meant to be opened with abrir, used, and then closed with cerrar.
 */
public class SheetAdapterDB {
    /**
     * Primary key column name used by all three tables; every row lookup in this class builds its
     * WHERE clause as this name, "=", and the numeric row id.
     */
    public static final String KEY_IDFILA = "_id";

    //Tabla 1: sheetmain
    public static final String KEY_1_1 = "name";
    /**
     * Ability score columns; actualizarSheetStats writes all six together.
     */
    public static final String KEY_1_2 = "str";
    public static final String KEY_1_3 = "dex";
    public static final String KEY_1_4 = "con";
    public static final String KEY_1_5 = "int";
    public static final String KEY_1_6 = "wis";
    public static final String KEY_1_7 = "cha";
    public static final String KEY_1_8 = "class";
    public static final String KEY_1_9 = "background";
    public static final String KEY_1_10 = "player";
    public static final String KEY_1_11 = "race";
    public static final String KEY_1_12 = "alignment";
    public static final String KEY_1_13 = "experience";
    public static final String KEY_1_14 = "inspiration";
    public static final String KEY_1_15 = "proficiency";
    public static final String KEY_1_16 = "saving_str";
    public static final String KEY_1_17 = "saving_dex";
    public static final String KEY_1_18 = "saving_con";
    public static final String KEY_1_19 = "saving_int";
    public static final String KEY_1_20 = "saving_wis";
    public static final String KEY_1_21 = "saving_cha";
    public static final String KEY_1_22 = "acrobatics";
    public static final String KEY_1_23 = "animal";
    public static final String KEY_1_24 = "arcana";
    public static final String KEY_1_25 = "athletics";
    public static final String KEY_1_26 = "deception";
    public static final String KEY_1_27 = "history";
    public static final String KEY_1_28 = "insight";
    public static final String KEY_1_29 = "intimidation";
    public static final String KEY_1_30 = "investigation";
    public static final String KEY_1_31 = "medicine";
    public static final String KEY_1_32 = "nature";
    public static final String KEY_1_33 = "perception";
    public static final String KEY_1_34 = "performance";
    public static final String KEY_1_35 = "persuasion";
    public static final String KEY_1_36 = "religion";
    public static final String KEY_1_37 = "sleight";
    public static final String KEY_1_38 = "stealth";
    public static final String KEY_1_39 = "survival";
    public static final String KEY_1_40 = "passive_wisdom";
    public static final String KEY_1_41 = "languages";
    public static final String KEY_1_42 = "armor";
    public static final String KEY_1_43 = "initiative";
    public static final String KEY_1_44 = "speed";
    public static final String KEY_1_45 = "hit_point_max";
    public static final String KEY_1_46 = "current_hit_points";
    public static final String KEY_1_47 = "temporary_hit_points";
    public static final String KEY_1_48 = "hit_dice";

    /**
     * Three fixed attack slots of name, bonus and damage, plus one free text column, all written
     * at once by actualizarSheetAttacks.
     */
    public static final String KEY_1_49 = "attack_name_1";
    public static final String KEY_1_50 = "attack_bonus_1";
    public static final String KEY_1_51 = "attack_damage_1";
    public static final String KEY_1_52 = "attack_name_2";
    public static final String KEY_1_53 = "attack_bonus_2";
    public static final String KEY_1_54 = "attack_damage_2";
    public static final String KEY_1_55 = "attack_name_3";
    public static final String KEY_1_56 = "attack_bonus_3";
    public static final String KEY_1_57 = "attack_damage_3";
    public static final String KEY_1_58 = "attack_text";
    public static final String KEY_1_59 = "equipment_1";
    public static final String KEY_1_60 = "equipment_2";
    public static final String KEY_1_61 = "equipment_3";
    public static final String KEY_1_62 = "equipment_4";
    public static final String KEY_1_63 = "equipment_5";
    public static final String KEY_1_64 = "equipment_text";
    public static final String KEY_1_65 = "traits";
    public static final String KEY_1_66 = "ideals";
    public static final String KEY_1_67 = "bonds";
    public static final String KEY_1_68 = "flaws";
    public static final String KEY_1_69 = "features";

    /**
     * Digit-string columns that insertEmptySheet seeds with zero-padded strings, six, eighteen and
     * six characters long. They are later replaced by actualizarSheetSaving, actualizarSheetSkills
     * and actualizarSheetArmor respectively.
     */
    public static final String KEY_1_70 = "saving_points";
    public static final String KEY_1_71 = "skill_points";
    public static final String KEY_1_72 = "death_points";

    //Tabla 2: sheetdetail
    public static final String KEY_2_1 = "age";
    /**
     * sheetdetail columns; each has its own one-column update method except the first six, which
     * actualizarDetailAge writes together.
     */
    public static final String KEY_2_2 = "height";
    public static final String KEY_2_3 = "weight";
    public static final String KEY_2_4 = "eyes";
    public static final String KEY_2_5 = "skin";
    public static final String KEY_2_6 = "hair";
    public static final String KEY_2_7 = "appearance";
    public static final String KEY_2_8 = "allies";
    public static final String KEY_2_9 = "symbol";
    public static final String KEY_2_10 = "backstory";
    public static final String KEY_2_11 = "features_left";
    public static final String KEY_2_12 = "features_right";
    public static final String KEY_2_13 = "treasures_left";
    public static final String KEY_2_14 = "treasures_right";

    //Tabla 3: inventory
    public static final String KEY_3_1 = "face";
    /**
     * The declaration order of these inventory keys in allInventoryKeys decides which array slot
     * actualizarInventory writes to which column, so reordering them remaps stored items.
     */
    public static final String KEY_3_2 = "throat";
    public static final String KEY_3_3 = "body";
    public static final String KEY_3_4 = "hands";
    public static final String KEY_3_5 = "waist";
    public static final String KEY_3_6 = "feet";
    public static final String KEY_3_7 = "misc_1";
    public static final String KEY_3_8 = "misc_2";
    public static final String KEY_3_9 = "misc_3";
    public static final String KEY_3_10 = "misc_4";
    public static final String KEY_3_11 = "head";
    public static final String KEY_3_12 = "shoulders";
    public static final String KEY_3_13 = "torso";
    public static final String KEY_3_14 = "arms";
    public static final String KEY_3_15 = "ring_1";
    public static final String KEY_3_16 = "ring_2";
    public static final String KEY_3_17 = "weapon_1";
    public static final String KEY_3_18 = "weapon_2";

    /**
     * Column counts taken from the key arrays, each including _id, so they come out as 73, 15 and
     * 19. Being static, they stay zero until the first instance is constructed, and every later
     * construction writes the same values again.
     */
    public static int NUM_COLUMNS_SHEET;
    public static int NUM_COLUMNS_DETAIL;
    public static int NUM_COLUMNS_INVENTORY;

    /* -------------------------------------------------------------------------------------------
                                               TABLAS BD
      ------------------------------------------------------------------------------------------*/

    private static final String CREAR_TABLA_SHEET =
            "create table " + "sheetmain" + " (_id integer primary key autoincrement, " +
                    "name" + " VARCHAR, " +
                    "str" + " VARCHAR, " +
                    "dex" + " VARCHAR, " +
                    "con" + " VARCHAR, " +
                    "int" + " VARCHAR, " +
                    "wis" + " VARCHAR, " +
                    "cha" + " VARCHAR, " +
                    "class" + " VARCHAR, " +
                    "background" + " VARCHAR, " +
                    "player" + " VARCHAR, " +
                    "race" + " VARCHAR, " +
                    "alignment" + " VARCHAR, " +
                    "experience" + " VARCHAR, " +
                    "inspiration" + " VARCHAR, " +
                    "proficiency" + " VARCHAR, " +
                    "saving_str" + " VARCHAR, " +
                    "saving_dex" + " VARCHAR, " +
                    "saving_con" + " VARCHAR, " +
                    "saving_int" + " VARCHAR, " +
                    "saving_wis" + " VARCHAR, " +
                    "saving_cha" + " VARCHAR, " +
                    "acrobatics" + " VARCHAR, " +
                    "animal" + " VARCHAR, " +
                    "arcana" + " VARCHAR, " +
                    "athletics" + " VARCHAR, " +
                    "deception" + " VARCHAR, " +
                    "history" + " VARCHAR, " +
                    "insight" + " VARCHAR, " +
                    "intimidation" + " VARCHAR, " +
                    "investigation" + " VARCHAR, " +
                    "medicine" + " VARCHAR, " +
                    "nature" + " VARCHAR, " +
                    "perception" + " VARCHAR, " +
                    "performance" + " VARCHAR, " +
                    "persuasion" + " VARCHAR, " +
                    "religion" + " VARCHAR, " +
                    "sleight" + " VARCHAR, " +
                    "stealth" + " VARCHAR, " +
                    "survival" + " VARCHAR, " +
                    "passive_wisdom" + " VARCHAR, " +
                    "languages" + " VARCHAR, " +
                    "armor" + " VARCHAR, " +
                    "initiative" + " VARCHAR, " +
                    "speed" + " VARCHAR, " +
                    "hit_point_max" + " VARCHAR, " +
                    "current_hit_points" + " VARCHAR, " +
                    "temporary_hit_points" + " VARCHAR, " +
                    "hit_dice" + " VARCHAR, " +
                    "attack_name_1" + " VARCHAR, " +
                    "attack_bonus_1" + " VARCHAR, " +
                    "attack_damage_1" + " VARCHAR, " +
                    "attack_name_2" + " VARCHAR, " +
                    "attack_bonus_2" + " VARCHAR, " +
                    "attack_damage_2" + " VARCHAR, " +
                    "attack_name_3" + " VARCHAR, " +
                    "attack_bonus_3" + " VARCHAR, " +
                    "attack_damage_3" + " VARCHAR, " +
                    "attack_text" + " VARCHAR, " +
                    "equipment_1" + " VARCHAR, " +
                    "equipment_2" + " VARCHAR, " +
                    "equipment_3" + " VARCHAR, " +
                    "equipment_4" + " VARCHAR, " +
                    "equipment_5" + " VARCHAR, " +
                    "equipment_text" + " VARCHAR, " +
                    "traits" + " VARCHAR, " +
                    "ideals" + " VARCHAR, " +
                    "bonds" + " VARCHAR, " +
                    "flaws" + " VARCHAR, " +
                    "features" + " VARCHAR, " +
                    "saving_points" + " VARCHAR, " +
                    "skill_points" + " VARCHAR, " +
                    "death_points" +
                    ");";

    /**
     * Column names here repeat the KEY_2 constants as literals, so renaming a constant without
     * changing this string makes reads and writes refer to a column that does not exist.
     */
    private static final String CREAR_TABLA_SHEET_DETAIL =
            "create table " + "sheetdetail" + " (_id integer primary key autoincrement, " +
                    "age" + " VARCHAR, " +
                    "height" + " VARCHAR, " +
                    "weight" + " VARCHAR, " +
                    "eyes" + " VARCHAR, " +
                    "skin" + " VARCHAR, " +
                    "hair" + " VARCHAR, " +
                    "appearance" + " VARCHAR, " +
                    "allies" + " VARCHAR, " +
                    "symbol" + " VARCHAR, " +
                    "backstory" + " VARCHAR, " +
                    "features_left" + " VARCHAR, " +
                    "features_right" + " VARCHAR, " +
                    "treasures_left" + " VARCHAR, " +
                    "treasures_right" +
                    ");";

    /**
     * Same layout rule as the other tables: _id first, then the KEY_3 columns in order, all stored
     * as VARCHAR.
     */
    private static final String CREAR_TABLA_INVENTORY =
            "create table " + "inventory" + " (_id integer primary key autoincrement, " +
                    "face" + " VARCHAR, " +
                    "throat" + " VARCHAR, " +
                    "body" + " VARCHAR, " +
                    "hands" + " VARCHAR, " +
                    "waist" + " VARCHAR, " +
                    "feet" + " VARCHAR, " +
                    "misc_1" + " VARCHAR, " +
                    "misc_2" + " VARCHAR, " +
                    "misc_3" + " VARCHAR, " +
                    "misc_4" + " VARCHAR, " +
                    "head" + " VARCHAR, " +
                    "shoulders" + " VARCHAR, " +
                    "torso" + " VARCHAR, " +
                    "arms" + " VARCHAR, " +
                    "ring_1" + " VARCHAR, " +
                    "ring_2" + " VARCHAR, " +
                    "weapon_1" + " VARCHAR, " +
                    "weapon_2" +
                    ");";

    /* -------------------------------------------------------------------------------------------
                                          DATOS BASE DE DATOS
      ------------------------------------------------------------------------------------------*/

    // Array con todos los campos anteriores
    private String[] allSheetKeys = { KEY_IDFILA,
            KEY_1_1, KEY_1_2, KEY_1_3, KEY_1_4, KEY_1_5, KEY_1_6, KEY_1_7, KEY_1_8, KEY_1_9,
            KEY_1_10, KEY_1_11, KEY_1_12, KEY_1_13, KEY_1_14, KEY_1_15, KEY_1_16, KEY_1_17,
            KEY_1_18, KEY_1_19, KEY_1_20, KEY_1_21, KEY_1_22, KEY_1_23, KEY_1_24, KEY_1_25,
            KEY_1_26, KEY_1_27, KEY_1_28, KEY_1_29, KEY_1_30, KEY_1_31, KEY_1_32, KEY_1_33,
            KEY_1_34, KEY_1_35, KEY_1_36, KEY_1_37, KEY_1_38, KEY_1_39, KEY_1_40, KEY_1_41,
            KEY_1_42, KEY_1_43, KEY_1_44, KEY_1_45, KEY_1_46, KEY_1_47, KEY_1_48, KEY_1_49,
            KEY_1_50, KEY_1_51, KEY_1_52, KEY_1_53, KEY_1_54, KEY_1_55, KEY_1_56, KEY_1_57,
            KEY_1_58, KEY_1_59, KEY_1_60, KEY_1_61, KEY_1_62, KEY_1_63, KEY_1_64, KEY_1_65,
            KEY_1_66, KEY_1_67, KEY_1_68, KEY_1_69, KEY_1_70, KEY_1_71, KEY_1_72};

    // Array con todos los campos anteriores
    private String[] allDetailKeys = { KEY_IDFILA,
            KEY_2_1, KEY_2_2, KEY_2_3, KEY_2_4, KEY_2_5, KEY_2_6, KEY_2_7, KEY_2_8,
            KEY_2_9, KEY_2_10, KEY_2_11, KEY_2_12, KEY_2_13, KEY_2_14};

    // Array con todos los campos anteriores
    private String[] allInventoryKeys = { KEY_IDFILA,
            KEY_3_1, KEY_3_2, KEY_3_3, KEY_3_4, KEY_3_5, KEY_3_6, KEY_3_7, KEY_3_8,
            KEY_3_9, KEY_3_10, KEY_3_11, KEY_3_12, KEY_3_13, KEY_3_14, KEY_3_15,
            KEY_3_16, KEY_3_17, KEY_3_18};


    private static final String TAG = "SheetAdapterDB";
    /**
     * File name passed to SQLiteOpenHelper; the database persists under this name in the app's
     * private storage.
     */
    private static final String NOMBRE_BASEDATOS = "ddsheet";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. Raising it makes
     * existing installs go through onUpgrade instead of onCreate.
     */
    private static final int VERSION_BASEDATOS = 2;
    private static final String TABLA_BASEDATOS_SHEET = "sheetmain";
    private static final String TABLA_BASEDATOS_DETAIL = "sheetdetail";
    private static final String TABLA_BASEDATOS_INVENTORY = "inventory";

    private final Context context;
    private DatabaseHelper DBHelper;
    /**
     * Null until abrir runs; every query, insert, update and delete method dereferences it
     * directly.
     */
    private SQLiteDatabase db;

    // Initialization conditions
    public static boolean initialized = false;

    // Constructor
    public SheetAdapterDB(Context ctx){
        // Kept so the helper can be built from the same context; the helper opens nothing until
        // abrir asks it for a database.
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);

        // Overwrites the static counts from the instance arrays, which lets actualizarInventory
        // size its loop from NUM_COLUMNS_INVENTORY.
        NUM_COLUMNS_SHEET = allSheetKeys.length;
        NUM_COLUMNS_DETAIL = allDetailKeys.length;
        NUM_COLUMNS_INVENTORY = allInventoryKeys.length;
    }

    /* -------------------------------------------------------------------------------------------
                                   DatabaseHelper SQLLite Helper Class
      ------------------------------------------------------------------------------------------*/

    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        // Constructor. Se usa internamente
        DatabaseHelper(Context context){
            // The null argument selects the default cursor factory; the name and version constants
            // decide which file is opened and whether onCreate or onUpgrade runs.
            super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
        }

        @Override
        public void onCreate(SQLiteDatabase db){
            // Runs only when the database file is first created, inside the helper's transaction.
            // All three tables are created here so that every later sheet insert finds its table.
            db.execSQL(CREAR_TABLA_SHEET);
            db.execSQL(CREAR_TABLA_SHEET_DETAIL);
            db.execSQL(CREAR_TABLA_INVENTORY);
            Log.w(TAG, "Ejecutada instrucción CREAR_TABLA");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The body only writes this log line; the three tables and their rows stay as they
            // were after a version change.
            Log.w(TAG, "Actualizando base de datos de la versión " + oldVersion + " a "
                    + newVersion + ", lo cual destruirá todos los datos antiguos");
        }
    }   // Fin clase DatabaseHelper

    /* -------------------------------------------------------------------------------------------
                                            Métodos API
      ------------------------------------------------------------------------------------------*/


    //---opens the database---
    public SheetAdapterDB abrir(){
        // Opens the database, creating it through onCreate on first use, and returns this so
        // construction and opening can be chained in one expression.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void cerrar(){
        // Closes the helper's database; abrir has to be called again before any other method of
        // this instance is used.
        DBHelper.close();
    }

    public Cursor getAllSheets() {
        // Returns every column of every sheetmain row in storage order; unlike the obtener
        // methods, the cursor is not moved to its first row.
        return db.query(TABLA_BASEDATOS_SHEET, allSheetKeys,
                null, null, null, null, null);

    }

    public boolean deleteSheet(long rowId) {
        int rowsAffected1;
        int rowsAffected2;
        int rowsAffected3;

        // All three deletes run whatever the earlier ones returned, so a sheet row can be removed
        // even when its detail or inventory row is missing. The rowId is a long, so the WHERE
        // clause only ever holds digits.
        rowsAffected1 = db.delete(TABLA_BASEDATOS_SHEET, KEY_IDFILA + "=" + rowId, null);
        rowsAffected2 = db.delete(TABLA_BASEDATOS_DETAIL, KEY_IDFILA + "=" + rowId, null);
        rowsAffected3 = db.delete(TABLA_BASEDATOS_INVENTORY, KEY_IDFILA + "=" + rowId, null);
        Log.e("rowsAffectedSheet", Integer.toString(rowsAffected1));
        Log.e("rowsAffectedDetail", Integer.toString(rowsAffected2));
        Log.e("rowsAffectedInventory", Integer.toString(rowsAffected3));

        // True only if each table lost at least one row. For example, counts of 1, 1 and 0 remove
        // the sheet but still return false.
        return (rowsAffected1 > 0) && (rowsAffected2 > 0) && (rowsAffected3 > 0);
    }

    // Inserta una hoja vacía (crear nueva hoja) en las tres tablas
    public long insertEmptySheet() {
        // Zero seeds for the three digit-string columns; formatted below as "%06d" they give six
        // zeros, and as "%018d" eighteen zeros.
        int saving = 0;
        int skill = 0;
        int death = 0;
        ContentValues initialValuesSheet = new ContentValues();
        ContentValues initialValuesDetail = new ContentValues();
        ContentValues initialValuesInventory = new ContentValues();

        // _id is skipped so SQLite's autoincrement assigns it. Every other key gets a value, which
        // means the new row holds "" rather than NULL in its plain columns.
        for (int i = 0; i < allSheetKeys.length; i++) {
            if (!allSheetKeys[i].equals(KEY_IDFILA)) {
                switch (allSheetKeys[i]) {
                    case KEY_1_1:
                        // A new sheet's name starts as "New", which is what the list queries show
                        // until actualizarSheetName changes it.
                        initialValuesSheet.put(allSheetKeys[i], "New");
                        break;
                    case KEY_1_70:
                        // Pasar 6 (Número de salvaciones) a ceros "000000"
                        initialValuesSheet.put(allSheetKeys[i], String.format(Locale.US, "%06d", saving));
                        // Locale.US in these format calls keeps the padding digits ASCII whatever
                        // language the device uses.
                        break;
                    case KEY_1_71:
                        // Pasar 18 (Numero de habilidades) a ceros "000000000000000000"
                        initialValuesSheet.put(allSheetKeys[i], String.format(Locale.US, "%018d", skill));
                        break;
                    case KEY_1_72:
                        // Pasar 6 (Numero de muerte) a ceros "000000"
                        initialValuesSheet.put(allSheetKeys[i], String.format(Locale.US, "%06d", death));
                        break;
                    default:
                        // Every sheet column not listed above starts as an empty string.
                        initialValuesSheet.put(allSheetKeys[i], "");
                        break;
                }
            }
        }

        // The detail and inventory rows are filled with "" for every column, so a fresh sheet has
        // one all-empty row in each table.
        for (int i = 0; i < allDetailKeys.length; i++) {
            if (!allDetailKeys[i].equals(KEY_IDFILA)) {
                initialValuesDetail.put(allDetailKeys[i], "");
            }
        }

        for (int i = 0; i < allInventoryKeys.length; i++) {
            if (!allInventoryKeys[i].equals(KEY_IDFILA)) {
                initialValuesInventory.put(allInventoryKeys[i], "");
            }
        }


        // Only the sheetmain insert's id is kept. The other two inserts rely on their tables'
        // autoincrement counters having advanced together with sheetmain's, so that the same id
        // reaches all three rows.
        long newRowId;
        // Insert the sheet hoja
        newRowId = db.insert(TABLA_BASEDATOS_SHEET, null, initialValuesSheet);
        // The return values of these two inserts are not checked, so a failure here still returns
        // the sheet's id.
        db.insert(TABLA_BASEDATOS_DETAIL, null, initialValuesDetail);
        db.insert(TABLA_BASEDATOS_INVENTORY, null, initialValuesInventory);
        // SQLiteDatabase.insert returns -1 on failure, so -1 here means the sheet row was not
        // created.
        return newRowId;
    }


    /**
     * Reads only _id, name, class and experience for one sheet. With distinct=true and a match on
     * the unique _id, the cursor holds one row or none.
     */
    public Cursor obtenerUnSheetListData(long rowId) {
        Cursor mCursor =
                db.query(true, TABLA_BASEDATOS_SHEET, new String[] {
                                KEY_IDFILA, KEY_1_1, KEY_1_8, KEY_1_13 },
                        KEY_IDFILA + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            // Positions the cursor on its first row so callers can read columns right away. When
            // no row matches, moveToFirst returns false, so callers must check getCount before
            // reading.
            mCursor.moveToFirst();
            Log.w(TAG, "ObtenerUnSheetListData correcto en fila " + rowId);
        }
        return mCursor;
    }

    /**
     * Reads _id, name, class, experience and alignment for every sheet, in table order, with the
     * cursor already on its first row.
     */
    public Cursor obtenerSheetListData() {
        Cursor mCursor =
                db.query(TABLA_BASEDATOS_SHEET, new String[] {
                                KEY_IDFILA, KEY_1_1, KEY_1_8, KEY_1_13, KEY_1_12 },
                        null, null,
                        null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
            Log.w(TAG, "ObtenerSheetListData correcto");
        }
        return mCursor;
    }


    /**
     * Projection is just the name column, so index 0 in the returned cursor is the name and _id is
     * not included.
     */
    public Cursor obtenerSheetName(long rowId) {
        Cursor mCursor =
                db.query(true, TABLA_BASEDATOS_SHEET, new String[] {
                                KEY_1_1 },
                        KEY_IDFILA + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Full sheetmain row for one id, in allSheetKeys order. Column index 0 is _id, so a KEY_1_n
     * column sits at index n.
     */
    public Cursor obtenerSheet(long rowId)
    {
        Cursor mCursor =
                db.query(true, TABLA_BASEDATOS_SHEET, allSheetKeys,
                        KEY_IDFILA + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Detail row with the given id; column index n holds KEY_2_n and index 0 holds _id.
     */
    public Cursor obtenerDetail(long rowId)
    {
        Cursor mCursor =
                db.query(true, TABLA_BASEDATOS_DETAIL, allDetailKeys,
                        KEY_IDFILA + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Inventory row with the given id, in allInventoryKeys order. This is the same order that
     * actualizarInventory writes, shifted by one for _id.
     */
    public Cursor obtenerUnInventory(long rowId)
    {
        Cursor mCursor =
                db.query(true, TABLA_BASEDATOS_INVENTORY, allInventoryKeys,
                        KEY_IDFILA + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Each update method returns true when at least one row with this _id changed; an id with no
     * row gives false, with no exception.
     */
    public boolean actualizarSheetName(long rowId, String name) {
        ContentValues args = new ContentValues();
        args.put(KEY_1_1, name);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }


    // Todo ITEMS SKILLS
    // skills: 18 habilidades en orden de columna y, al final, los puntos de habilidad
    public boolean actualizarSheetSkills(long rowId, String[] skills) {
        // skills needs at least 19 entries, or an ArrayIndexOutOfBoundsException is thrown before
        // anything is written. Entries 0 to 17 go to acrobatics through survival in column order.
        ContentValues args = new ContentValues();
        args.put(KEY_1_22, skills[0]);
        args.put(KEY_1_23, skills[1]);
        args.put(KEY_1_24, skills[2]);
        args.put(KEY_1_25, skills[3]);
        args.put(KEY_1_26, skills[4]);
        args.put(KEY_1_27, skills[5]);
        args.put(KEY_1_28, skills[6]);
        args.put(KEY_1_29, skills[7]);
        args.put(KEY_1_30, skills[8]);
        args.put(KEY_1_31, skills[9]);
        args.put(KEY_1_32, skills[10]);
        args.put(KEY_1_33, skills[11]);
        args.put(KEY_1_34, skills[12]);
        args.put(KEY_1_35, skills[13]);
        args.put(KEY_1_36, skills[14]);
        args.put(KEY_1_37, skills[15]);
        args.put(KEY_1_38, skills[16]);
        args.put(KEY_1_39, skills[17]);
        // Entry 18 replaces the whole skill_points string, so the caller supplies all of its
        // digits at once.
        args.put(KEY_1_71, skills[18]);

        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo SAVING
    public boolean actualizarSheetSaving(long rowId,
                                         String inspiration, String proficiency,
                                         String saving_str, String saving_dex, String saving_con, String saving_int,
                                         String saving_wis, String saving_cha, String numDetailSaving) {
        // Writes the inspiration and proficiency columns, the six saving columns, and the
        // saving_points digit string in one update.
        ContentValues args = new ContentValues();
        args.put(KEY_1_14, inspiration);
        args.put(KEY_1_15, proficiency);
        args.put(KEY_1_16, saving_str);
        args.put(KEY_1_17, saving_dex);
        args.put(KEY_1_18, saving_con);
        args.put(KEY_1_19, saving_int);
        args.put(KEY_1_20, saving_wis);
        args.put(KEY_1_21, saving_cha);
        args.put(KEY_1_70, numDetailSaving);

        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo STATS
    public boolean actualizarSheetStats(long rowId,
                                        String str, String dex, String con, String int2,  String wis, String cha) {
        // The parameter int2 is written to the column named "int"; int cannot be a Java parameter
        // name.
        ContentValues args = new ContentValues();
        args.put(KEY_1_2, str);
        args.put(KEY_1_3, dex);
        args.put(KEY_1_4, con);
        args.put(KEY_1_5, int2);
        args.put(KEY_1_6, wis);
        args.put(KEY_1_7, cha);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo CLASS
    public boolean actualizarSheetClass(long rowId,
                                           String cr, String background,
                                           String player, String race,
                                           String alignment, String exp) {
        // The parameter cr is written to the "class" column. The "class" and "experience" values
        // written here are what both list queries return.
        ContentValues args = new ContentValues();
        args.put(KEY_1_8, cr);
        args.put(KEY_1_9, background);
        args.put(KEY_1_10, player);
        args.put(KEY_1_11, race);
        args.put(KEY_1_12, alignment);
        args.put(KEY_1_13, exp);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo PERSONALITY
    public boolean actualizarSheetPersonality(long rowId,
                                             String traits, String ideals,
                                             String bonds, String flaws) {
        // Writes the four personality text columns together, in one update.
        ContentValues args = new ContentValues();
        args.put(KEY_1_65, traits);
        args.put(KEY_1_66, ideals);
        args.put(KEY_1_67, bonds);
        args.put(KEY_1_68, flaws);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo LANGUAGES
    public boolean actualizarSheetLanguage(long rowId,
                                               String passive_wisdom, String languages) {
        // Passive wisdom is stored as text next to languages; no number is computed from the
        // ability scores here.
        ContentValues args = new ContentValues();
        args.put(KEY_1_40, passive_wisdom);
        args.put(KEY_1_41, languages);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo ARMOR
    public boolean actualizarSheetArmor(long rowId, String armor, String initiative, String speed,
                                          String hit_point_max, String current_hit_points,
                                          String temporary_hit_points, String hit_dice, String deathPoints) {
        // Besides the armor and hit point fields, this update replaces the death_points digit
        // string that insertEmptySheet seeded with six zeros.
        ContentValues args = new ContentValues();
        args.put(KEY_1_42, armor);
        args.put(KEY_1_43, initiative);
        args.put(KEY_1_44, speed);
        args.put(KEY_1_45, hit_point_max);
        args.put(KEY_1_46, current_hit_points);
        args.put(KEY_1_47, temporary_hit_points);
        args.put(KEY_1_48, hit_dice);
        args.put(KEY_1_72, deathPoints);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo ATTACK
    public boolean actualizarSheetAttacks(long rowId,
                                                 String attack_name_1, String attack_bonus_1,
                                                 String attack_damage_1, String attack_name_2,
                                                 String attack_bonus_2, String attack_damage_2,
                                                 String attack_name_3, String attack_bonus_3,
                                                 String attack_damage_3, String attack_text){
        // The ten parameters map one to one, in order, to KEY_1_49 through KEY_1_58, and a null
        // argument stores NULL in that column.
        ContentValues args = new ContentValues();
        args.put(KEY_1_49, attack_name_1);
        args.put(KEY_1_50, attack_bonus_1);
        args.put(KEY_1_51, attack_damage_1);
        args.put(KEY_1_52, attack_name_2);
        args.put(KEY_1_53, attack_bonus_2);
        args.put(KEY_1_54, attack_damage_2);
        args.put(KEY_1_55, attack_name_3);
        args.put(KEY_1_56, attack_bonus_3);
        args.put(KEY_1_57, attack_damage_3);
        args.put(KEY_1_58, attack_text);
        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo EQUIPMENT
    public boolean actualizarSheetEquipment(long rowId,
                                                String equipment_1, String equipment_2, String equipment_3,
                                                String equipment_4, String equipment_5,
                                                String equipment_text){
        // Five equipment slots and one free text column, written as one update.
        ContentValues args = new ContentValues();
        args.put(KEY_1_59, equipment_1);
        args.put(KEY_1_60, equipment_2);
        args.put(KEY_1_61, equipment_3);
        args.put(KEY_1_62, equipment_4);
        args.put(KEY_1_63, equipment_5);
        args.put(KEY_1_64, equipment_text);

        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // Todo FEATURES
    // ----------------------------------------------------------------------------------------------
    public boolean actualizarSheetFeatures(long rowId, String sheet_features){
        // Updates only the features column of sheetmain, which is separate from features_left and
        // features_right in sheetdetail.
        ContentValues args = new ContentValues();
        args.put(KEY_1_69, sheet_features);

        return db.update(TABLA_BASEDATOS_SHEET, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // TODO DETAIL TAB
    // ----------------------------------------------------------------------------------------------

    //Todo DETAIL AGE
    public boolean actualizarDetailAge(long rowId, String age, String height,
                                          String weight, String eyes, String skin, String hair) {
        // Detail updates target sheetdetail by the same _id that insertEmptySheet returned for the
        // sheet.
        ContentValues args = new ContentValues();
        args.put(KEY_2_1, age);
        args.put(KEY_2_2, height);
        args.put(KEY_2_3, weight);
        args.put(KEY_2_4, eyes);
        args.put(KEY_2_5, skin);
        args.put(KEY_2_6, hair);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL APPEARANCE
    public boolean actualizarDetailAppearance(long rowId, String appearance) {
        // This and the other single-field detail methods below each replace exactly one column, so
        // the other detail columns keep their stored values.
        ContentValues args = new ContentValues();
        args.put(KEY_2_7, appearance);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL ALLIES
    public boolean actualizarDetailAllies(long rowId, String allies) {
        // Replaces the allies text for the given detail row.
        ContentValues args = new ContentValues();
        args.put(KEY_2_8, allies);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL SYMBOL
    public boolean actualizarDetailSymbol(long rowId, String symbol) {
        // Replaces the symbol text for the given detail row.
        ContentValues args = new ContentValues();
        args.put(KEY_2_9, symbol);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL BACKSTORY
    public boolean actualizarDetailBackstory(long rowId, String backstory) {
        // Replaces the backstory text for the given detail row.
        ContentValues args = new ContentValues();
        args.put(KEY_2_10, backstory);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL FEATURES LEFT
    public boolean actualizarDetailFeaturesLeft(long rowId, String featuresLeft) {
        // Replaces the left column of features in sheetdetail.
        ContentValues args = new ContentValues();
        args.put(KEY_2_11, featuresLeft);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL FEATURES RIGHT
    public boolean actualizarDetailFeaturesRight(long rowId, String featuresRight) {
        // Replaces the right column of features in sheetdetail.
        ContentValues args = new ContentValues();
        args.put(KEY_2_12, featuresRight);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL TREASURES LEFT
    public boolean actualizarDetailTreasuresLeft(long rowId, String treasures) {
        // Writes to treasures_left; the right-hand column has its own method below.
        ContentValues args = new ContentValues();
        args.put(KEY_2_13, treasures);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    //Todo DETAIL TREASURES RIGHT
    public boolean actualizarDetailTreasuresRight(long rowId, String treasures) {
        // Writes to treasures_right; the left-hand column has its own method above.
        ContentValues args = new ContentValues();
        args.put(KEY_2_14, treasures);
        return db.update(TABLA_BASEDATOS_DETAIL, args,
                KEY_IDFILA + "=" + rowId, null) > 0;
    }

    // TODO INVENTORY TAB
    // ----------------------------------------------------------------------------------------------

    //Todo INVENTORY
    public boolean actualizarInventory(long rowId, String[] itemNames) {
        // itemNames must hold at least 18 entries, one per inventory column after _id.
        ContentValues args = new ContentValues();
        // Runs NUM_COLUMNS_INVENTORY - 1 = 18 times, and the +1 offset skips _id. So itemNames[0]
        // goes to face, itemNames[10] to head, and itemNames[17] to weapon_2.
        for(int i = 0; i < NUM_COLUMNS_INVENTORY - 1; i++){
            args.put(allInventoryKeys[i + 1], itemNames[i]);
        }

        // All eighteen item columns are replaced in one statement, so leaving out an item means
        // passing its current value back in.
        return (db.update(TABLA_BASEDATOS_INVENTORY, args,
               KEY_IDFILA + "=" + rowId, null) > 0);
    }

}
