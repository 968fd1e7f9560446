/*
 * Shows a paged list of moments fetched from URL.obtain with type "2" and request code 1002, and
 * lets the user message the author of a tapped item. initView sets up the adapter, the dialog and
 * the two gestures of the SRL layout, each guarded by isLoading. initData posts the current page,
 * and both of its callbacks append results to datas and reset the gesture state. A refresh empties
 * datas and resets page before it calls initData. A NEED_REFRESH_MOMENT event does the same
 * without the guard.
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

public class Fragment_1_2 extends BaseFragment {

    @BindView(R.id.srl)
    SRL srl;
    @BindView(R.id.lv)
    ListView lv;
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the adapter holds before RefreshData is called.
     */
    List<MomentBean> datas = new ArrayList<>();
    /**
     * Set by the first load, refresh and load-more and cleared by either callback. The Event path
     * neither checks nor sets it.
     */
    boolean isLoading = false;
    /**
     * Starts at 1 and advances only after a non-empty page, so repeated empty load-mores keep
     * asking for the same page.
     */
    int page = 1;
    Dialog_SendMsg dialog_sendMsg;
    /**
     * Set by the item click handler and read by sendMSG to pick the recipient.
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
                // The recipient is the author of the item tapped last; the content is the dialog
                // text.
                params.put("sender_idx", datas.get(sendPosition).getSender_idx() + "");
                params.put("content", string);
                HttpUtils.httpPost(getActivity(), 0, URL.chargechat, params, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        // The "message" field of the JSON response body becomes the toast text.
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
                // No dialog opens for items flagged as the user's own (myself == 1).
                if (1 == datas.get(position).getMyself()) {
                    return;
                }
                sendPosition = position;
                // "1" maps to 男 and every other sex value maps to 女. For example, name "B" and age
                // 31 give "B(女 31岁)" when sex is "0".
                if ("1".equals(datas.get(position).getSex())) {
                    dialog_sendMsg.ShowInfo(datas.get(position).getName() + "(男 " + datas.get(position).getAge() + "岁" + ")", getString(R.string.sendMsgPrice));
                } else {
                    dialog_sendMsg.ShowInfo(datas.get(position).getName() + "(女 " + datas.get(position).getAge() + "岁" + ")", getString(R.string.sendMsgPrice));
                }
            }
        });
        // The layout starts as refreshing, and the flag starts busy so that gestures wait for the
        // first response.
        srl.setRefreshing(true);
        isLoading = true;
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a pending request only hides the spinner.
                if (isLoading) {
                    srl.setRefreshing(false);
                    return;
                }
                srl.canLoading(false);
                isLoading = true;
                // datas is emptied before the request, so onSucceed only needs to append. If the
                // request fails, the list stays empty.
                datas.clear();
                page = 1;
                initData();
            }
        });
        srl.setOnLoadListener(new SRL.OnLoadListener() {
            @Override
            public void onLoad() {
                // A load-more that arrives during a pending request only hides its indicator and
                // sends nothing.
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
        params.put("type", "2");
        Log.i("TAG", "initData: page=" + params.get("page") + ", type=" + params.get("type"));
        HttpUtils.httpPost(getActivity(), 1002, URL.obtain, params, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                Log.i("TAG", "onSucceed: " + response.get());
                List<MomentBean> list = JSON.parseArray(response.get().toString(), MomentBean.class);
                // For example, when page is 3 and the response holds 8 items, page becomes 4. When
                // it holds 0 items, page stays 3 and the toast appears only during a load-more.
                if (list.size() == 0) {
                    if (srl.isLoading()) {
                        Toast.makeText(getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    page++;
                }
                // Always appends. A refresh or an event has already emptied datas, so page 1
                // rebuilds the list from scratch.
                datas.addAll(list);
                adapter.RefreshData(datas);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                // The flag is cleared as soon as the response is handled, so the next gesture can
                // start immediately.
                isLoading = false;
                srl.canLoading(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                // page and datas are left as they were, so a retried load-more asks for the same
                // page.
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
        // Resetting page to 1 and clearing datas first makes the response rebuild the list.
        // Setting refreshing makes onSucceed hide the spinner afterwards.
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
        // This pairs with the single registration in initView and stops events from reaching a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
