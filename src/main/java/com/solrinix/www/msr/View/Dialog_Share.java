/*
 * Bottom sheet with two share targets. Each tap closes the sheet, builds a web-page share with a
 * fixed title, description, link and icon through WechatShareManager, and sends it with target
 * code 0 for ll_wx or 1 for ll_pyq. After either share, goAddPoint waits about three seconds,
 * posts the stored token to URL.share and, on success, refreshes Main_Fragment_5 through its
 * static loadData. The layout is inflated and wired in the constructor, so the sheet is ready as
 * soon as it is created.
 */
package com.solrinix.www.msr.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solrinix.www.msr.Fragment.Main_Fragment_5;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.Util.WechatShareManager;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.HashMap;
import java.util.Map;

public class Dialog_Share extends BottomSheetDialog{
    View view;
    LinearLayout ll_wx;
    LinearLayout ll_pyq;
    public Dialog_Share (Context context ) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        ll_wx = view.findViewById(R.id.ll_wx);
        ll_pyq = view.findViewById(R.id.ll_pyq);
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before sharing starts. The later steps use getContext(),
                // which the dialog keeps after it is dismissed.
                dismiss();
                WechatShareManager.ShareContent shareContent = WechatShareManager.getInstance(getContext()).getShareContentWebpag("和陌生人见面，发生让你难忘的事情",
                        "搭讪和喜欢有非常直接的定义，你可以了解周围的帅哥美女，然后选择搭讪，拒绝一切毫无意义的搭讪",
                        "http://share.example/h5/msr.html",R.mipmap.logo_share);
                WechatShareManager.getInstance(getContext()).shareByWebchat(shareContent,0);
                goAddPoint();
            }
        });
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WechatShareManager.ShareContent shareContent = WechatShareManager.getInstance(getContext()).getShareContentWebpag("和陌生人见面，发生让你难忘的事情",
                        "搭讪和喜欢有非常直接的定义，你可以了解周围的帅哥美女，然后选择搭讪，拒绝一切毫无意义的搭讪",
                        "http://share.example/h5/msr.html",R.mipmap.logo_share);
                WechatShareManager.getInstance(getContext()).shareByWebchat(shareContent,1);
                goAddPoint();
            }
        });
    }

    private void goAddPoint() {
        // Duration and interval are both 3000 ms, and only onFinish does any work. The timer is
        // not tied to the sheet, so it still fires after the sheet has closed.
        CountDownTimer cdt = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                Map<String, String> map = new HashMap<>();
                // The token is read from SPUtils under TOKEN, with an empty string when none is
                // stored. Only the success callback is overridden, so other outcomes get just the
                // listener's default handling.
                map.put("token", (String) SPUtils.get(getContext(), "TOKEN",""));
                HttpUtils.httpPost(getContext(), 0, URL.share, map, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        Log.i("TAG", "onSucceed: "+ response.get());
                        Main_Fragment_5.loadData();
                    }
                });
            }
        };
        cdt.start();
    }
}
