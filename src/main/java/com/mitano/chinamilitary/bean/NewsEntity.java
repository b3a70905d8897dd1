/*
 * Carries one home-page news item as plain values, with no persistence annotations, and is
 * Serializable so it can be written out whole; every field is an int or a String.
 */
package com.mitano.chinamilitary.bean;

import java.io.Serializable;

/**
 * 首页新闻实体类
 */

public class NewsEntity implements Serializable{

    private int order;//顺序
    /**
     * Every String starts as an empty string, so a new entity returns "" rather than null; a
     * setter passed null still stores null.
     */
    private String CategoryId = ""; //类别ID
    private String NewsId = ""; //新闻ID
    private String NewsSummary = "";//新闻摘要
    private String NewsUrl = "";//新闻网页
    private String PicUrl = ""; //封面图片地址
    private String Time= "" ;//时间
    private String Title = "";//标题
    /**
     * The comment count is text, not a number; summing or comparing counts needs parsing first.
     */
    private String NewsCommentNum = "";//评论数
    private String userId = "";//用户ID

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    /**
     * The field starts with a capital letter and the parameter does not, so the assignment reaches
     * the field without this.; the same holds for the other capitalised fields, while setUserId
     * needs this. because field and parameter share a name.
     */
    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getNewsSummary() {
        return NewsSummary;
    }

    public void setNewsSummary(String newsSummary) {
        NewsSummary = newsSummary;
    }

    public String getNewsUrl() {
        return NewsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        NewsUrl = newsUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNewsCommentNum() {
        return NewsCommentNum;
    }

    public void setNewsCommentNum(String newsCommentNum) {
        NewsCommentNum = newsCommentNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
