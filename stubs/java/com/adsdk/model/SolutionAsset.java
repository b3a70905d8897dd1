// Stand-in for the ad service's asset model, one placed part of an ad (com.adsdk.model.SolutionAsset,
// the same thing as com.sdk.model.AdCell): its content and its box.
package com.adsdk.model;

public class SolutionAsset {
    public Object content;
    private int x;
    private int y;
    private int width;
    private int height;

    public Object getContent() {
        return content;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
