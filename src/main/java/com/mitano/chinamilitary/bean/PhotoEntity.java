/*
 * Holds the id, title, picture address and summary of one on-the-scene news item as plain Strings;
 * unlike NewsEntity it is not Serializable, and every field stays null until set.
 */
package com.mitano.chinamilitary.bean;

/**
 * 新闻现场实体类
 */

public class PhotoEntity {

    private String Id; //ID

    private String Title;//标题

    private String PicUrl; //图片地址

    private String Intro;//摘要

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
