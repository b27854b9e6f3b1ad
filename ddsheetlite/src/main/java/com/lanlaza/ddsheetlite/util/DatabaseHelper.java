/*
 * Creates and versions the SQLite database that holds character sheet data in three tables: the
 * main sheet, extra detail, and inventory slots. SQLiteOpenHelper calls onCreate on first open and
 * onUpgrade when the stored version is below the one passed to the constructor. The upgrade drops
 * every table and rebuilds them through onCreate, so all stored rows are lost.
 */
package com.lanlaza.ddsheetlite.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        // Opens the file named ddsheet with the default cursor factory at schema version 2;
        // raising this number makes the next open run onUpgrade and wipe existing data.
        super(context, "ddsheet", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Each row is one character; nearly every field, numbers included, is stored as
            // VARCHAR text, and _id autoincrements from 1.
            db.execSQL("create table sheetmain"
                    + " (_id integer primary key autoincrement, name VARCHAR, str VARCHAR, dex VARCHAR, con VARCHAR, int VARCHAR, wis VARCHAR, cha VARCHAR, class VARCHAR, background VARCHAR, player VARCHAR, race VARCHAR, alignment VARCHAR, experience VARCHAR, inspiration VARCHAR, " +
                    "proficiency VARCHAR, saving_str VARCHAR, saving_dex VARCHAR, saving_con VARCHAR, saving_int VARCHAR, saving_wis VARCHAR, saving_cha VARCHAR, acrobatics VARCHAR, animal VARCHAR, arcana VARCHAR, athletics VARCHAR, deception VARCHAR, history VARCHAR, insight VARCHAR, " +
                    "intimidation VARCHAR, investigation VARCHAR, medicine VARCHAR, nature VARCHAR, perception VARCHAR, performance VARCHAR, persuasion VARCHAR, religion VARCHAR, sleight VARCHAR, stealth VARCHAR, survival VARCHAR, passive_wisdom VARCHAR, languages VARCHAR, armor VARCHAR," +
                    " initiative VARCHAR, speed VARCHAR, hit_point_max VARCHAR, current_hit_points VARCHAR, temporary_hit_points VARCHAR, hit_dice VARCHAR, attack_name_1 VARCHAR, attack_bonus_1 VARCHAR, attack_damage_1 VARCHAR, attack_name_2 VARCHAR, attack_bonus_2 VARCHAR, " +
                    "attack_damage_2 VARCHAR, attack_name_3 VARCHAR, attack_bonus_3 VARCHAR, attack_damage_3 VARCHAR, attack_text VARCHAR, equipment_1 VARCHAR, equipment_2 VARCHAR, equipment_3 VARCHAR, equipment_4 VARCHAR, equipment_5 VARCHAR, " +
                    "equipment_text VARCHAR, traits VARCHAR, ideals VARCHAR, bonds VARCHAR, flaws VARCHAR, features VARCHAR, saving_points VARCHAR, skill_points VARCHAR, death_points);");

            db.execSQL("create table sheetdetail"
                    + " (_id integer primary key autoincrement, age VARCHAR, height VARCHAR, weight VARCHAR, eyes VARCHAR, skin VARCHAR, hair VARCHAR, appearance VARCHAR, allies VARCHAR, symbol VARCHAR, backstory VARCHAR, features_left VARCHAR, features_right VARCHAR, treasures_left VARCHAR, treasures_right);");

            // Equipment slots for each character, with one text column per body location or
            // numbered spare slot.
            db.execSQL("create table inventory"
                    + " (_id integer primary key autoincrement, face VARCHAR, throat VARCHAR, body VARCHAR, hands VARCHAR, waist VARCHAR, feet VARCHAR, misc_1 VARCHAR, misc_2 VARCHAR, misc_3 VARCHAR, misc_4 VARCHAR, head VARCHAR, shoulders VARCHAR, torso VARCHAR, arms VARCHAR, ring_1 VARCHAR, ring_2 VARCHAR, weapon_1 VARCHAR, weapon_2);");
        } catch(SQLException e) {
            // SQL errors are only printed, not rethrown, so creation finishes and the helper still
            // returns the database.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("SheetAdapterDB" , "Upgrading database " + oldVersion +
        " to " + newVersion + ", which will destroy old data");
        // Tables are dropped before onCreate runs again, because its plain create table statements
        // would fail on a table that already exists.
        db.execSQL("DROP TABLE IF EXISTS sheetmain");
        db.execSQL("DROP TABLE IF EXISTS sheetdetail");
        db.execSQL("DROP TABLE IF EXISTS inventory");
        onCreate(db);
    }
}
