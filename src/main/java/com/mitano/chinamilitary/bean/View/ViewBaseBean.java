/*
 * Gives a view's position, size and background file name, with position and size scaled to the
 * screen on every read through ScreenAdapter while the setters store the raw layout numbers.
 */
package com.mitano.chinamilitary.bean.View;

import com.mitano.chinamilitary.util.ScreenAdapter;

public class ViewBaseBean {


    /**
     * 控件背景宽度
     */
    private int width;
    /**
     * 控件背景高度
     */
    private int height;
    /**
     * 控件的背景地址
     */
    private String fileName;

    private int x;
    private int y;

    /**
     * x and width go through scaleValue, y and height through scaleSize; feeding a getter's result
     * back into its setter would scale it twice.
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
