/*
 * Gathers what is needed to build one page view: its background, text, image, button and switch
 * lists, an optional scroll area and a base bean for position and size, plus boolean flags for
 * scrolling, switching, buttons and video. It only stores these; the code that builds the view
 * reads the flags and lists together.
 */
package com.mitano.chinamilitary.bean.View;

import java.util.List;

public class ViewBean {
    /**
     * 控件背景地址
     */
    private String background;

    /**
     * The boolean flags all start false and are set independently of the lists, so a flag can be
     * true while its list or bean is still null; readers should check both.
     */
    private boolean scroll = false;
    /**
     * Lists and nested beans start null rather than empty, and the setters store the given list
     * reference, so later changes to that list show through the getter.
     */
    private List<ViewTextBean> textList;
    private List<ViewImageBean> imageList;
    private ViewScrollBean viewScrollBean;
    private List<HorizontalSwitchBean>horizontalSwitchList;

    private boolean switchType = false;

    private List<ViewButtonBean>viewButtonBeanList;
    private boolean hasButton = false;

    private ViewBaseBean viewBaseBean;
    private boolean hasVideo = false;


    public List<ViewTextBean> getTextList() {
        return textList;
    }

    public void setTextList(List<ViewTextBean> textList) {
        this.textList = textList;
    }

    public List<ViewImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ViewImageBean> imageList) {
        this.imageList = imageList;
    }

    public ViewScrollBean getViewScrollBean() {
        return viewScrollBean;
    }

    public void setViewScrollBean(ViewScrollBean viewScrollBean) {
        this.viewScrollBean = viewScrollBean;
    }

    public boolean isScroll() {
        return scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<HorizontalSwitchBean> getHorizontalSwitchList() {
        return horizontalSwitchList;
    }

    public void setHorizontalSwitchList(List<HorizontalSwitchBean> horizontalSwitchList) {
        this.horizontalSwitchList = horizontalSwitchList;
    }

    public boolean isSwitchType() {
        return switchType;
    }

    public void setSwitchType(boolean switchType) {
        this.switchType = switchType;
    }

    public List<ViewButtonBean> getViewButtonBeanList() {
        return viewButtonBeanList;
    }

    public void setViewButtonBeanList(List<ViewButtonBean> viewButtonBeanList) {
        this.viewButtonBeanList = viewButtonBeanList;
    }

    public boolean isHasButton() {
        return hasButton;
    }

    public void setHasButton(boolean hasButton) {
        this.hasButton = hasButton;
    }

    public ViewBaseBean getViewBaseBean() {
        return viewBaseBean;
    }

    public void setViewBaseBean(ViewBaseBean viewBaseBean) {
        this.viewBaseBean = viewBaseBean;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
}
