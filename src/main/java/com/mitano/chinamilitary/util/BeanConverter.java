/*
 * Converts between the two issue beans by copying the same set of issue properties one setter at a
 * time, in either direction, and converts a list of books into a list of details. The two
 * directions are mirror images, except for the downloaded flag: toMagazineDetail carries it over,
 * while toMyBook sets it to false. The list method calls toMagazineDetail for each element and
 * never returns null.
 */
package com.mitano.chinamilitary.util;

import com.mitano.chinamilitary.bean.MagazineDetailBean;
import com.mitano.chinamilitary.bean.MyBookBean;

import java.util.ArrayList;
import java.util.List;

public class BeanConverter {

    /**
     * Builds a new detail bean and fills it from the book's getters in a fixed order. A null
     * myBook throws NullPointerException at the first getter, before anything is returned.
     */
    public static MagazineDetailBean toMagazineDetail(MyBookBean myBook) {
        MagazineDetailBean detail = new MagazineDetailBean();
        detail.setActive(myBook.getActive());
        detail.setCover(myBook.getCover());
        detail.setCoverStory(myBook.getCoverStory());
        detail.setCoverThumbnail(myBook.getCoverThumbnail());
        detail.setDataFileSize(myBook.getDataFileSize());
        // This is the only property whose handling differs between the two directions; here the
        // book's current download state is kept.
        detail.setDownloaded(myBook.isDownloaded());
        detail.setIslandscape(myBook.getIslandscape());
        detail.setIssueClass(myBook.getIssueClass());
        detail.setIssueClassLable(myBook.getIssueClassLable());
        detail.setIssuecode(myBook.getIssuecode());
        detail.setIssueDate(myBook.getIssueDate());
        detail.setIssueId(myBook.getIssueId());
        detail.setIssueName(myBook.getIssueName());
        detail.setIssueNameLable(myBook.getIssueNameLable());
        detail.setIssueNumber(myBook.getIssueNumber());
        detail.setLandscapePreview(myBook.getLandscapePreview());
        detail.setMagazineId(myBook.getMagazineId());
        detail.setMagcode(myBook.getMagcode());
        detail.setOrder(myBook.getOrder());
        detail.setPortraitPreview(myBook.getPortraitPreview());
        detail.setProductId(myBook.getProductId());
        detail.setProductIdentifier(myBook.getProductIdentifier());
        detail.setProductName(myBook.getProductName());
        detail.setProductPrice(myBook.getProductPrice());
        detail.setProductUpdateTime(myBook.getProductUpdateTime());
        detail.setTitle(myBook.getTitle());
        detail.setTotalIssueNumber(myBook.getTotalIssueNumber());
        detail.setYear(myBook.getYear());
        return detail;
    }

    /**
     * Inverse of toMagazineDetail over the same property list, so a property added to one method
     * has to be added to the other to survive a round trip.
     */
    public static MyBookBean toMyBook(MagazineDetailBean detail) {
        MyBookBean myBook = new MyBookBean();
        myBook.setActive(detail.getActive());
        myBook.setCover(detail.getCover());
        myBook.setCoverStory(detail.getCoverStory());
        myBook.setCoverThumbnail(detail.getCoverThumbnail());
        myBook.setDataFileSize(detail.getDataFileSize());
        myBook.setDownloaded(false);   // 初始未下载
        myBook.setIslandscape(detail.getIslandscape());
        myBook.setIssueClass(detail.getIssueClass());
        myBook.setIssueClassLable(detail.getIssueClassLable());
        myBook.setIssuecode(detail.getIssuecode());
        myBook.setIssueDate(detail.getIssueDate());
        myBook.setIssueId(detail.getIssueId());
        myBook.setIssueName(detail.getIssueName());
        myBook.setIssueNameLable(detail.getIssueNameLable());
        myBook.setIssueNumber(detail.getIssueNumber());
        myBook.setLandscapePreview(detail.getLandscapePreview());
        myBook.setMagazineId(detail.getMagazineId());
        myBook.setMagcode(detail.getMagcode());
        myBook.setOrder(detail.getOrder());
        myBook.setPortraitPreview(detail.getPortraitPreview());
        myBook.setProductId(detail.getProductId());
        myBook.setProductIdentifier(detail.getProductIdentifier());
        myBook.setProductName(detail.getProductName());
        myBook.setProductPrice(detail.getProductPrice());
        myBook.setProductUpdateTime(detail.getProductUpdateTime());
        myBook.setTitle(detail.getTitle());
        myBook.setTotalIssueNumber(detail.getTotalIssueNumber());
        myBook.setYear(detail.getYear());
        return myBook;
    }

    /**
     * Returns a new list holding one converted detail per book, in input order. A null input gives
     * an empty list rather than null. A null element inside the list fails in toMagazineDetail.
     */
    public static List<MagazineDetailBean> toMagazineDetailList(List<MyBookBean> myBooks) {
        List<MagazineDetailBean> details = myBooks != null ? new ArrayList<>() : new ArrayList<>();
        if (myBooks != null) {
            for (MyBookBean myBook : myBooks) {
                details.add(toMagazineDetail(myBook));
            }
        }
        return details;
    }
}
