/*
 * Plain mutable record of one magazine issue entry: magazine and issue ids, the year's issue
 * count, two orientation flags, a data-file key string and size, and a purchase date string. It
 * has only a no-argument constructor plus getters and setters, so each field starts at zero or
 * null until set.
 */
package com.mitano.chinamilitary.bean;

public class MagazineBean {
    /*
	 * 杂志主键ID
	 */
    private int magazineId;

    /*
     * 此年总出版期刊数
     */
    private int totalIssueNumber;

	/*
	 * 期刊号
	 */
    private long issueId;

    /**
     * An int rather than a boolean, as is isLandscapeMain; this class gives no meaning to
     * particular values.
     */
    private int isPortraitMain;

    private int isLandscapeMain;

    private String dataFileSecretKey;


	/*
     * 数据包文件大小
	 */
    private long dataFileSize;


	/*
     * 订阅日期
	 */
    private String purchaseDate;


    /**
     * Explicit no-argument constructor, so the class can be created reflectively and then filled
     * through setters.
     */
    public MagazineBean() {}


    public int getMagazineId() {
        return magazineId;
    }

    public void setMagazineId(int magazineId) {
        this.magazineId = magazineId;
    }

    public int getTotalIssueNumber() {
        return totalIssueNumber;
    }

    public void setTotalIssueNumber(int totalIssueNumber) {
        this.totalIssueNumber = totalIssueNumber;
    }

    public long getIssueId() {
        return issueId;
    }

    public void setIssueId(long issueId) {
        this.issueId = issueId;
    }

    public int getIsPortraitMain() {
        return isPortraitMain;
    }

    public void setIsPortraitMain(int isPortraitMain) {
        this.isPortraitMain = isPortraitMain;
    }

    public int getIsLandscapeMain() {
        return isLandscapeMain;
    }

    public void setIsLandscapeMain(int isLandscapeMain) {
        this.isLandscapeMain = isLandscapeMain;
    }

    public String getDataFileSecretKey() {
        return dataFileSecretKey;
    }

    public void setDataFileSecretKey(String dataFileSecretKey) {
        this.dataFileSecretKey = dataFileSecretKey;
    }

    public long getDataFileSize() {
        return dataFileSize;
    }

    public void setDataFileSize(long dataFileSize) {
        this.dataFileSize = dataFileSize;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }
}
