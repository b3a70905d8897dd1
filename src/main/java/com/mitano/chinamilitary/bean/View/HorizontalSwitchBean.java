package com.mitano.chinamilitary.bean.View;

/**
 * A switchable background (横向热点): its hot spot rectangle, raw as parsed, and the image shown
 * when it is chosen.
 */
public class HorizontalSwitchBean {
    private int x;
    private int y;
    private int width;
    private int height;
    private String fileName;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
