/*
 * Describes one page of an issue as a row of the pages table through xUtils annotations, and is
 * Serializable with only int and String fields. Getters and setters pass values through unchanged.
 * Several yes/no properties are stored as int columns, so their meaning rests on the values that
 * the code writing them agrees to use.
 */
package com.mitano.chinamilitary.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "pages")
public class PagesBean implements Serializable {


    /**
     * order is the key column; pageNo and position are separate ordinary columns, so a page's key
     * need not equal its page number or its position.
     */
    @Column(isId = true, name = "order")
    private int order;//顺序


    @Column(name = "pageNo")
    private int pageNo;//页码
    @Column(name = "pageClass")
    private int pageClass;//页面分类

    /**
     * Stored as an int, not a boolean; this class checks no range, so readers should test for the
     * exact value they expect rather than assume only 0 or 1 can occur.
     */
    @Column(name = "isDownload")
    private int isDownload;//是否已下载
    /**
     * Holds 0 for a page that was never given one, which cannot be told apart from a real id of 0
     * here.
     */
    @Column(name = "columnId")
    private int columnId;//当分类为专题下页时标识该页所属专题
    @Column(name = "position")
    private int position;//顺序位置

    /**
     * The three image fields are independent Strings and stay null until set, so any of them may
     * be missing for a given page.
     */
    @Column(name = "thumb_land")
    private String thumb_land;//横版缩略图名称
    @Column(name = "thumb_port")
    private String thumb_port;//竖版缩略图名称
    @Column(name = "thumb_text")
    private String thumb_text;//文字图名称

    @Column(name = "ablecomment")
    private int ablecomment;//是否支持评论
    @Column(name = "pagetitle")
    private String pagetitle;//页titile
    @Column(name = "keywords")
    private String keywords;//关键字
    @Column(name = "brand")
    private String brand;//版刊

    /**
     * ableshare and shareimage are separate columns, so nothing here keeps a share image present
     * when sharing is enabled.
     */
    @Column(name = "ableshare")
    private int ableshare;//是否支持分享
    @Column(name = "shareimage")
    private String shareimage;//分享图片
    @Column(name = "isad")
    private int isad;//是否是广告页


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageClass() {
        return pageClass;
    }

    public void setPageClass(int pageClass) {
        this.pageClass = pageClass;
    }


    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getThumb_land() {
        return thumb_land;
    }

    public void setThumb_land(String thumb_land) {
        this.thumb_land = thumb_land;
    }

    public String getThumb_port() {
        return thumb_port;
    }

    public void setThumb_port(String thumb_port) {
        this.thumb_port = thumb_port;
    }

    public String getThumb_text() {
        return thumb_text;
    }

    public void setThumb_text(String thumb_text) {
        this.thumb_text = thumb_text;
    }

    public int getAblecomment() {
        return ablecomment;
    }

    public void setAblecomment(int ablecomment) {
        this.ablecomment = ablecomment;
    }

    public String getPagetitle() {
        return pagetitle;
    }

    public void setPagetitle(String pagetitle) {
        this.pagetitle = pagetitle;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getIsad() {
        return isad;
    }

    public void setIsad(int isad) {
        this.isad = isad;
    }

    public int getAbleshare() {
        return ableshare;
    }

    public void setAbleshare(int ableshare) {
        this.ableshare = ableshare;
    }

    public String getShareimage() {
        return shareimage;
    }

    public void setShareimage(String shareimage) {
        this.shareimage = shareimage;
    }
}
