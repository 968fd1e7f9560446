/*
 * Shows the conversation with one user, chosen by the sender_idx intent extra, and lets the user
 * send that user text or one gallery image. Messages are loaded from the server into datas and
 * handed to Adapter_Chat. A send does not add the message locally. On success it posts an EventBus
 * MessageEvent keyed by NEED_REFRESH_CHAT plus sender_idx, and the Event subscriber reloads the
 * whole list when it sees its own key. Images go through the picker, then Tiny compression, then a
 * multipart upload, and reach the screen by the same event path.
 */
package com.solrinix.www.msr.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solrinix.www.msr.Adapter.Adapter_Chat;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.Model.ChatBean;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.TAG;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 与一个用户的聊天：文字和图片消息。
 */
public class Act_Chat extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.et)
    EditText et;
    /**
     * Id of the other user, read from the intent in initView; a missing extra gives 0. It goes
     * into every request and into this chat's refresh event key.
     */
    int sender_idx;
    /**
     * Replaced as a whole on each load; the adapter gets each new list through RefreshData, so it
     * does not keep sharing this first empty one.
     */
    List<ChatBean> datas = new ArrayList<>();
    Adapter_Chat adapter;
    final int REGUEST_ALBUM = 1002;

    @Override
    protected void initView() {
        bindView(R.layout.act_chat);
        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        sender_idx = getIntent().getIntExtra("sender_idx", 0);
        tv_title.setText(getIntent().getStringExtra("TITLE"));
        adapter = new Adapter_Chat(this, datas, getIntent().getStringExtra("PHOTO"));
        lv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getApplicationContext(), "TOKEN", "").toString());
        map.put("sender_idx", sender_idx + "");
        // Fetches the full message list for this chat. It runs at start and again on every
        // matching refresh event, so each successful send reloads everything.
        HttpUtils.httpPost(getApplicationContext(), 1401, URL.chatcontent, map, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                // The body is parsed as a JSON array of ChatBean, shown, and scrolled so the
                // newest, last entry is visible.
                datas = JSON.parseArray(response.get().toString(), ChatBean.class);
                adapter.RefreshData(datas);
                lv.setSelection(datas.size() - 1);
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(Act_Chat.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendMsg(View view) {
        // Whitespace-only input counts as empty and sends nothing; the trimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(getApplicationContext(), "TOKEN", "").toString());
        map.put("sender_idx", sender_idx + "");
        map.put("content", et.getText().toString().trim());
        HttpUtils.httpPost(getApplicationContext(), 0, URL.chatone, map, new SimpleResponseListener() {
            @Override
            public void onSucceed(int what, Response response) {
                super.onSucceed(what, response);
                // The input is cleared only after the server accepts the message, so a failed send
                // keeps the typed text.
                et.setText("");
                // 刷新本页与会话列表
                EventBus.getDefault().post(new MessageEvent(TAG.NEED_REFRESH_CHAT + sender_idx));
            }

            @Override
            public void onFailed(int what, Response response) {
                super.onFailed(what, response);
                Toast.makeText(Act_Chat.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void selectImg(View view) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .forResult(REGUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty result returns early; otherwise only the first picked item is used, which
        // matches the picker's limit of one.
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if (list.size() == 0) {
            return;
        }
        // Compresses the picked image to a file with default options; if compression fails the
        // user is told and nothing is uploaded.
        Tiny.getInstance().source(list.get(0).getPath()).asFile().withOptions(new Tiny.FileCompressOptions()).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {
                if (!isSuccess) {
                    Toast.makeText(Act_Chat.this, "图片文件过大，请选择其他图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // HttpUtils.httpPost takes only string fields, so this upload builds its own
                // NoHttp request with the compressed file as the img part.
                Request<String> request = NoHttp.createStringRequest(URL.chatoneimg, RequestMethod.POST);
                request.add("token", SPUtils.get(getApplicationContext(), "TOKEN", "").toString());
                request.add("sender_idx", sender_idx + "");
                request.add("img", new FileBinary(new File(outfile)));
                NoHttp.getRequestQueueInstance().add(0, request, new SimpleResponseListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        // As with text, success triggers a reload through the event instead of
                        // adding the image locally.
                        EventBus.getDefault().post(new MessageEvent(TAG.NEED_REFRESH_CHAT + sender_idx));
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        Toast.makeText(Act_Chat.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals(TAG.NEED_REFRESH_CHAT + sender_idx)) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets EventBus drop its reference to the destroyed activity and stop
        // calling Event on it.
        EventBus.getDefault().unregister(this);
    }
}
