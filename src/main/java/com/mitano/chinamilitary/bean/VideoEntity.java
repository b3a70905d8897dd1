/*
 * Holds one video list entry as String fields that only getters read, so values arrive by
 * reflection, not through setters.
 */
package com.mitano.chinamilitary.bean;

import java.io.Serializable;

/**
 * 视频列表实体类（Gson 按字段名填充）
 */
public class VideoEntity implements Serializable {

    private String NewsId;//新闻ID
    private String VideoId;//视频ID
    private String CategoryId;//类别ID
    private String Title;//标题
    private String PicUrl;//封面图片地址
    /**
     * Stored as text, so a caller that needs seconds must parse both the h:m:s and m:s forms.
     */
    private String Duration;//时长 h:m:s 或 m:s

    public String getNewsId() {
        return NewsId;
    }

    public String getVideoId() {
        return VideoId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getTitle() {
        return Title;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getDuration() {
        return Duration;
    }
}
