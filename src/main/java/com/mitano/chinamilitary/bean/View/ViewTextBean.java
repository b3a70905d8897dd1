/*
 * Describes a text block's id, position, size and content, with position and size scaled on read
 * through ScreenAdapter.
 */
package com.mitano.chinamilitary.bean.View;

import com.mitano.chinamilitary.AppController;
import com.mitano.chinamilitary.util.ScreenAdapter;

public class ViewTextBean {
    private int id;
    private int x ;
    private int y;
    private int height;
    private int width;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getHeight() {
        return ScreenAdapter.getInstance().scaleSize(height);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return ScreenAdapter.getInstance().scaleValue(width);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    // 4:3 layout width derived from the screen height
    public int getRightMargin() {
        // Multiplies before dividing so integer division loses little: with a screen height of
        // 768, 768 * 4 = 3072, / 3 = 1024, and a scaled x of 100 and width of 300 leave 624. The
        // result is negative when the text reaches past that width.
        return AppController.getInstance().getScreenHeight() * 4/3 - getX() - getWidth();
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
