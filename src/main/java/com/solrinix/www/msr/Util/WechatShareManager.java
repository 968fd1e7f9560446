/*
 * getShareContentWebpag packs a title, text, url and drawable id into a ShareContent, and
 * shareByWebchat turns that into a SendMessageToWX request carrying a 150×150 JPEG thumbnail. Only
 * one instance is created, lazily, and it is kept for the process. It holds the application
 * context rather than the caller's, so a passed Activity is not retained. The WeChat API is
 * created and registered with APP_ID once, in the constructor.
 */
package com.solrinix.www.msr.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to a WeChat chat (type 0) or to Moments (type 1).
 */
public class WechatShareManager {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 150;
    private static WechatShareManager instance;
    private final Context context;
    private final IWXAPI api;

    public static class ShareContent {
        String title;
        String text;
        String url;
        int pictureResource;
    }

    private WechatShareManager(Context context) {
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Synchronized so that two first calls can't build two instances; the context argument is
     * ignored once the instance exists.
     */
    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    public ShareContent getShareContentWebpag(String title, String text, String url, int pictureResource) {
        ShareContent content = new ShareContent();
        content.title = title;
        content.text = text;
        content.url = url;
        content.pictureResource = pictureResource;
        return content;
    }

    public void shareByWebchat(ShareContent content, int shareType) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(content.url));
        msg.title = content.title;
        msg.description = content.text;
        // decodeResource gives null for a resource it can't decode as a bitmap, and the scaling
        // call below then throws.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), content.pictureResource);
        // Scales to exactly 150 by 150 whatever the picture's shape, so a non-square drawable is
        // stretched.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size bitmap is freed right after scaling; only thumb is used from here on.
        bmp.recycle();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        thumb.recycle();
        msg.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each transaction string differ from the last, so
        // a response can be matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any shareType other than 1, not only 0, goes to a chat session.
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
