/*
 * Action name strings for reading magazines, downloading magazines, reading news and reading
 * galleries, kept in static fields that are not final.
 */
package com.mitano.chinamilitary.config;

public class ActionNames {
    public static String readMagazineAction = "readMagazine";
    public static String downloadMagazineAction = "downloadMagazine";
    public static String readNewsAction = "readNews";
    public static String readGalleryAction = "readGallery";
}
