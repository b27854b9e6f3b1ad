/*
 * Holds one bitmap per drawable used for sheet sections and detail fields, decoding it from the
 * app resources when asked and freeing its pixel memory when asked. Each icon has three parts: a
 * resource-id field, a Bitmap field that stays null until its load method runs, and a load/recycle
 * pair. Every pair follows the same pattern through the shared recycleBitmap guard. All state is
 * static, so an icon loaded by one screen is shared with every other screen until some caller
 * recycles it. A load must come before drawing, since the field is null until then.
 */
package com.lanlaza.ddsheet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlaza.ddsheet.R;

public class IconBitmaps {

    /**
     * Resource ids are public and not final, so a caller can point any icon at another drawable.
     * The change takes effect on the next load call and does not alter a bitmap already decoded.
     */
    public static int sheetIconResId = R.drawable.icon_sheet;
    public static int detailIconResId = R.drawable.icon_detail;
    public static int inventoryIconResId = R.drawable.icon_inventory;
    public static int nameIconResId = R.drawable.icon_name;
    public static int statsIconResId = R.drawable.icon_stats;
    public static int classIconResId = R.drawable.icon_class;
    public static int savingIconResId = R.drawable.icon_saving;
    public static int skillsIconResId = R.drawable.icon_skills;
    public static int languagesIconResId = R.drawable.icon_languages;
    public static int armorIconResId = R.drawable.icon_armor;
    public static int attacksIconResId = R.drawable.icon_attacks;
    public static int equipmentIconResId = R.drawable.icon_equipment;
    public static int personalityIconResId = R.drawable.icon_personality;
    public static int featuresIconResId = R.drawable.icon_features;
    public static int detailNameIconResId = R.drawable.icon_detail_name;
    public static int detailAgeIconResId = R.drawable.icon_detail_age;
    public static int detailAlliesIconResId = R.drawable.icon_detail_allies;
    public static int detailFeaturesLeftIconResId = R.drawable.icon_detail_features_left;
    public static int detailFeaturesRightIconResId = R.drawable.icon_detail_features_right;
    public static int detailTreasuresLeftIconResId = R.drawable.icon_detail_treasures_left;
    public static int detailTreasuresRightIconResId = R.drawable.icon_detail_treasures_right;
    public static int detailBackstoryIconResId = R.drawable.icon_detail_backstory;
    public static int spareIcon1ResId = R.drawable.icon_spare_1;
    public static int spareIcon2ResId = R.drawable.icon_spare_2;

    /**
     * Each field is null until its load method runs. A field stays non-null after recycling, so a
     * non-null field does not mean the bitmap can still be drawn; check isRecycled when that
     * matters.
     */
    public static Bitmap sheetIcon = null;
    public static Bitmap detailIcon = null;
    public static Bitmap inventoryIcon = null;
    public static Bitmap nameIcon = null;
    public static Bitmap statsIcon = null;
    public static Bitmap classIcon = null;
    public static Bitmap savingIcon = null;
    public static Bitmap skillsIcon = null;
    public static Bitmap languagesIcon = null;
    public static Bitmap armorIcon = null;
    public static Bitmap attacksIcon = null;
    public static Bitmap equipmentIcon = null;
    public static Bitmap personalityIcon = null;
    public static Bitmap featuresIcon = null;
    public static Bitmap detailNameIcon = null;
    public static Bitmap detailAgeIcon = null;
    public static Bitmap detailAlliesIcon = null;
    public static Bitmap detailFeaturesLeftIcon = null;
    public static Bitmap detailFeaturesRightIcon = null;
    public static Bitmap detailTreasuresLeftIcon = null;
    public static Bitmap detailTreasuresRightIcon = null;
    public static Bitmap detailBackstoryIcon = null;
    public static Bitmap spareIcon1 = null;
    public static Bitmap spareIcon2 = null;

    /**
     * Frees the sheet icon's pixels but leaves the field pointing at the recycled bitmap. Calling
     * it again, or before any load, does nothing because of the guard in recycleBitmap.
     */
    public static void recycleSheetIcon() {
        recycleBitmap(sheetIcon);
    }
    /**
     * Decodes the drawable named by sheetIconResId using the given context's resources and
     * replaces the field. A bitmap held before is not recycled here; call recycleSheetIcon first
     * if the previous one should be freed. decodeResource yields null when the resource cannot be
     * decoded, and the field then becomes null.
     */
    public static void loadSheetIcon(Context context) {
        sheetIcon = BitmapFactory.decodeResource(context.getResources(), sheetIconResId);
    }

    /**
     * Shared guard used by every recycle method. It skips null (never loaded) and already recycled
     * bitmaps, so repeated recycle calls do nothing.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Same load/recycle pattern as the sheet icon. This pair and every pair below differ only in
     * the field and resource id they touch.
     */
    public static void recycleDetailIcon() {
        recycleBitmap(detailIcon);
    }
    public static void loadDetailIcon(Context context) {
        detailIcon = BitmapFactory.decodeResource(context.getResources(), detailIconResId);
    }

    /**
     * Recycling does not clear the field. A later loadInventoryIcon decodes a fresh bitmap rather
     * than reviving the old one.
     */
    public static void recycleInventoryIcon() {
        recycleBitmap(inventoryIcon);
    }
    public static void loadInventoryIcon(Context context) {
        inventoryIcon = BitmapFactory.decodeResource(context.getResources(), inventoryIconResId);
    }

    public static void recycleNameIcon() {
        recycleBitmap(nameIcon);
    }
    public static void loadNameIcon(Context context) {
        nameIcon = BitmapFactory.decodeResource(context.getResources(), nameIconResId);
    }

    public static void recycleStatsIcon() {
        recycleBitmap(statsIcon);
    }
    public static void loadStatsIcon(Context context) {
        statsIcon = BitmapFactory.decodeResource(context.getResources(), statsIconResId);
    }

