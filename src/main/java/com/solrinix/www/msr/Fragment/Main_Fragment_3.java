package com.solrinix.www.msr.Fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Activity.Act_Chat;
import com.solrinix.www.msr.Adapter.Adapter_Chat_List;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.MainActivity;
import com.solrinix.www.msr.Model.Bean_Chat;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.TAG;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.SRL;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main_Fragment_3 extends BaseFragment {
    Adapter_Chat_List adapter;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.srl)
    SRL srl;
    List<Bean_Chat> datas = new ArrayList<>();

    @Override
    protected int setView() {
        return R.layout.fr_3;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        adapter = new Adapter_Chat_List(getContext(), datas, R.layout.item_chatlist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), Act_Chat.class);
                intent.putExtra("sender_idx", datas.get(position).getSender_idx());
                intent.putExtra("PHOTO", datas.get(position).getPhoto());
                intent.putExtra("TITLE", datas.get(position).getName() + "  " + datas.get(position).getAge() + "岁");
                startActivity(intent);
                datas.get(position).setUnread(0);
                adapter.RefreshData(datas);
                setBottomCount();
            }
        });
        srl.setRefreshing(true);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                datas.clear();
                adapter.RefreshData(datas);
                initData();
            }
        });
        srl.setOnLoadListener(new SRL.OnLoadListener() {
            @Override
            public void onLoad() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SPUtils.get(getContext(), "TOKEN", ""));
        HttpUtils.httpPost(getContext(), 1301, URL.chatlist, map, new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                Log.i("TAG", "onSucceed: " + response.get().toString());
                datas = JSON.parseArray(response.get().toString(), Bean_Chat.class);
                adapter.RefreshData(datas);
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
                setBottomCount();
            }

            @Override
            public void onFailed(int what, Response response) {
                Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                if (srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (srl.isLoading()) {
                    srl.setLoading(false);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void setBottomCount() {
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            count += datas.get(i).getUnread();
        }
        MainActivity.context.setNum(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().contains(TAG.NEED_REFRESH_CHAT)) {
            srl.setRefreshing(true);
            datas.clear();
            adapter.RefreshData(datas);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
