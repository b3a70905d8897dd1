/*
 * Reads and writes typed values in one private SharedPreferences file, app_config. Every write
 * opens an editor and calls commit, which runs synchronously on the caller's thread, and the
 * success flag it returns is discarded. Null contexts are handled unevenly. getStringOrNull,
 * getInt and getLong return their fallback. getBoolean and getBooleanOrDefault return false.
 * putStringSafe does nothing. The other put methods and getStringOrEmpty throw
 * NullPointerException.
 */
package com.mitano.chinamilitary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtils {
    /**
     * One file shared by every method, so keys from all callers live in a single namespace.
     */
    private static final String PREF_NAME = "app_config";

    /**
     * Writes every entry as a string through a single editor and one commit, so the new values
     * land together. Keys absent from the map are left untouched. A null map throws.
     */
    public static void putAll(Context context, Map<String, String> data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        for (String key : data.keySet()) {
            editor.putString(key, data.get(key));
        }
        // The boolean result of commit is ignored, so a failed write is not reported.
        editor.commit();
    }

    /**
     * No null check, unlike putStringSafe.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    /**
     * Returns null both for a null context and for a missing key.
     */
    public static String getStringOrNull(Context context, String key) {
        if(context==null){
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    /**
     * A null context returns false, not defValue.
     */
    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        if(context==null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }


    /**
     * A missing key gives the empty string; a null context throws.
     */
    public static String getStringOrEmpty(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Same write as putString, except that a null context returns silently.
     */
    public static void putStringSafe(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue for a null context or a missing key. A value stored under a non-int type
     * makes SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        if(context==null){
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Same fallback rules as getInt, for long values.
     */
    public static long getLong(Context context, String key, long defValue) {
        if(context==null){
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

}
