package com.lanlaza.ddsheet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanlaza.ddsheet.R;

public class IconBitmaps {

    public static int iconResId1 = R.drawable.icon_sheet;
    public static int iconResId2 = R.drawable.icon_detail;
    public static int iconResId3 = R.drawable.icon_inventory;
    public static int iconResId4 = R.drawable.icon_name;
    public static int iconResId5 = R.drawable.icon_stats;
    public static int iconResId6 = R.drawable.icon_class;
    public static int iconResId7 = R.drawable.icon_saving;
    public static int iconResId8 = R.drawable.icon_skills;
    public static int iconResId9 = R.drawable.icon_languages;
    public static int iconResId10 = R.drawable.icon_armor;
    public static int iconResId11 = R.drawable.icon_attacks;
    public static int iconResId12 = R.drawable.icon_equipment;
    public static int iconResId13 = R.drawable.icon_personality;
    public static int iconResId14 = R.drawable.icon_features;
    public static int iconResId15 = R.drawable.icon_detail_name;
    public static int iconResId16 = R.drawable.icon_detail_age;
    public static int iconResId17 = R.drawable.icon_detail_allies;
    public static int iconResId18 = R.drawable.icon_detail_features_left;
    public static int iconResId19 = R.drawable.icon_detail_features_right;
    public static int iconResId20 = R.drawable.icon_detail_treasures_left;
    public static int iconResId21 = R.drawable.icon_detail_treasures_right;
    public static int iconResId22 = R.drawable.icon_detail_backstory;
    public static int iconResId23 = R.drawable.icon_spare_1;
    public static int iconResId24 = R.drawable.icon_spare_2;

    public static Bitmap icon1 = null;
    public static Bitmap icon2 = null;
    public static Bitmap icon3 = null;
    public static Bitmap icon4 = null;
    public static Bitmap icon5 = null;
    public static Bitmap icon6 = null;
    public static Bitmap icon7 = null;
    public static Bitmap icon8 = null;
    public static Bitmap icon9 = null;
    public static Bitmap icon10 = null;
    public static Bitmap icon11 = null;
    public static Bitmap icon12 = null;
    public static Bitmap icon13 = null;
    public static Bitmap icon14 = null;
    public static Bitmap icon15 = null;
    public static Bitmap icon16 = null;
    public static Bitmap icon17 = null;
    public static Bitmap icon18 = null;
    public static Bitmap icon19 = null;
    public static Bitmap icon20 = null;
    public static Bitmap icon21 = null;
    public static Bitmap icon22 = null;
    public static Bitmap icon23 = null;
    public static Bitmap icon24 = null;

    public static void recycleIcon1() {
        recycleBitmap(icon1);
    }
    public static void loadIcon1(Context context) {
        icon1 = BitmapFactory.decodeResource(context.getResources(), iconResId1);
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleIcon2() {
        recycleBitmap(icon2);
    }
    public static void loadIcon2(Context context) {
        icon2 = BitmapFactory.decodeResource(context.getResources(), iconResId2);
    }

    public static void recycleIcon3() {
        recycleBitmap(icon3);
    }
    public static void loadIcon3(Context context) {
        icon3 = BitmapFactory.decodeResource(context.getResources(), iconResId3);
    }

    public static void recycleIcon4() {
        recycleBitmap(icon4);
    }
    public static void loadIcon4(Context context) {
        icon4 = BitmapFactory.decodeResource(context.getResources(), iconResId4);
    }

    public static void recycleIcon5() {
        recycleBitmap(icon5);
    }
    public static void loadIcon5(Context context) {
        icon5 = BitmapFactory.decodeResource(context.getResources(), iconResId5);
    }

    public static void recycleIcon6() {
        recycleBitmap(icon6);
    }
    public static void loadIcon6(Context context) {
        icon6 = BitmapFactory.decodeResource(context.getResources(), iconResId6);
    }

    public static void recycleIcon7() {
        recycleBitmap(icon7);
    }
    public static void loadIcon7(Context context) {
        icon7 = BitmapFactory.decodeResource(context.getResources(), iconResId7);
    }

    public static void recycleIcon8() {
        recycleBitmap(icon8);
    }
    public static void loadIcon8(Context context) {
        icon8 = BitmapFactory.decodeResource(context.getResources(), iconResId8);
    }

    public static void recycleIcon9() {
        recycleBitmap(icon9);
    }
    public static void loadIcon9(Context context) {
        icon9 = BitmapFactory.decodeResource(context.getResources(), iconResId9);
    }

    public static void recycleIcon10() {
        recycleBitmap(icon10);
    }
    public static void loadIcon10(Context context) {
        icon10 = BitmapFactory.decodeResource(context.getResources(), iconResId10);
    }

    public static void recycleIcon11() {
        recycleBitmap(icon11);
    }
    public static void loadIcon11(Context context) {
        icon11 = BitmapFactory.decodeResource(context.getResources(), iconResId11);
    }

    public static void recycleIcon12() {
        recycleBitmap(icon12);
    }
    public static void loadIcon12(Context context) {
        icon12 = BitmapFactory.decodeResource(context.getResources(), iconResId12);
    }

    public static void recycleIcon13() {
        recycleBitmap(icon13);
    }
    public static void loadIcon13(Context context) {
        icon13 = BitmapFactory.decodeResource(context.getResources(), iconResId13);
    }

    public static void recycleIcon14() {
        recycleBitmap(icon14);
    }
    public static void loadIcon14(Context context) {
        icon14 = BitmapFactory.decodeResource(context.getResources(), iconResId14);
    }

    public static void recycleIcon15() {
        recycleBitmap(icon15);
    }
    public static void loadIcon15(Context context) {
        icon15 = BitmapFactory.decodeResource(context.getResources(), iconResId15);
    }

    public static void recycleIcon16() {
        recycleBitmap(icon16);
    }
    public static void loadIcon16(Context context) {
        icon16 = BitmapFactory.decodeResource(context.getResources(), iconResId16);
    }

    public static void recycleIcon17() {
        recycleBitmap(icon17);
    }
    public static void loadIcon17(Context context) {
        icon17 = BitmapFactory.decodeResource(context.getResources(), iconResId17);
    }

    public static void recycleIcon18() {
        recycleBitmap(icon18);
    }
    public static void loadIcon18(Context context) {
        icon18 = BitmapFactory.decodeResource(context.getResources(), iconResId18);
    }

    public static void recycleIcon19() {
        recycleBitmap(icon19);
    }
    public static void loadIcon19(Context context) {
        icon19 = BitmapFactory.decodeResource(context.getResources(), iconResId19);
    }

    public static void recycleIcon20() {
        recycleBitmap(icon20);
    }
    public static void loadIcon20(Context context) {
        icon20 = BitmapFactory.decodeResource(context.getResources(), iconResId20);
    }

    public static void recycleIcon21() {
        recycleBitmap(icon21);
    }
    public static void loadIcon21(Context context) {
        icon21 = BitmapFactory.decodeResource(context.getResources(), iconResId21);
    }

    public static void recycleIcon22() {
        recycleBitmap(icon22);
    }
    public static void loadIcon22(Context context) {
        icon22 = BitmapFactory.decodeResource(context.getResources(), iconResId22);
    }

    public static void recycleIcon23() {
        recycleBitmap(icon23);
    }
    public static void loadIcon23(Context context) {
        icon23 = BitmapFactory.decodeResource(context.getResources(), iconResId23);
    }

    public static void recycleIcon24() {
        recycleBitmap(icon24);
    }
    public static void loadIcon24(Context context) {
        icon24 = BitmapFactory.decodeResource(context.getResources(), iconResId24);
    }

}
