/*
 * Describes one magazine issue and maps it to the xUtils table "Magazine": each @Column field is
 * stored under the column name given in its annotation, with order as the id column. Besides issue
 * metadata such as year, numbers, dates, titles, cover and preview strings, product fields and
 * class and name labels, it records a persisted downloaded flag and a MagazineStatus that has no
 * @Column and so lives only in memory. The class is Serializable, so a whole issue can travel in a
 * Bundle.
 */
package com.mitano.chinamilitary.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils reads these annotations to create, fill and query the table.
 */
@Table(name = "Magazine")
public class MagazineDetailBean implements Serializable{

    /**
     * Marked isId, so this int is the table's key and rows are told apart by it, not by issueId.
     */
    @Column(name = "order",isId = true)
    private int order;

    /**
     * A plain column, not a key, so the table itself does not stop two rows sharing one issueId.
     */
    @Column(name = "issueId")
    private long issueId;

    /*
    年
     */
    @Column(name = "year")
    private int year;

    /**
     * Kept as long, as is totalIssueNumber below, whereas MagazineBean holds its total issue count
     * as an int.
     */
    @Column(name = "issueNumber")
    private long issueNumber;

    /*
     * 此年总出版期刊数
     */
    @Column(name = "totalIssueNumber")
    private long totalIssueNumber;
    /*
     * 本期出版日期
     */
    @Column(name = "issueDate")
    private String issueDate;

    /*
     * 杂志名称
     */
    @Column(name = "title")
    private String title;



    /*
     * 本期封面
     */
    @Column(name = "cover")
    private String cover;

    /*
     * 本期封面缩略图
     */
    @Column(name = "coverThumbnail")
    private String coverThumbnail;

    /*
     * 本期封面故事
     */
    @Column(name = "coverStory")
    private String coverStory;


    /*
     * 竖屏看点预览
     */
    @Column(name = "portraitPreview")
    private String portraitPreview;

    /*
     * 横屏看点预览
     */
    @Column(name = "landscapePreview")
    private String landscapePreview;

    /**
     * The only numeric product field; name, price, identifier and update time are all Strings.
     */
    @Column(name = "productId")
    private long productId;

    @Column(name = "productName")
    private String productName;

    /*
     * 本期产品价格字符串
     */
    @Column(name = "productPrice")
    private String productPrice;

    /**
     * Set independently of productId; nothing in this class keeps the two consistent.
     */
    @Column(name = "productIdentifier")
    private String productIdentifier;

    /*
     * 本期产品更新时间
     */
    @Column(name = "productUpdateTime")
    private String productUpdateTime;

    /*
	 * 杂志主键ID
	 */
    @Column(name = "magazineId")
    private int magazineId;

    @Column(name = "issuecode")
    private String issuecode;

    /**
     * A String here but a long in MagazineBean, so the size is kept in whatever text form it was
     * set.
     */
    @Column(name = "dataFileSize")
    private String dataFileSize;

    @Column(name = "magcode")
    private String magcode;

    /**
     * Like active and issueClass below, stored as an int; this class assigns no meaning to
     * particular values.
     */
    @Column(name = "islandscape")
    private int islandscape;

    @Column(name = "active")
    private int active;

    @Column(name = "issueClass")
    private int issueClass;

    /**
     * The column name comes from the annotation string, not the field, so renaming the Java field
     * leaves the stored column unchanged, while editing the string points at a different column in
     * existing databases.
     */
    @Column(name = "issueClassLable")
    private String issueClassLable;

    @Column(name = "issueName")
    private String issueName;

    @Column(name = "issueNameLable")
    private String issueNameLable;

    /**
     * Persisted, unlike magazineStatus below, so it survives reloads from the table; new objects
     * start false.
     */
    @Column(name = "downloaded")
    private boolean downloaded=false;

    private MagazineStatus magazineStatus=MagazineStatus.Normal;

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

    /**
     * Returns the raw String; parse before comparing sizes, since string order puts "9" after
     * "10".
     */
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

    public int getIslandscape() {
        return islandscape;
    }

    public void setIslandscape(int islandscape) {
        this.islandscape = islandscape;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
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

    /**
     * Only reflects state set in memory; after a reload from the table it reads Normal again.
     */
    public MagazineStatus getMagazineStatus() {
        return magazineStatus;
    }

    public void setMagazineStatus(MagazineStatus magazineStatus) {
        this.magazineStatus = magazineStatus;
    }
}
