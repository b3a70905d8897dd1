/*
 * Describes a scroll area: its frame position and size, the size of its content and whether it
 * pages; the size getters scale through ScreenAdapter while the setters keep raw numbers.
 */
package com.mitano.chinamilitary.bean.View;

import com.mitano.chinamilitary.util.ScreenAdapter;

public class ViewScrollBean {
    /**
     * 控件横坐标
     */
    private int x;
    /**
     * 控件纵坐标
     */
    private int y;
    /**
     * 控件宽度大小
     */
    private int width;
    /**
     * 控件高度大小
     */
    private int height;
    /**
     * 控件内容宽度
     */
    private int contentWidth;
    /**
     * 控件内容高度
     */
    private int contentHeight;
    /**
     * 是否分页
     */
    private boolean page;

    /**
     * x and y are returned as stored, with no scaling, while width, height, contentWidth and
     * contentHeight are scaled on read; callers placing this area must scale x and y themselves if
     * they need them to match the scaled sizes.
     */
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

    public int getContentWidth() {
        return ScreenAdapter.getInstance().scaleValue(contentWidth);
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public int getContentHeight() {
        return ScreenAdapter.getInstance().scaleSize(contentHeight);
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public boolean isPage() {
        return page;
    }

    public void setPage(boolean page) {
        this.page = page;
    }
}
