/*
 * Fixed HTTP endpoints for issues, magazines, navigation types, news and JSON data;
 * FullscreenPlayerActivity posts its video lookup to newsServletUrl.
 */
package com.mitano.chinamilitary.config;

public class UrlConfig {
    public static final String issueUrl = "http://books.example/user/IssueAction.do";
    /**
     * Holds the same address as issueUrl.
     */
    public static final String issueUrlAlt = "http://books.example/user/IssueAction.do";
    public static final String magazineBaseUrl = "http://books.example/magazines/m001/";
    public static final String navigateTypeUrl = "http://mobile-admin.example/user/NavigateTypeAction.do";
    public static final String newsServletUrl = "http://news-admin.example/News/NewsServlet.do";
    public static final String jsonBaseUrl = "http://images.example/htdocs/zh_cn/json/";
}
