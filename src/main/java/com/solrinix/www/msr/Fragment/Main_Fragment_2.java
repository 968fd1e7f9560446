/*
 * Fetches nearby users with the saved token and shows them in a list or a grid, toggled by
 * iv_type, both fed from the static datas. Tapping a user stores its index in sendPosition and
 * opens Dialog_SendMsg, whose send posts the message with that user's sender_idx. iv_top opens the
 * sex filter, which rebuilds datas from datas_all, and iv_map opens Act_Location. Either swipe
 * layout clears datas and reruns initData, whose reply replaces both lists and stops both
 * spinners.
 */
package com.solrinix.www.msr.Fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Activity.Act_Location;
import com.solrinix.www.msr.Adapter.Adapter_Fr2_Grid;
import com.solrinix.www.msr.Adapter.Adapter_Fr2_List;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.Model.Bean_Fr2_list;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_NearBySelecter;
import com.solrinix.www.msr.View.Dialog_SendMsg;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nearby users are shown as a list or a grid, both backed by datas. The sex filter rebuilds datas
 * from the full copy in datas_all.
 */
public class Main_Fragment_2 extends BaseFragment {
    /**
     * The type that Dialog_NearBySelecter passes to onSelect. sex_man keeps sex "1" and sex_female
     * keeps sex "2".
     */
    public static final int sex_all = 0;
    public static final int sex_man = 1;
    public static final int sex_female = 2;
    /**
     * False at start. Each iv_type click shows the view opposite to the flag and then flips it, so
     * the first click shows the list and sets the flag to true.
     */
    boolean isList = false;
    /**
     * Static, so every instance shares it. datas is what both adapters and the click handlers
     * read, and datas_all holds the unfiltered result of the last load.
     */
    public static List<Bean_Fr2_list> datas = new ArrayList<>();
    public static List<Bean_Fr2_list> datas_all = new ArrayList<>();
    Adapter_Fr2_List adapter_lv;
    Adapter_Fr2_Grid adapter_gv;
    Dialog_NearBySelecter dialog;
    /**
     * Index in datas of the last tapped row. The send listener reads it only when the message is
     * sent.
     */
    int sendPosition;
    Dialog_SendMsg dialog_send;
    @BindView(R.id.srl_lv)
    SwipeRefreshLayout srl_lv;
    @BindView(R.id.srl_gv)
    SwipeRefreshLayout srl_gv;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.iv_top)
    ImageView iv_top;
    @BindView(R.id.iv_map)
    ImageView iv_map;

    @Override
    protected int setView() {
        return R.layout.fr_2;
    }

    @Override
    protected void initView() {
        // The send dialog is created once per view and reused for every tapped user.
        dialog_send = new Dialog_SendMsg(getContext());
        dialog_send.setOnSendListener(new Dialog_SendMsg.OnSendListener() {
            @Override
            public void sendMSG(String message) {
                // The token comes from saved preferences and is empty when none is stored.
                Map<String, String> params = new HashMap<>();
                params.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
                // The recipient is looked up in the current datas at send time, using the index
                // stored on the tap.
                params.put("sender_idx", datas.get(sendPosition).getSender_idx() + "");
                params.put("content", message);
                HttpUtils.httpPost(getActivity(), 0, URL.chargechat, params, new SimpleResponseListener() {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        // The server message is shown whatever the reply says, and nothing in the
                        // lists changes.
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
        adapter_lv = new Adapter_Fr2_List(getContext(), datas, R.layout.item_fr2);
        lv.setAdapter(adapter_lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sendPosition = i;
                // Sex "1" gets the first label, and any other value, null included, gets the
                // second. The price line comes from a string resource.
                if ("1".equals(datas.get(i).getSex()))
                    dialog_send.ShowInfo(datas.get(i).getName() + "(男 " + datas.get(i).getAge() + "岁)", getString(R.string.sendMsgPrice));
                else
                    dialog_send.ShowInfo(datas.get(i).getName() + "(女 " + datas.get(i).getAge() + "岁)", getString(R.string.sendMsgPrice));
            }
        });
        adapter_gv = new Adapter_Fr2_Grid(getContext(), datas, R.layout.item_fr2_);
        gv.setAdapter(adapter_gv);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same as the list handler, so both views open the same dialog for the same row
                // index.
                sendPosition = i;
                if ("1".equals(datas.get(i).getSex()))
                    dialog_send.ShowInfo(datas.get(i).getName() + "(男 " + datas.get(i).getAge() + "岁)", getString(R.string.sendMsgPrice));
                else
                    dialog_send.ShowInfo(datas.get(i).getName() + "(女 " + datas.get(i).getAge() + "岁)", getString(R.string.sendMsgPrice));
            }
        });
        iv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the swipe containers change visibility. Both adapters stay bound to datas,
                // so switching keeps the rows and the filter.
                if (isList) {
                    iv_type.setImageResource(R.drawable.fr2_list);
                    srl_lv.setVisibility(View.GONE);
                    srl_gv.setVisibility(View.VISIBLE);
                } else {
                    iv_type.setImageResource(R.drawable.fr2_grid);
                    srl_lv.setVisibility(View.VISIBLE);
                    srl_gv.setVisibility(View.GONE);
                }
                isList = !isList;
            }
        });
        // Only the list spinner is started here; the grid spinner shows only when pulled.
        srl_lv.setRefreshing(true);
        srl_lv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // datas is cleared and both adapters are refreshed before the request, so the
                // views stay empty while it runs.
                datas.clear();
                adapter_lv.RefreshData(datas);
                adapter_gv.RefreshData(datas);
                initData();
            }
        });
        srl_gv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same steps as the list refresh, so a pull on either view reloads both.
                datas.clear();
                adapter_lv.RefreshData(datas);
                adapter_gv.RefreshData(datas);
                initData();
            }
        });
        // The filter dialog is also built once, and its choice is applied in onSelect.
        dialog = new Dialog_NearBySelecter(getContext());
        dialog.setOnSelectListener(new Dialog_NearBySelecter.OnSelectListener() {
            @Override
            public void onSelect(int type) {
                // The filter always rebuilds from datas_all, so choosing a second filter does not
                // narrow the first one. A type outside the three constants leaves datas empty.
                datas.clear();
                switch (type) {
                    case sex_all:
                        // For example, if datas_all holds three users of sex "1", "2" and "1",
                        // sex_man gives two rows, sex_female one and sex_all all three.
                        datas.addAll(datas_all);
                        break;
                    case sex_man:
                        for (int i = 0; i < datas_all.size(); i++) {
                            if ("1".equals(datas_all.get(i).getSex()))
                                datas.add(datas_all.get(i));
                        }
                        break;
                    case sex_female:
                        for (int i = 0; i < datas_all.size(); i++) {
                            if ("2".equals(datas_all.get(i).getSex()))
                                datas.add(datas_all.get(i));
                        }
                        break;
                }
                // Both adapters are refreshed so the hidden view already matches when it is
                // toggled.
                adapter_lv.RefreshData(datas);
                adapter_gv.RefreshData(datas);
            }
        });
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Act_Location.class));
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        // The nearby request sends only the token, with no position or page.
        params.put("token", SPUtils.get(getContext(), "TOKEN", "").toString());
        HttpUtils.httpPost(getContext(), 1201, URL.nearby, params, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                Log.i("TAG", "onSucceed: " + response.get());
                // datas is replaced by a new list, not refilled, so any filter chosen earlier is
                // dropped and the click handlers see the new list.
                datas = JSON.parseArray(response.get().toString(), Bean_Fr2_list.class);
                // Parsed a second time to get a separate list, so later filtering of datas cannot
                // change datas_all.
                datas_all = JSON.parseArray(response.get().toString(), Bean_Fr2_list.class);
                // Both adapters get the new list, though only one of them is visible.
                adapter_lv.RefreshData(datas);
                adapter_gv.RefreshData(datas);
                // Each spinner is stopped only if it is running, which covers a pull on either
                // view and the spinner started in initView.
                if (srl_lv.isRefreshing()) {
                    srl_lv.setRefreshing(false);
                }
                if (srl_gv.isRefreshing()) {
                    srl_gv.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                // On failure datas stays as it was, which after a pull means empty.
                Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                if (srl_lv.isRefreshing()) {
                    srl_lv.setRefreshing(false);
                }
                if (srl_gv.isRefreshing()) {
                    srl_gv.setRefreshing(false);
                }
            }
        });
    }
}
