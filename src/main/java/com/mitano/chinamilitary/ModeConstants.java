/*
 * Two integer mode values: 0 for normal and 1 for alternate.
 */
package com.mitano.chinamilitary;

public class ModeConstants {
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_NORMAL = 0;
}
