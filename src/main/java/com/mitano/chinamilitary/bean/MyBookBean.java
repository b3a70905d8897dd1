/*
 * Holds one magazine issue as a row of the MyBook table through the xUtils database annotations,
 * and carries the same data between components as a Serializable object. Each annotated field maps
 * to the column named in its @Column, and order is the row key. The bean has no logic of its own:
 * every getter returns the stored field unchanged and every setter overwrites it, so callers
 * decide what values are valid. All fields are primitives or Strings, which keeps Java
 * serialization working; a new field of another type would have to be Serializable too.
 */
package com.mitano.chinamilitary.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils reads and writes the table named in this string, not the class name, so renaming the
 * class leaves the stored table unchanged while changing this string points the bean at a
 * different table.
 */
@Table(name = "MyBook")
public class MyBookBean implements Serializable {

    /**
     * isId = true makes order the key column, so two beans with the same order value address the
     * same row; a bean whose order is never set keeps the int default of 0.
     */
    @Column(isId = true, name = "order")
    private int order;//期刊顺序

    @Column(name = "title")
    private String title;//标题
    @Column(name = "cover")
    private String cover;//封面大图地址
    @Column(name = "coverStory")
    private String coverStory;

    @Column(name = "portraitPreview")
    private String portraitPreview;//封面竖版图片
    @Column(name = "landscapePreview")
    private String landscapePreview;//封面横版图片

    /**
     * Kept as a String, so any unit or formatting is left to whoever fills and reads it; nothing
     * here converts or checks it.
     */
    @Column(name = "dataFileSize")
    private String dataFileSize;//数据大小


    /**
     * productId, issueId, issueNumber and totalIssueNumber are longs, while order, magazineId and
     * year are ints; moving a long id into one of the int fields would truncate it.
     */
    @Column(name = "productId")
    private long productId;//产品id
    @Column(name = "productName")
    private String productName;//产品名称
    /**
     * Price and update time are Strings, so comparing or sorting them by value needs parsing by
     * the caller.
     */
    @Column(name = "productPrice")
    private String productPrice;
    @Column(name = "productIdentifier")
    private String productIdentifier;
    @Column(name = "productUpdateTime")
    private String productUpdateTime;//产品上次升级时间

    @Column(name = "magazineId")
    private int magazineId;
    @Column(name = "issueId")
    private long issueId;
    @Column(name = "magcode")
    private String magcode;
    @Column(name = "issuecode")
    private String issuecode;
    @Column(name = "coverThumbnail")
    private String coverThumbnail;//封面预览图地址
    @Column(name = "year")
    private int year;//年份
    @Column(name = "issueNumber")
    private long issueNumber;//期刊期数
    @Column(name = "totalIssueNumber")
    private long totalIssueNumber;//	期刊总期数
    @Column(name = "issueDate")
    private String issueDate;//期刊日期
    /**
     * Starts false for a new bean and is persisted like any other column, so the saved row holds
     * whatever was last set before saving.
     */
    @Column(name = "downloaded")
    private boolean downloaded=false;//是否下载
    /**
     * Kept as an int rather than a boolean, so any int can be stored; code that branches on it
     * should compare against the documented values explicitly.
     */
    @Column(name = "islandscape")
    private int islandscape;//是否横板 0竖拍 1横
    @Column(name = "issueClassLable")
    private String issueClassLable;
    @Column(name = "issueClass")
    private int issueClass;
    @Column(name = "issueName")
    private String issueName;
    @Column(name = "issueNameLable")
    private String issueNameLable;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getIssueId() {
        return issueId;
    }

    public void setIssueId(long issueId) {
        this.issueId = issueId;
    }
    /**
     * Declared between the methods but still annotated, so it is a stored column like the others.
     * An unset field is 0, so a bean built without calling setActive falls into the hidden case
     * described here.
     */
    @Column(name = "active")
    private int active;//标志此期期刊是否已经发布，若该字段为1则显示该期期刊，为0则不显示
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(long issueNumber) {
        this.issueNumber = issueNumber;
    }

    public long getTotalIssueNumber() {
        return totalIssueNumber;
    }

    public void setTotalIssueNumber(long totalIssueNumber) {
        this.totalIssueNumber = totalIssueNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverThumbnail() {
        return coverThumbnail;
    }

    public void setCoverThumbnail(String coverThumbnail) {
        this.coverThumbnail = coverThumbnail;
    }

    public String getCoverStory() {
        return coverStory;
    }

    public void setCoverStory(String coverStory) {
        this.coverStory = coverStory;
    }

    public String getPortraitPreview() {
        return portraitPreview;
    }

    public void setPortraitPreview(String portraitPreview) {
        this.portraitPreview = portraitPreview;
    }

    public String getLandscapePreview() {
        return landscapePreview;
    }

    public void setLandscapePreview(String landscapePreview) {
        this.landscapePreview = landscapePreview;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getProductUpdateTime() {
        return productUpdateTime;
    }

    public void setProductUpdateTime(String productUpdateTime) {
        this.productUpdateTime = productUpdateTime;
    }

    public int getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(int magazineId) {
        this.magazineId = magazineId;
    }

    public String getIssuecode() {
        return issuecode;
    }

    public void setIssuecode(String issuecode) {
        this.issuecode = issuecode;
    }

    public String getDataFileSize() {
        return dataFileSize;
    }

    public void setDataFileSize(String dataFileSize) {
        this.dataFileSize = dataFileSize;
    }

    public String getMagcode() {
        return magcode;
    }

    public void setMagcode(String magcode) {
        this.magcode = magcode;
    }

    /**
     * Returns the raw int flag; a value other than the two described on the field is passed
     * through as is.
     */
    public int getIslandscape() {
        return islandscape;
    }

    public void setIslandscape(int islandscape) {
        this.islandscape = islandscape;
    }

    public int getIssueClass() {
        return issueClass;
    }

    public void setIssueClass(int issueClass) {
        this.issueClass = issueClass;
    }

    public String getIssueClassLable() {
        return issueClassLable;
    }

    public void setIssueClassLable(String issueClassLable) {
        this.issueClassLable = issueClassLable;
    }

    public String getIssueName() {
        return issueName;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public String getIssueNameLable() {
        return issueNameLable;
    }

    public void setIssueNameLable(String issueNameLable) {
        this.issueNameLable = issueNameLable;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
