/*
 * Serializable record of one gallery item: comment and favourite counts, a news id, a picture URL,
 * a title and a link, all kept as strings and null until set.
 */
package com.mitano.chinamilitary.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be put into a Bundle or Intent extra.
 */
public class GalleryEntity implements Serializable{

    /**
     * Counts are Strings, so any arithmetic needs parsing first; any reflection-based mapping by
     * field name, such as Gson's default, expects these capitalised keys.
     */
    private String CommentNum;
    private String FavoriteNum;
    private String NewsId;
    private String PicUrl;
    private String Title;
    private String LinkUrl;

    public String getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(String commentNum) {
        CommentNum = commentNum;
    }

    public String getFavoriteNum() {
        return FavoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        FavoriteNum = favoriteNum;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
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

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }
}
