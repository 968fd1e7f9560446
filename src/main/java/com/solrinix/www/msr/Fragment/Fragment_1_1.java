/*
 * Shows a paged list of moments fetched from URL.obtain with type "1" and lets the user send a
 * paid message to the author of a tapped item. initView wires the adapter, the message dialog and
 * the refresh and load-more gestures of the SRL layout. initData posts the current page and merges
 * the returned JSON array into datas, which the adapter renders. The gesture listeners, both
 * response callbacks and the EventBus handler share page, datas and isLoadingData. A
 * NEED_REFRESH_MOMENT event restarts the list from page 1.
 */
package com.solrinix.www.msr.Fragment;

import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Adapter.Adapter_Fr1_List;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.Model.MomentBean;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.TAG;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_SendMsg;
import com.solrinix.www.msr.View.SRL;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_1_1 extends BaseFragment {


    @BindView(R.id.srl)
    SRL srl;
    @BindView(R.id.lv)
    ListView lv;
    List<MomentBean> datas = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It advances only when a response holds at least one
     * item, so after an empty page the next load-more asks for the same page again.
     */
    int page = 1;
    /**
     * Set when the first load, a refresh or load-more starts. It is cleared 500 ms after a
     * successful response, or at once on failure. Refresh and load requests that arrive in between
     * are dropped.
     */
    boolean isLoadingData = false;
    Dialog_SendMsg dialog_sendMsg;
    /**
     * Index into datas of the item last tapped. sendMSG reads it, so the click handler must set it
     * before the dialog can send.
     */
    int sendPosition;
    Adapter_Fr1_List adapter;

    @Override
    protected int setView() {
        return R.layout.fr_1_1;
    }

    @Override
    protected void initView() {
        // initView runs again when a pager gives this page a new view; one registration lasts
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter receives the same datas list that initData fills, and RefreshData is called
        // after each change.
        adapter = new Adapter_Fr1_List(getContext(), datas, R.layout.fr_1_item);
        lv.setAdapter(adapter);
        dialog_sendMsg = new Dialog_SendMsg(getContext());
        dialog_sendMsg.setCancelable(true);
        dialog_sendMsg.setOnSendListener(new Dialog_SendMsg.OnSendListener() {
            @Override
            public void sendMSG(String string) {
                Map<String, String> params = new HashMap<>();
                params.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
                // sender_idx is taken from the item recorded at click time, and content is the
                // text entered in the dialog.
                params.put("sender_idx", datas.get(sendPosition).getSender_idx() + "");
                params.put("content", string);
                Log.i("TAG", "sendMSG: sender_idx=" + params.get("sender_idx") + ", content=" + params.get("content"));
                HttpUtils.httpPost(getActivity(), 0, URL.chargechat, params, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        // The toast shows the "message" field of the JSON object in the response
                        // body.
                        Toast.makeText(getContext(), JSON.parseObject(response.get().toString()).getString("message"), Toast.LENGTH_SHORT).show();
                        Main_Fragment_5.loadData();
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        super.onFailed(what, response);
                        Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        adapter.setOnItemClickListener(new Adapter_Fr1_List.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Items whose myself flag is 1 open no dialog, so a tap on the user's own entry
                // does nothing.
                if (1 == datas.get(position).getMyself()) {
                    return;
                }
                sendPosition = position;
                // A sex of "1" gets the 男 label, and any other value, null included, gets 女. For
                // example, name "A" and age 20 give the title "A(男 20岁)".
                if ("1".equals(datas.get(position).getSex())) {
                    dialog_sendMsg.ShowInfo(datas.get(position).getName() + "(男 " + datas.get(position).getAge() + "岁" + ")", getString(R.string.sendMsgPrice));
                } else {
                    dialog_sendMsg.ShowInfo(datas.get(position).getName() + "(女 " + datas.get(position).getAge() + "岁" + ")", getString(R.string.sendMsgPrice));
                }
            }
        });
        // The layout is marked as refreshing and the flag as busy before any request is made. The
        // response that follows is then handled as a refresh and clears datas, and gestures are
        // ignored until it returns.
        srl.setRefreshing(true);
        isLoadingData = true;
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that arrives while a request is pending only hides its spinner; page and
                // datas stay as they are.
                if (isLoadingData) {
                    srl.setRefreshing(false);
                    return;
                }
                isLoadingData = true;
                // Load-more is switched off and page restarts at 1. datas is not cleared here;
                // onSucceed clears it while the refreshing state is still set.
                srl.canLoading(false);
                page = 1;
                initData();
            }
        });
        srl.setOnLoadListener(new SRL.OnLoadListener() {
            @Override
            public void onLoad() {
                // The layout is disabled before the guard runs. A dropped load-more therefore also
                // stays disabled until the pending request's timer or its failure callback enables
                // it again.
                srl.setEnabled(false);
                if (isLoadingData) {
                    srl.setLoading(false);
                    return;
                }
                isLoadingData = true;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
        params.put("page", page + "");
        params.put("type", "1");
        HttpUtils.httpPost(getActivity(), 1001, URL.obtain, params, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                Log.i("TAG", "onSucceed: " + response.get());
                // For example, page 1 returns 10 items and page becomes 2. A later load-more that
                // returns 0 items leaves page at 2, and "无更多内容" is shown only because a load-more
                // is in progress.
                List<MomentBean> list = JSON.parseArray(response.get().toString(), MomentBean.class);
                if (list.size() == 0) {
                    if (srl.isLoading()) {
                        Toast.makeText(getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    page++;
                }
                // This check must run before setRefreshing(false) below. It reads the same
                // refreshing state to decide whether the new items replace datas or are appended.
                if (srl.isRefreshing()) {
                    datas.clear();
                }
                datas.addAll(list);
                adapter.RefreshData(datas);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                srl.canLoading(true);
                // Short delay before allowing the next load
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        isLoadingData = false;
                        srl.setEnabled(true);
                    }
                }.start();
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                // On failure the flags are reset at once with no delay, and page and datas are
                // left unchanged, so a retry requests the same page.
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                isLoadingData = false;
                srl.canLoading(true);
                srl.setEnabled(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // This path clears datas before the request and neither checks nor sets isLoadingData. It
        // can therefore start while another request is pending.
        if (event.getMessage().equals(TAG.NEED_REFRESH_MOMENT)) {
            srl.setRefreshing(true);
            page = 1;
            datas.clear();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is registered once in initView. Unregistering here stops events from
        // reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
