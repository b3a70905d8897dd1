/*
 * Describes one button's position, size and the images named for its clicked and unclicked states;
 * position and size are scaled on each read through ScreenAdapter, and all fields start as 0 or an
 * empty string instead of null.
 */
package com.mitano.chinamilitary.bean.View;

import com.mitano.chinamilitary.util.ScreenAdapter;

public class ViewButtonBean {
    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    private String unClickImage = "";
    private String clickImage = "";
    private String fileName = "";

    /**
     * Setters keep the raw layout numbers; x and width are scaled with scaleValue, y and height
     * with scaleSize, so a getter's result is not the value that was set.
     */
    public int getX() {
        return ScreenAdapter.getInstance().scaleValue(x);
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return ScreenAdapter.getInstance().scaleSize(y);
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return ScreenAdapter.getInstance().scaleValue(width);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return ScreenAdapter.getInstance().scaleSize(height);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUnClickImage() {
        return unClickImage;
    }

    public void setUnClickImage(String unClickImage) {
        this.unClickImage = unClickImage;
    }

    public String getClickImage() {
        return clickImage;
    }

    public void setClickImage(String clickImage) {
        this.clickImage = clickImage;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
