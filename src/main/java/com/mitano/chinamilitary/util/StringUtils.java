/*
 * String helpers for shortening a publish-date string, undoing a few HTML entities and formatting
 * epoch milliseconds.
 */
package com.mitano.chinamilitary.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /**
     * 格式化 发布日期字符串，解析失败时原样返回
     */
    public static String formatShortDate(String rawDate) {
        // Starts out as the input, so any parse failure, including a null rawDate, returns the
        // input unchanged.
        String formatedDate = rawDate;
        try {
            String[] dateInfo = rawDate.split(" ");
            String[] dayInfo = dateInfo[0].split("-");
            String[] timeInfo = dateInfo[1].split(":");
            // Input shaped like yyyy-MM-dd HH:mm:ss becomes MM月dd日 HH:mm. The seconds and year are
            // dropped, and leading zeros are kept as written. A missing part raises an index
            // exception that the catch absorbs.
            formatedDate = dayInfo[1] + "月" + dayInfo[2] + "日 " + timeInfo[0] + ":" + timeInfo[1];
        } catch (Exception e) {

        }
        return formatedDate;
    }

    /**
     * @param stringWithAmpCode：形如"周年相　　&amp;quot;继往开来&amp;quot;再铸辉煌"
     * @return：形如"周年相　　"继往开来"再铸辉煌"
     */
    public static String unescapeHtml(String stringWithAmpCode) {
        if (TextUtils.isEmpty(stringWithAmpCode)) {
            return "";
        }
        // &amp; is replaced first, so "&amp;quot;" becomes "&quot;" and then a quote, as in the
        // example above.
        stringWithAmpCode = stringWithAmpCode.replace("&amp;", "&");
        stringWithAmpCode = stringWithAmpCode.replace("&quot;", "\"");
        // &nbsp; becomes an ordinary space, not a non-breaking one.
        stringWithAmpCode = stringWithAmpCode.replace("&nbsp;", " ");
        stringWithAmpCode = stringWithAmpCode.replace("&apos;", "'");
        return stringWithAmpCode;
    }

    public static String formatTime(long timeInMills, String format) {
        Date date = new Date(timeInMills);
        // Uses the default locale and time zone. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat timeFormat = new SimpleDateFormat(format);
        return timeFormat.format(date);
    }

}
