// Stand-in for the ad service's text helpers (com.adsdk.util.TextUtil).
package com.adsdk.util;

public class TextUtil {
    /** 0 for null or anything that is not a whole number. */
    public static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }
}
