package com.lanlaza.ddsheet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IconBitmaps {

    public static int iconResId1 = 2130837580;
    public static int iconResId2 = 2130837579;
    public static int iconResId3 = 2130837612;
    public static int iconResId4 = 2130837587;
    public static int iconResId5 = 2130837591;
    public static int iconResId6 = 2130837583;
    public static int iconResId7 = 2130837589;
    public static int iconResId8 = 2130837590;
    public static int iconResId9 = 2130837586;
    public static int iconResId10 = 2130837581;
    public static int iconResId11 = 2130837582;
    public static int iconResId12 = 2130837584;
    public static int iconResId13 = 2130837588;
    public static int iconResId14 = 2130837585;
    public static int iconResId15 = 2130837602;
    public static int iconResId16 = 2130837597;
    public static int iconResId17 = 2130837598;
    public static int iconResId18 = 2130837600;
    public static int iconResId19 = 2130837601;
    public static int iconResId20 = 2130837603;
    public static int iconResId21 = 2130837604;
    public static int iconResId22 = 2130837599;
    public static int iconResId23 = 2130837614;
    public static int iconResId24 = 2130837608;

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
