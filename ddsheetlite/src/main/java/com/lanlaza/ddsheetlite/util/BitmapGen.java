package com.lanlaza.ddsheetlite.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlaza.ddsheetlite.R;

/**
 * Esta clase no tiene reservas. Carga todo por mtodo.
 *
 */
public class BitmapGen {
	// Cadena de las imagenes
	public static int char_sheet = 	R.drawable.character_sheet;
	public static int char_details = R.drawable.character_details;
	public static int inventory = R.drawable.inventory;
	public static int character_name = R.drawable.character_name;
	public static int character_stats = R.drawable.character_stats;
	public static int character_class = R.drawable.character_class;
	public static int character_saving = R.drawable.character_saving;
	public static int character_skills = R.drawable.character_skills;
	public static int character_languages = R.drawable.character_languages;
	public static int character_armor = R.drawable.character_armor;
	public static int character_attacks = R.drawable.character_attacks;
	public static int character_equipment = R.drawable.character_equipment;
	public static int character_personality = R.drawable.character_personality;
	public static int character_features = R.drawable.character_features;
	public static int detail_name = R.drawable.detail_name;
	public static int detail_age = R.drawable.detail_age;
	public static int detail_allies = R.drawable.detail_allies;
	public static int detail_features_left = R.drawable.detail_features_left;
	public static int detail_features_right = R.drawable.detail_features_right;
	public static int detail_treasures_left = R.drawable.detail_treasures_left;
	public static int detail_treasures_right = R.drawable.detail_treasures_right;
	public static int detail_backstory = R.drawable.detail_backstory;
	public static int main_title = R.drawable.main_title;
	public static int main_fondo_1 = R.drawable.main_fondo_1;

	// Los bitmaps estan accesibles DESDE CUALQUIER CLASE
	public static Bitmap bitmapSheet = null;
	public static Bitmap bitmapSheetDetail = null;
	public static Bitmap bitmapName = null;
	public static Bitmap bitmapStats = null;
	public static Bitmap bitmapInventory = null;
	public static Bitmap bitmapClass = null;
	public static Bitmap bitmapSaving = null;
	public static Bitmap bitmapSkills = null;
	public static Bitmap bitmapLanguages = null;
	public static Bitmap bitmapArmor = null;
	public static Bitmap bitmapAttacks = null;
	public static Bitmap bitmapEquipment = null;
	public static Bitmap bitmapPersonality = null;
	public static Bitmap bitmapFeatures = null;
	public static Bitmap bitmapDetailName = null;
	public static Bitmap bitmapDetailAge = null;
	public static Bitmap bitmapDetailAllies = null;
	public static Bitmap bitmapDetailFeaturesLeft = null;
	public static Bitmap bitmapDetailFeaturesRight = null;
	public static Bitmap bitmapDetailTreasuresLeft = null;
	public static Bitmap bitmapDetailTreasuresRight = null;
	public static Bitmap bitmapDetailBackstory = null;
	public static Bitmap bitmapMainTitle = null;
	public static Bitmap bitmapMainFondo1 = null;

