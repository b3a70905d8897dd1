package com.mitano.chinamilitary.bean.View;

import com.mitano.chinamilitary.util.ScreenAdapter;

/**
 * An image of the page's image strip. Setters take raw values; x and width are scaled on read via
 * scaleValue, y and height via scaleSize. The ratios are read unscaled.
 */
public class ViewImageBean {
    private int id;
    private float ratioX;
    private float ratioY;
    private int x;
    private int y;
    private int width;
    private int height;
    private String fileLocation;
    private String content;
    /**
     * 类型: "y" marks an image that moves at its own vertical rate.
     */
    private String type;

    public void setId(int id) {
        this.id = id;
    }

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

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

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
