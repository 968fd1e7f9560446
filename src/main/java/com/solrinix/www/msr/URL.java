/*
 * Endpoint table: every URL is HOST followed by a fixed path. Static fields initialise in textual
 * order, so HOST must stay above the others. The strings are built once, so changing HOST later
 * does not update them. All fields are public, non-final and can be reassigned.
 */
package com.solrinix.www.msr;

public class URL {
    public static String HOST=System.getProperty("msr.host", "http://www.app-host.example/");
    /**--------------------------用户部分---------------------------------/
     /**
     * 验证码获取
     */
    public static String sendMsg = HOST+"api/public/index.php/user/Sendsms";
    /**
     * 登录
     */
    public static String login = HOST+"api/public/index.php/user/login";
    /**
     * 获取用户信息
     */
    public static String userinfo = HOST+"api/public/index.php/user/userinfo";
    /**
     * 修改用户信息-传参方式为拼接url
     */
    public static String updateinfo = HOST+"api/public/index.php/user/updateinfo";
    /**
     * 头像修改
     */
    public static String portrait = HOST+"api/public/index.php/user/portrait";
    /**
     * 签到-传参方式为拼接url
     */
    public static String sign = HOST+"api/public/index.php/user/sign";
    /**
     * 分享-传参方式为拼接url
     */
    public static String share = HOST+"api/public/index.php/user/share";
    /**
     * 更新用户的经纬度
     */
    public static String Inlatlong = HOST+"api/public/index.php/user/Inlatlong";



    /**--------------------------聊天部分---------------------------------/
     /**
     * 最近联系人列表
     */
    public static String chatlist = HOST+"api/public/index.php/chat/chatlist";
    public static String chatcontent = HOST+"api/public/index.php/chat/chatcontent";
    public static String chatone = HOST+"api/public/index.php/chat/chatone";//发消息
    public static String chatoneimg = HOST+"api/public/index.php/chat/chatoneimg";//发图片消息
    /**
     * Dynamic endpoints are listed among the chat ones but use the Dynamic controller path.
     */
    public static String release = HOST+"api/public/index.php/Dynamic/release";//动态发布
    public static String cancel = HOST+"api/public/index.php/Dynamic/cancel";//动态取消
    public static String obtain = HOST+"api/public/index.php/Dynamic/obtain";
    public static String chargechat = HOST+"api/public/index.php/chat/chargechat";//删除最近联系人
    public static String nearby = HOST+"api/public/index.php/Dynamic/nearby";//附近用户获取列表
    public static String sendinfo = HOST+"api/public/index.php/chat/sendinfo";//用户打招呼
    /**
     * Unlike sendinfo's greeting to one user, this path is the global greeting.
     */
    public static String sendMost = HOST+"api/public/index.php/chat/sendMost";//全局打招呼

    /**
     * 充值套餐
     */
    public static String Price = HOST+"api/public/index.php/Payment/Price";
    /**
     * 支付宝支付
     */
    public static String pay_zfb = HOST+"api/public/index.php/Payment/pay";
    /**
     *微信支付
     */
    public static String pay_wx = HOST+"api/public/index.php/Payweixin/pay";






    /**--------------------------杂项----------------------------------------/


    /**
     * 系统公告
     */
    public static String notice = HOST+"api/public/index.php/user/notice";
    /**
     * 广告
     */
    public static String advertisement = HOST+"api/public/index.php/user/advertisement";
    /**
     * APP升级
     */
    public static String updata = HOST+"api/public/index.php/Download/download";
}
