/*
 * Mutable holder that pairs one magazine issue with its position in a list and with a current
 * download id and page number; the three ints start at zero and the issue starts null.
 */
package com.mitano.chinamilitary.bean;

public class DownloadInfo {
    /**
     * Stays null until setMagazineDetailBean is called, and the getter returns it unchecked.
     */
    private MagazineDetailBean magazineDetailBean;
    /**
     * Position in a list, 0 until set, so an unset holder points at the first entry.
     */
    private int posInList=0;
    private int currentDownloadId=0;
    private int currentDownloadPage=0;

    public MagazineDetailBean getMagazineDetailBean() {
        return magazineDetailBean;
    }

    public void setMagazineDetailBean(MagazineDetailBean magazineDetailBean) {
        this.magazineDetailBean = magazineDetailBean;
    }

    public int getPosInList() {
        return posInList;
    }

    public void setPosInList(int posInList) {
        this.posInList = posInList;
    }

    public int getCurrentDownloadId() {
        return currentDownloadId;
    }

    public void setCurrentDownloadId(int currentDownloadId) {
        this.currentDownloadId = currentDownloadId;
    }

    public int getCurrentDownloadPage() {
        return currentDownloadPage;
    }

    public void setCurrentDownloadPage(int currentDownloadPage) {
        this.currentDownloadPage = currentDownloadPage;
    }
}
