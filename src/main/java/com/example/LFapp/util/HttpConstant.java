/*
 * Holds the server endpoint URLs as string constants. Most are built by appending a path to
 * baseIp, so changing that one value moves all of them together, and rootIp is only another name
 * for baseIp. LiveCourses points at a separate host with a full file path. baseIp1000 uses a
 * different port on the same host as baseIp.
 */
package com.example.LFapp.util;

public class HttpConstant {
    public static final String baseIp     = "http://203.0.113.1:8003";
    public static final String baseIp1000 = "http://203.0.113.1:1000";
    /**
     * 直播
     */
    public static final String LiveCourses = "http://203.0.113.2:8000/Live/LiveCourses.json";
    public static final String QUERY = baseIp + "/mofang/query";
    public static final String MPHOTO = baseIp + "/mofang/mphoto";
    public static final String MODIFY = baseIp + "/mofang/modify";
    public static final String OPINION = baseIp + "/mofang/opinion";
    public static final String MONEYCOURSE = baseIp + "/mofang/broadcast";
    public static final String BANNERRECORD = baseIp + "/mofang/broadcast_detail";
    public static final String BROADCASTLIST = baseIp + "/mofang/broadcastlist";
    public static final String BROADCASTVIDEOS = baseIp + "/mofang/broadcastvideos";
    public static final String LIVELIST = baseIp + "/mofang/livelist";
    public static final String LIVECONTENT = baseIp + "/mofang/livecontent";
    public static final String REPEATLIST = baseIp + "/mofang/reviewlist";
    public static final String REGISTERTIME = baseIp + "/mofang/insert/registertime";
    /**
     * baseUrl
     */
    public static final String rootIp = baseIp;
    public static final String VERSION_UPDATE = baseIp + "/version/update";
}
