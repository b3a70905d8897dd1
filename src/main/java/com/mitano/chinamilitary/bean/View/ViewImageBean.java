package com.mitano.chinamilitary.bean.View;

/**
 * An image of the page's image strip. Its rectangle is ViewBaseBean's, scaled on read; the ratios
 * are read unscaled.
 */
public class ViewImageBean extends ViewBaseBean {
    private int id;
    private float ratioX;
    private float ratioY;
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