    public static void recycleClassIcon() {
        recycleBitmap(classIcon);
    }
    public static void loadClassIcon(Context context) {
        classIcon = BitmapFactory.decodeResource(context.getResources(), classIconResId);
    }

    public static void recycleSavingIcon() {
        recycleBitmap(savingIcon);
    }
    public static void loadSavingIcon(Context context) {
        savingIcon = BitmapFactory.decodeResource(context.getResources(), savingIconResId);
    }

    public static void recycleSkillsIcon() {
        recycleBitmap(skillsIcon);
    }
    public static void loadSkillsIcon(Context context) {
        skillsIcon = BitmapFactory.decodeResource(context.getResources(), skillsIconResId);
    }

    public static void recycleLanguagesIcon() {
        recycleBitmap(languagesIcon);
    }
    public static void loadLanguagesIcon(Context context) {
        languagesIcon = BitmapFactory.decodeResource(context.getResources(), languagesIconResId);
    }

    public static void recycleArmorIcon() {
        recycleBitmap(armorIcon);
    }
    public static void loadArmorIcon(Context context) {
        armorIcon = BitmapFactory.decodeResource(context.getResources(), armorIconResId);
    }

    public static void recycleAttacksIcon() {
        recycleBitmap(attacksIcon);
    }
    public static void loadAttacksIcon(Context context) {
        attacksIcon = BitmapFactory.decodeResource(context.getResources(), attacksIconResId);
    }

    public static void recycleEquipmentIcon() {
        recycleBitmap(equipmentIcon);
    }
    public static void loadEquipmentIcon(Context context) {
        equipmentIcon = BitmapFactory.decodeResource(context.getResources(), equipmentIconResId);
    }

    public static void recyclePersonalityIcon() {
        recycleBitmap(personalityIcon);
    }
    public static void loadPersonalityIcon(Context context) {
        personalityIcon = BitmapFactory.decodeResource(context.getResources(), personalityIconResId);
    }

    public static void recycleFeaturesIcon() {
        recycleBitmap(featuresIcon);
    }
    public static void loadFeaturesIcon(Context context) {
        featuresIcon = BitmapFactory.decodeResource(context.getResources(), featuresIconResId);
    }

    /**
     * The detail-prefixed icons are independent of the section icons. Recycling detailIcon leaves
     * detailNameIcon and the other detail icons untouched.
     */
    public static void recycleDetailNameIcon() {
        recycleBitmap(detailNameIcon);
    }
    public static void loadDetailNameIcon(Context context) {
        detailNameIcon = BitmapFactory.decodeResource(context.getResources(), detailNameIconResId);
    }

    public static void recycleDetailAgeIcon() {
        recycleBitmap(detailAgeIcon);
    }
    public static void loadDetailAgeIcon(Context context) {
        detailAgeIcon = BitmapFactory.decodeResource(context.getResources(), detailAgeIconResId);
    }

    public static void recycleDetailAlliesIcon() {
        recycleBitmap(detailAlliesIcon);
    }
    public static void loadDetailAlliesIcon(Context context) {
        detailAlliesIcon = BitmapFactory.decodeResource(context.getResources(), detailAlliesIconResId);
    }

    /**
     * Left and right variants are separate bitmaps with separate resource ids. Loading one does
     * not load its partner, so both load calls are needed when both sides are shown.
     */
    public static void recycleDetailFeaturesLeftIcon() {
        recycleBitmap(detailFeaturesLeftIcon);
    }
    public static void loadDetailFeaturesLeftIcon(Context context) {
        detailFeaturesLeftIcon = BitmapFactory.decodeResource(context.getResources(), detailFeaturesLeftIconResId);
    }

    public static void recycleDetailFeaturesRightIcon() {
        recycleBitmap(detailFeaturesRightIcon);
    }
    public static void loadDetailFeaturesRightIcon(Context context) {
        detailFeaturesRightIcon = BitmapFactory.decodeResource(context.getResources(), detailFeaturesRightIconResId);
    }

    public static void recycleDetailTreasuresLeftIcon() {
        recycleBitmap(detailTreasuresLeftIcon);
    }
    public static void loadDetailTreasuresLeftIcon(Context context) {
        detailTreasuresLeftIcon = BitmapFactory.decodeResource(context.getResources(), detailTreasuresLeftIconResId);
    }

    public static void recycleDetailTreasuresRightIcon() {
        recycleBitmap(detailTreasuresRightIcon);
    }
    public static void loadDetailTreasuresRightIcon(Context context) {
        detailTreasuresRightIcon = BitmapFactory.decodeResource(context.getResources(), detailTreasuresRightIconResId);
    }

    public static void recycleDetailBackstoryIcon() {
        recycleBitmap(detailBackstoryIcon);
    }
    public static void loadDetailBackstoryIcon(Context context) {
        detailBackstoryIcon = BitmapFactory.decodeResource(context.getResources(), detailBackstoryIconResId);
    }

    /**
     * The two spare slots use the same pattern. Like the other resource ids, theirs can be
     * reassigned before loading.
     */
    public static void recycleSpareIcon1() {
        recycleBitmap(spareIcon1);
    }
    public static void loadSpareIcon1(Context context) {
        spareIcon1 = BitmapFactory.decodeResource(context.getResources(), spareIcon1ResId);
    }

    public static void recycleSpareIcon2() {
        recycleBitmap(spareIcon2);
    }
    /**
     * The class keeps no list of loaded icons, so freeing everything means calling each recycle
     * method in turn.
     */
    public static void loadSpareIcon2(Context context) {
        spareIcon2 = BitmapFactory.decodeResource(context.getResources(), spareIcon2ResId);
    }

}
