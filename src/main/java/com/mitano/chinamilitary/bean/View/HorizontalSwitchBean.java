package com.mitano.chinamilitary.bean.View;

/**
 * A switchable background (横向热点): its hot spot rectangle, raw as parsed, and the image shown
 * when it is chosen.
 */
public class HorizontalSwitchBean extends ViewBaseBean {
}
