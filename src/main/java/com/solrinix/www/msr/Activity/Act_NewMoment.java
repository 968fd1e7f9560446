/*
 * Lets the user write a post of text plus pictures and upload it. initView wires the picture grid
 * to the shared imgs list and to an action sheet that opens the camera or the gallery through
 * PictureSelector. Each picked file is compressed by Tiny in onActivityResult, and its output path
 * is appended to imgs. doUpload sends the token, the trimmed text and every path in imgs as one
 * multipart POST to URL.release. On success it shows the server message, posts a refresh event and
 * reloads Main_Fragment_5.
 */
package com.solrinix.www.msr.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.solrinix.www.msr.Adapter.Adapter_Moment;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.Fragment.Main_Fragment_5;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.TAG;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Act_NewMoment extends BaseActivity {

    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.et)
    EditText et;
    /**
     * Paths of compressed pictures. The adapter is built on this same list, so every change must
     * be followed by notifyDataSetChanged. The list order sets the photo[i] index in doUpload.
     */
    List<String> imgs = new ArrayList<>();
    Adapter_Moment adapter;

    /**
     * Both request codes are passed to forResult only. onActivityResult handles them the same way.
     */
    final int REGUEST_CAMERA = 1001;
    final int REGUEST_ALBUM = 1002;
    ActionSheetDialog dialog_photo;
    ProgressDialog dialog;

    @Override
    protected void initView() {
        bindView(R.layout.act_newmoment);
        // The dialog can't be cancelled; it stays up until one of the two upload callbacks
        // dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交数据，请稍候...");
        dialog.setCancelable(false);
        adapter = new Adapter_Moment(getApplicationContext(), imgs);
        gv.setAdapter(adapter);
        String[] items = {"打开相机", "打开相册"};
        // Item positions follow this array: 0 opens the camera and 1 opens the gallery in the
        // switch below.
        dialog_photo = new ActionSheetDialog(this, items, null);
        dialog_photo.isTitleShow(false).layoutAnimation(null);
        dialog_photo.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_photo.dismiss();
                switch (position) {
                    case 0:
                        PictureSelector.create(Act_NewMoment.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(REGUEST_CAMERA);
                        break;
                    // Example for the gallery limit: with 4 pictures already in imgs, up to 5 more
                    // can be picked.
                    case 1:
                        // At most 9 images in total
                        PictureSelector.create(Act_NewMoment.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9 - imgs.size())
                                .forResult(REGUEST_ALBUM);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new Adapter_Moment.OnItemClickListener() {
            @Override
            public void addImg(int position) {
                dialog_photo.show();
            }

            @Override
            public void delectImg(int position) {
                // The position comes from the adapter and indexes imgs directly.
                imgs.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is parsed the same way for both request codes. Neither requestCode nor
        // resultCode is checked. A picture that can't be compressed is left out.
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        // Each picked file is compressed on its own. Every successful callback adds exactly one
        // path, and every failed one adds nothing.
        for (int i = 0; i < list.size(); i++) {
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            Tiny.getInstance().source(list.get(i).getPath()).asFile().withOptions(options).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    if (!isSuccess) {
                        Toast.makeText(Act_NewMoment.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    imgs.add(outfile);
                    adapter.notifyDataSetChanged();

                }
            });

        }

    }

    @Override
    protected void initData() {

    }

    public void doUpload(View view) {
        // Text that is empty or only whitespace stops the upload. Pictures are optional, and with
        // none the request carries no photo fields.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            Toast.makeText(this, "请输入文字描述", Toast.LENGTH_SHORT).show();
            return;
        }
        Request<String> request = NoHttp.createStringRequest(URL.release, RequestMethod.POST);
        // The token is read from SPUtils under TOKEN, with "" when it is absent.
        request.add("token", SPUtils.get(this, "TOKEN", "").toString());
        request.add("content", et.getText().toString().trim());
        for (int i = 0; i < imgs.size(); i++) {
            // The field names are indexed, e.g. two pictures are sent as photo[0] and photo[1].
            request.add("photo[" + i + "]", new FileBinary(new File(imgs.get(i))));
        }
        dialog.show();
        // 1024 is the what value that the listener callbacks receive for this request.
        NoHttp.getRequestQueueInstance().add(1024, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // The body is read as JSON with message and code. Only code 500 closes the screen,
                // while the dismiss, the refresh event and loadData run for every parsed reply.
                JSONObject json = JSON.parseObject(response.get());
                Toast.makeText(Act_NewMoment.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                if (500 == json.getInteger("code")) {
                    finish();
                }
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent(TAG.NEED_REFRESH_MOMENT));
                Main_Fragment_5.loadData();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // On failure the screen and the entered content stay, so the user can tap upload
                // again.
                Toast.makeText(Act_NewMoment.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }
}
