/*
 * Recharge screen: it lists price packages from the server in a horizontal list and pays for the
 * selected one through Alipay or WeChat Pay. initView creates the WeChat API object and hands it
 * to WXPayEntryActivity, and initData loads the packages; tapping a package makes it the only one
 * selected. changeRecharge, given the ll_wx or ll_zfb row, sets payWay. goRecharge then posts the
 * selected package to the matching order endpoint and passes the server reply to the payment SDK
 * on a new thread. Alipay results come back to mHandler on the main thread, where a success
 * reloads Main_Fragment_5's data.
 */
package com.solrinix.www.msr.Activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solrinix.www.msr.Adapter.Adapter_Point;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.Fragment.Main_Fragment_5;
import com.solrinix.www.msr.Model.PointBean;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.PayResult;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.HorizontalListView;
import com.solrinix.www.msr.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值
 */

public class Act_Money extends BaseActivity {
    /**
     * Price packages shown in hlv; goRecharge sends the fields of the entry whose select flag is
     * set.
     */
    List<PointBean> datas = new ArrayList<>();
    Adapter_Point adapter;
    @BindView(R.id.hlv)
    HorizontalListView hlv;
    @BindView(R.id.cb_zfb)
    CheckBox cb_zfb;
    @BindView(R.id.cb_wx)
    CheckBox cb_wx;
    /**
     * Codes for the two payment ways. payWay starts as Alipay and, being static, keeps the last
     * choice across instances of this screen.
     */
    static int pay_ZFB = 1001;
    static int pay_WX = 1002;
    static int payWay = pay_ZFB;
    /**
     * Public and static, and also handed to WXPayEntryActivity.setApi; it is created in initView
     * and detached in onDestroy.
     */
    public static IWXAPI api;

    @Override
    protected void initView() {
        bindView(R.layout.act_money);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        WXPayEntryActivity.setApi(api);
        adapter = new Adapter_Point(getApplicationContext(), datas, R.layout.item_point);
        hlv.setAdapter(adapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the flag on the tapped item and clears it on all the others, so one package
                // is selected at a time, then redraws the list.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        datas.get(i).setSelect(true);
                    } else {
                        datas.get(i).setSelect(false);
                    }
                }
                adapter.RefreshData(datas);
            }
        });
    }

    @Override
    protected void initData() {
        // Posts an empty parameter map; a successful reply body is parsed as a JSON array of
        // PointBean and replaces datas.
        HttpUtils.httpPost(getApplication(), 0, URL.Price, new HashMap<String, String>(), new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                datas = JSON.parseArray(response.get().toString(), PointBean.class);
                adapter.RefreshData(datas);
                // Entry 0 is preselected, so goRecharge has a package to send without a tap; this
                // needs the array to hold at least one item.
                datas.get(0).setSelect(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(Act_Money.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets payWay from the tapped row's id and checks only the matching box; any other id changes
     * nothing.
     */
    public void changeRecharge(View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                payWay = pay_WX;
                cb_wx.setChecked(true);
                cb_zfb.setChecked(false);
                break;
            case R.id.ll_zfb:
                payWay = pay_ZFB;
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                break;
        }
    }

    /**
     * What-codes for mHandler messages; it handles SDK_PAY_ZFB and ignores any other what.
     */
    private static final int SDK_PAY_ZFB = 1001;
    private static final int SDK_Auth_ZFB = 1002;

    /**
     * The handler is created on the main thread, so a result sent from the pay thread is handled
     * there, where toasts and Main_Fragment_5.loadData can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_ZFB: {
                    PayResult payResult = (PayResult) msg.obj;
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("TAG", "onSucceed: " + payResult);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(Act_Money.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success Main_Fragment_5 reloads its data through its static loadData.
                        Main_Fragment_5.loadData();
                    } else {
                        Toast.makeText(Act_Money.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Guards against a double tap. goRecharge sets it on entry and onFinish clears it, so a new
     * request can only start once the previous HTTP call has ended, not once its payment has
     * finished.
     */
    boolean isRecharge = false;

    /**
     * If no package is selected, the posted map holds only the token.
     */
    public void goRecharge(View view) {
        if (isRecharge) {
            return;
        }
        isRecharge = true;
        Map map = new HashMap<String, String>();
        map.put("token", SPUtils.get(this, "TOKEN", "").toString());
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect()) {
                map.put("idx", datas.get(i).getIdx() + "");
                map.put("price", datas.get(i).getPrice() + "");
                map.put("integral", datas.get(i).getIntegral() + "");
            }
        }
        if (payWay == pay_ZFB) {
            // The reply body is the order string handed to the Alipay SDK below.
            HttpUtils.httpPost(getApplicationContext(), 0, URL.pay_zfb, map, new SimpleResponseListener() {
                @Override
                public void onSucceed(int what, final Response response) {
                    super.onSucceed(what, response);
                    Log.i("TAG", "onSucceed: " + response.get());

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(Act_Money.this);
                            // payV2 blocks until the user finishes paying, so it runs on a worker
                            // thread. Removing "amp;" turns "&amp;" into "&", for example
                            // "a=1&amp;b=2" becomes "a=1&b=2".
                            Map<String, String> result = alipay.payV2(response.get().toString().replace("amp;", ""), true);
                            Log.i("TAG", "onSucceed: " + result);
                            PayResult payResult = new PayResult(result);
                            // 支付结果返回
                            Message msg = new Message();
                            // The result goes through mHandler because this code runs on the pay
                            // thread, and toasts must be shown on the main thread.
                            msg.what = SDK_PAY_ZFB;
                            msg.obj = payResult;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中调起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onFailed(int what, Response response) {
                    super.onFailed(what, response);
                    Toast.makeText(Act_Money.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish(int what) {
                    super.onFinish(what);
                    isRecharge = false;
                }
            });
        }
        if (payWay == pay_WX) {
            HttpUtils.httpPost(getApplicationContext(), 0, URL.pay_wx, map, new SimpleResponseListener() {

                @Override
                public void onSucceed(int what, final Response response) {
                    super.onSucceed(what, response);
                    final JSONObject json = JSON.parseObject(response.get().toString());
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The reply's appid, partnerid, prepayid, noncestr, timestamp, package
                            // and sign fields are copied one to one into the PayReq.
                            PayReq request = new PayReq();
                            request.appId = json.getString("appid");

                            request.partnerId = json.getString("partnerid");
                            request.prepayId = json.getString("prepayid");
                            request.nonceStr = json.getString("noncestr");
                            request.timeStamp = json.getString("timestamp");
                            request.packageValue = json.getString("package");
                            request.sign = json.getString("sign");
                            // If checkArgs fails, nothing is sent and no message is shown; the
                            // WeChat result does not come back through mHandler.
                            if (request.checkArgs()) {
                                api.sendReq(request);
                            }
                        }
                    };
                    // 在子线程中调起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                @Override
                public void onFailed(int what, Response response) {
                    super.onFailed(what, response);
                    Toast.makeText(Act_Money.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish(int what) {
                    super.onFinish(what);
                    isRecharge = false;
                }
            });
        }
    }


    /**
     * Detaches the shared static api when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.detach();
    }
}
