// Stand-in for the ad service's screen info (com.adsdk.util.ScreenInfo, the same thing as
// com.sdk.util.ScreenInfo): the screen size and the standard ad widths, in size-code order.
package com.adsdk.util;

public class ScreenInfo {
    public static int width;
    public static int height;
    public static int[] standardWidths = {480, 720, 1080, 854, 1280, 1920};
}
