/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package com.lanlaza.ddsheetlite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanlaza.ddsheetlite.permission.C2D_MESSAGE";
    }
}
