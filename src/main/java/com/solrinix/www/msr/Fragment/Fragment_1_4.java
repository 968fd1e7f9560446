/*
 * Shows a paged list of moments fetched with type "3" and lets the user delete one through a
 * bottom sheet. initView wires the adapter, the delete sheet and the swipe listeners. initData
 * posts the current page, and its reply appends the rows, advances page and clears the busy flag.
 * Pull-to-refresh and the NEED_REFRESH_MOMENT event both reset page to 1 and clear datas before
 * fetching again, while load-more adds the next page to the end. The delete sheet posts the chosen
 * moment's id and drops the row from datas on a 501 reply.
 */
package com.solrinix.www.msr.Fragment;

import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Adapter.Adapter_Fr4_List;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.Model.MomentBean;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.TAG;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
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

public class Fragment_1_4 extends BaseFragment {

    /**
     * The one list the adapter was built with. Refreshes clear it and every page reply appends to
     * it, so its order is page order.
     */
    List<MomentBean> datas = new ArrayList<>();
    Adapter_Fr4_List adapter;
    /**
     * Keeps requests from overlapping. initView and the refresh and load listeners set it before
     * fetching, and only the two response callbacks clear it.
     */
    boolean isLoading = false;
    /**
     * Next page to ask for. It starts at 1 and goes up only when a page returns rows: after page 1
     * returns ten rows it is 2, and an empty page 2 leaves it at 2.
     */
    int page = 1;
    /**
     * Set when the delete sheet opens. The confirm click reads it to pick the row.
     */
    int delectPosition;
    @BindView(R.id.srl)
    SRL srl;
    @BindView(R.id.lv)
    ListView lv;
    BottomSheetDialog dialog_delect;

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
        adapter = new Adapter_Fr4_List(getContext(), datas, R.layout.fr_4_item);
        lv.setAdapter(adapter);
        dialog_delect = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delect, null);
        dialog_delect.setContentView(view);
        view.findViewById(R.id.tv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_delect.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("token", (String) SPUtils.get(getContext(), "TOKEN", ""));
                // The row is captured before the request, so the success handler removes that
                // object and not whatever delectPosition points to by then.
                final MomentBean delected = datas.get(delectPosition);
                params.put("dynamic_idx", delected.getDynamic_idx() + "");
                HttpUtils.httpPost(getActivity(), 0, URL.cancel, params, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        Log.i("TAG", "onSucceed: " + response.get());
                        int code = JSON.parseObject(response.get().toString()).getInteger("code");
                        // Only code 501 counts as a deletion, but the server message is shown for
                        // every code.
                        if (code == 501) {
                            // The row confirmed, wherever it is now; none if a refresh dropped it.
                            datas.remove(delected);
                            adapter.RefreshData(datas);
                        }
                        Toast.makeText(getContext(), JSON.parseObject(response.get().toString()).getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        super.onFailed(what, response);
                        Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_delect.dismiss();
            }
        });
        adapter.setOnItemClickListener(new Adapter_Fr4_List.OnItemClickListener() {
            @Override
            public void onDelect(int position) {
                delectPosition = position;
                dialog_delect.show();
            }

            @Override
            public void onClick(int position) {

            }
        });
        // The spinner and the flag are set before the listeners are attached, so a pull or load
        // gesture made before the first reply is turned away.
        srl.setRefreshing(true);
        isLoading = true;
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request is already running, so stop the new spinner and keep the running
                // request.
                if (isLoading) {
                    srl.setRefreshing(false);
                    return;
                }
                // Load-more stays disabled for the whole refresh, and either response callback
                // turns it back on.
                srl.canLoading(false);
                isLoading = true;
                datas.clear();
                page = 1;
                initData();
            }
        });
        srl.setOnLoadListener(new SRL.OnLoadListener() {
            @Override
            public void onLoad() {
                // Same guard as refresh. Load-more keeps datas and page, so the reply is appended
                // after the rows already shown.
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
        params.put("type", "3");
        Log.i("TAG", "initData: page=" + params.get("page") + ", type=" + params.get("type"));
        HttpUtils.httpPost(getActivity(), 1004, URL.obtain, params, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                Log.i("TAG", "onSucceed: " + response.get());
                // The reply body is parsed as a bare JSON array of moments.
                List<MomentBean> data = JSON.parseArray(response.get().toString(), MomentBean.class);
                // An empty page shows a toast only when it came from load-more; an empty refresh
                // just shows an empty list.
                if (data.size() == 0) {
                    if (srl.isLoading()) {
                        Toast.makeText(getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    page++;
                }
                datas.addAll(data);
                adapter.RefreshData(datas);
                // Both indicators are checked because either gesture, or the event, may have
                // started the request.
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                isLoading = false;
                srl.canLoading(true);
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                // A failure leaves page and datas as they were, so the next load-more asks for the
                // same page again.
                Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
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
        // Runs on the main thread, so it can touch the views directly. It resets page and datas
        // the same way a pull does.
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
        // The guard means a fragment whose initView never ran does not try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
