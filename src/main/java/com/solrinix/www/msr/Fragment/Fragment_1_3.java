/*
 * Shows a paged list of moments fetched from URL.obtain with type "0" and request code 1003, and
 * lets the user message the author of a tapped item. initView binds the adapter to datas, sets up
 * the send dialog and installs refresh and load-more handlers guarded by isLoading. initData posts
 * the current page, appends the parsed MomentBean array and resets the gesture state in either
 * callback. Refreshes and NEED_REFRESH_MOMENT events reset page and empty datas before they
 * reload.
 */
package com.solrinix.www.msr.Fragment;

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

public class Fragment_1_3 extends BaseFragment {

    @BindView(R.id.srl)
    SRL srl;
    @BindView(R.id.lv)
    ListView lv;
    /**
     * Shared with the adapter. Every mutation is followed by RefreshData so that the list view
     * redraws.
     */
    List<MomentBean> datas = new ArrayList<>();
    /**
     * Guards the first load, refresh and load-more; Event reloads without touching it.
     */
    boolean isLoading = false;
    /**
     * Only a non-empty response moves page forward, so an exhausted feed keeps requesting the same
     * page number.
     */
    int page = 1;
    Dialog_SendMsg dialog_sendMsg;
    /**
     * Recorded on item click; sendMSG uses it to look up sender_idx.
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
        adapter = new Adapter_Fr1_List(getContext(), datas, R.layout.fr_1_item);
        lv.setAdapter(adapter);
        dialog_sendMsg = new Dialog_SendMsg(getContext());
        dialog_sendMsg.setCancelable(true);
        dialog_sendMsg.setOnSendListener(new Dialog_SendMsg.OnSendListener() {
            @Override
            public void sendMSG(String string) {
                Map<String, String> params = new HashMap<>();
                params.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
                // The recipient is read from the item recorded at click time, and the content is
                // the dialog text.
                params.put("sender_idx", datas.get(sendPosition).getSender_idx() + "");
                params.put("content", string);
                HttpUtils.httpPost(getActivity(), 0, URL.chargechat, params, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        // The toast text is the "message" field parsed from the response body.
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
                // A tap on an item whose myself flag is 1 is ignored and sendPosition is left
                // unchanged.
                if (1 == datas.get(position).getMyself()) {
                    return;
                }
                sendPosition = position;
                // Only "1" yields 男, and any other sex, null included, yields 女. Age 25 with sex
                // "1" gives "name(男 25岁)".
                if ("1".equals(datas.get(position).getSex())) {
                    dialog_sendMsg.ShowInfo(datas.get(position).getName() + "(男 " + datas.get(position).getAge() + "岁" + ")", getString(R.string.sendMsgPrice));
                } else {
                    dialog_sendMsg.ShowInfo(datas.get(position).getName() + "(女 " + datas.get(position).getAge() + "岁" + ")", getString(R.string.sendMsgPrice));
                }
            }
        });
        // The layout starts as refreshing and isLoading starts busy, so gestures are refused until
        // the first response arrives.
        srl.setRefreshing(true);
        isLoading = true;
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh pulled during a pending request only hides the spinner.
                if (isLoading) {
                    srl.setRefreshing(false);
                    return;
                }
                srl.canLoading(false);
                isLoading = true;
                // Emptying datas before the request lets onSucceed append without a separate
                // refresh branch. A failed refresh leaves the list empty.
                datas.clear();
                page = 1;
                initData();
            }
        });
        srl.setOnLoadListener(new SRL.OnLoadListener() {
            @Override
            public void onLoad() {
                // A load-more during a pending request only hides its indicator.
                if (isLoading) {
                    srl.setLoading(false);
                    return;
                }
                isLoading = true;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
        params.put("page", page + "");
        params.put("type", "0");
        Log.i("TAG", "initData: page=" + params.get("page") + ", type=" + params.get("type"));
        HttpUtils.httpPost(getActivity(), 1003, URL.obtain, params, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                Log.i("TAG", "onSucceed: " + response.get());
                List<MomentBean> list = JSON.parseArray(response.get().toString(), MomentBean.class);
                // For example, page 1 returning 15 items moves page to 2. A load-more that gets 0
                // items keeps page at 2 and shows "无更多内容".
                if (list.size() == 0) {
                    if (srl.isLoading()) {
                        Toast.makeText(getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    page++;
                }
                // Results are always appended; a refresh or an event has already cleared datas.
                datas.addAll(list);
                adapter.RefreshData(datas);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                // There is no delay, so a new gesture can start right after this callback.
                isLoading = false;
                srl.canLoading(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                // On failure only the indicators and the flag are reset; page and datas stay
                // unchanged for a retry.
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                isLoading = false;
                srl.canLoading(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Resets page and empties datas, then reloads from page 1. The refreshing state set here
        // is cleared by whichever callback runs.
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
        if (EventBus.getDefault().isRegistered(this)) {
            // Matches the single registration in initView, so a destroyed fragment no longer
            // receives events.
            EventBus.getDefault().unregister(this);
        }
    }
}