	private static void recycle4Sure(final Bitmap b){
		if(b!=null && !b.isRecycled()){
			b.recycle();
		}
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteArmor() {
		recycle4Sure(bitmapArmor);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteAttacks() {
		recycle4Sure(bitmapAttacks);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteClass() {
		recycle4Sure(bitmapClass);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailAge() {
		recycle4Sure(bitmapDetailAge);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailAllies() {
		recycle4Sure(bitmapDetailAllies);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailBackstory() {
		recycle4Sure(bitmapDetailBackstory);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailFeaturesLeft() {
		recycle4Sure(bitmapDetailFeaturesLeft);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailFeaturesRight() {
		recycle4Sure(bitmapDetailFeaturesRight);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailName() {
		recycle4Sure(bitmapDetailName);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailTreasuresLeft() {
		recycle4Sure(bitmapDetailTreasuresLeft);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteDetailTreasuresRight() {
		recycle4Sure(bitmapDetailTreasuresRight);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteEquimpent() {
		recycle4Sure(bitmapEquipment);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteFeatures() {
		recycle4Sure(bitmapFeatures);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteInventory() {
		recycle4Sure(bitmapInventory);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteLanguages() {
		recycle4Sure(bitmapLanguages);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteMainFondos() {
		recycle4Sure(bitmapMainFondo1);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteMainTitle() {
		recycle4Sure(bitmapMainTitle);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteName() {
		recycle4Sure(bitmapName);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deletePersonality() {
		recycle4Sure(bitmapPersonality);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteSaving() {
		recycle4Sure(bitmapSaving);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteSheet() {
		recycle4Sure(bitmapSheet);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteSheetDetail() {
		recycle4Sure(bitmapSheetDetail);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteSkills() {
		recycle4Sure(bitmapSkills);
	}

	/**
	 * Borra el bitmap en cuestin y deja que el garbage collector haga su trabajo
	 */
	public static void deleteStats() {
		recycle4Sure(bitmapStats);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadArmor(final Context context) {
		bitmapArmor = BitmapFactory.decodeResource(context.getResources(), character_armor);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadAttacks(final Context context) {
		bitmapAttacks = BitmapFactory.decodeResource(context.getResources(), character_attacks);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadClass(final Context context) {
		bitmapClass = BitmapFactory.decodeResource(context.getResources(), character_class);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailAge(final Context context) {
		bitmapDetailAge = BitmapFactory.decodeResource(context.getResources(), detail_age);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailAllies(final Context context) {
		bitmapDetailAllies = BitmapFactory.decodeResource(context.getResources(), detail_allies);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailBackstory(final Context context) {
		bitmapDetailBackstory = BitmapFactory.decodeResource(context.getResources(), detail_backstory);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailFeaturesLeft(final Context context) {
		bitmapDetailFeaturesLeft = BitmapFactory.decodeResource(context.getResources(), detail_features_left);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailFeaturesRight(final Context context) {
		bitmapDetailFeaturesRight = BitmapFactory.decodeResource(context.getResources(), detail_features_right);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailName(final Context context) {
		bitmapDetailName = BitmapFactory.decodeResource(context.getResources(), detail_name);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailTreasuresLeft(final Context context) {
		bitmapDetailTreasuresLeft = BitmapFactory.decodeResource(context.getResources(), detail_treasures_left);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadDetailTreasuresRight(final Context context) {
		bitmapDetailTreasuresRight = BitmapFactory.decodeResource(context.getResources(), detail_treasures_right);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadEquipment(final Context context) {
		bitmapEquipment = BitmapFactory.decodeResource(context.getResources(), character_equipment);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadFeatures(final Context context) {
		bitmapFeatures = BitmapFactory.decodeResource(context.getResources(), character_features);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadInventory(final Context context) {
		bitmapInventory = BitmapFactory.decodeResource(context.getResources(), inventory);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadLanguages(final Context context) {
		bitmapLanguages = BitmapFactory.decodeResource(context.getResources(), character_languages);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadMainFondos(final Context context) {
		bitmapMainFondo1 = BitmapFactory.decodeResource(context.getResources(), main_fondo_1);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadMainTitle(final Context context) {
		bitmapMainTitle = BitmapFactory.decodeResource(context.getResources(), main_title);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadName(final Context context) {
		bitmapName = BitmapFactory.decodeResource(context.getResources(), character_name);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadPersonality(final Context context) {
		bitmapPersonality = BitmapFactory.decodeResource(context.getResources(), character_personality);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadSaving(final Context context) {
		bitmapSaving = BitmapFactory.decodeResource(context.getResources(), character_saving);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadSheet(final Context context) {
		bitmapSheet = BitmapFactory.decodeResource(context.getResources(), char_sheet);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadSheetDetail(final Context context) {
		bitmapSheetDetail = BitmapFactory.decodeResource(context.getResources(), char_details);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadSkills(final Context context) {
		bitmapSkills = BitmapFactory.decodeResource(context.getResources(), character_skills);
	}

	/**
	 * Carga el bitmap en cuestin
	 */
	public static void loadStats(final Context context) {
		bitmapStats = BitmapFactory.decodeResource(context.getResources(), character_stats);
	}
}
