/*
 * Shared string codes for received-message and refresh events, kept as mutable statics.
 */
package com.solrinix.www.msr;

public class TAG {
    public static String RECIVEMSG = "9999";//登录状态收消息的!
    public static String NEED_REFRESH_MOMENT = "10001";//要求刷新动态
    public static String NEED_REFRESH_CHAT = "10002";//要求刷新列表-消息提醒

}
