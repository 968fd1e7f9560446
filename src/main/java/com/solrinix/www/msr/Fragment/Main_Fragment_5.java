/*
 * Shows the user's profile screen: name, balance and head photo come from the user-info endpoint
 * through the static loadData, which stores the parsed UserBean in BaseActivity.user and fills the
 * static views. initView wires taps to other screens, to a two-item action sheet that opens
 * PictureSelector for the camera or the album, and, through initBottom, to the daily sign-in,
 * recharge and share rows. A picked image returns through onActivityResult, where it is compressed
 * with Tiny and posted together with the stored token. A reply code of 108 reloads the profile.
 * The static context must be set by initData before loadData does anything.
 */
package com.solrinix.www.msr.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.solrinix.www.msr.Activity.Act_Money;
import com.solrinix.www.msr.Activity.Act_PersonInfo;
import com.solrinix.www.msr.Activity.Act_Setting;
import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.Model.UserBean;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.URL;
import com.solrinix.www.msr.Util.HttpUtils;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.CircleImageView;
import com.solrinix.www.msr.View.Dialog_Share;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main_Fragment_5 extends BaseFragment {

    /**
     * Static so that the static loadData can reach them; they are set in initView and cleared in
     * onDestroy.
     */
    static TextView tv_nickName, tv_point;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    /**
     * Static for the same reason as the text views; loadData loads the head photo into it with
     * Picasso.
     */
    static CircleImageView iv_head;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.ll_daycheck)
    LinearLayout ll_daycheck;
    @BindView(R.id.ll_rechage)
    LinearLayout ll_rechage;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;

    /**
     * Two-item sheet built in initView and shown when the photo icon is tapped.
     */
    ActionSheetDialog dialog_photo;

    /**
     * Cannot be cancelled; the upload's onStart shows it and onFinish hides it, so it is hidden
     * after both success and failure.
     */
    ProgressDialog dialog_updataimg;

    /**
     * Passed to forResult; both results go through the same compress-and-upload path in
     * onActivityResult.
     */
    final int REGUEST_CAMERA = 1001;
    final int REGUEST_ALBUM = 1002;

    /**
     * Set in initData and cleared, with the static views, in onDestroy. loadData and its replies
     * do nothing while this is null.
     */
    static Context context;

    @Override
    protected int setView() {
        return R.layout.fr_5;
    }

    @Override
    protected void initView() {
        tv_nickName = rootView.findViewById(R.id.tv_nickName);
        tv_point = rootView.findViewById(R.id.tv_point);
        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Act_Money.class));
            }
        });
        iv_head = rootView.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Act_ShowSinglePhoto.class);
                // Passes the photo URL currently held in the shared user object, which loadData
                // fills.
                intent.putExtra("URL", BaseActivity.user.getPhoto());
                startActivity(intent);
            }
        });
        dialog_updataimg = new ProgressDialog(getContext());
        dialog_updataimg.setMessage("正在更换头像，请稍候...");
        dialog_updataimg.setCancelable(false);

        String[] items = {"打开相机", "打开相册"};
        dialog_photo = new ActionSheetDialog(getContext(), items, null);
        dialog_photo.isTitleShow(false).layoutAnimation(null);

        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_photo.show();
            }
        });

        // Position 0 opens the camera and 1 opens the album, matching the order of items.
        dialog_photo.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_photo.dismiss();
                switch (position) {
                    case 0:
                        PictureSelector.create(getActivity())
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(REGUEST_CAMERA);
                        break;
                    case 1:
                        PictureSelector.create(getActivity())
                                .openGallery(PictureMimeType.ofImage())
                                .forResult(REGUEST_ALBUM);
                        break;
                }
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Act_PersonInfo.class));
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Act_Setting.class));
            }
        });

        initBottom();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item is used; an empty list means nothing was picked, so no
        // upload happens.
        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
        if (localMedias.size() != 0) {
            // Compresses with default options; if compression fails, the else branch only shows a
            // toast and nothing is sent.
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            Tiny.getInstance().source(localMedias.get(0).getPath()).asFile().withOptions(options).compress(new FileCallback() {
                @Override
                public void callback(boolean isSuccess, String outfile, Throwable t) {
                    if (isSuccess) {
                        // Multipart POST carrying the saved token, or an empty string when none is
                        // stored, plus the compressed file.
                        Request<String> portrait = NoHttp.createStringRequest(URL.portrait, RequestMethod.POST);
                        portrait.add("token", SPUtils.get(getContext(), "TOKEN", "").toString());
                        Log.i("TAG", "callback: " + new File(outfile).length());
                        portrait.add("img", new FileBinary(new File(outfile)));
                        // Queued with what 0; the listener ties the progress dialog to the
                        // request's lifetime.
                        NoHttp.getRequestQueueInstance().add(0, portrait, new SimpleResponseListener<String>() {
                            @Override
                            public void onStart(int what) {
                                super.onStart(what);
                                dialog_updataimg.show();
                            }

                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                Log.i("TAG", "onSucceed: " + response.get());
                                // Only code 108 refreshes the profile through loadData; the
                                // server's message is shown as a toast in every reply.
                                if (108 == JSON.parseObject(response.get()).getInteger("code")) {
                                    loadData();
                                }
                                Toast.makeText(getContext(), JSON.parseObject(response.get()).getString("message"), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailed(int what, Response<String> response) {
                                super.onFailed(what, response);
                                Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFinish(int what) {
                                super.onFinish(what);
                                if (dialog_updataimg.isShowing())
                                    dialog_updataimg.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "图片文件过大，请选择其他图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initBottom() {
        ll_daycheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while a sign-in request is in flight; onFinish sets it back
                // to true whether the call succeeded or failed.
                if (canChecking) {
                    canChecking = false;
                    Map<String, String> map = new HashMap<>();
                    map.put("token", SPUtils.get(context, "TOKEN", "").toString());
                    // Uses the static context, so it depends on initData having run.
                    HttpUtils.httpPost(context, 0, URL.sign, map, new SimpleResponseListener() {
                        @Override
                        public void onSucceed(int what, Response response) {
                            super.onSucceed(what, response);
                            Log.i("TAG", "onSucceed: " + response.get());
                            JSONObject json = JSON.parseObject(response.get().toString());
                            // Code 300 reloads the profile through initData, which also sets
                            // context again; any other code only shows the message.
                            if (300 == json.getInteger("code")) {
                                initData();
                            }
                            Toast.makeText(getContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int what, Response response) {
                            super.onFailed(what, response);
                            Toast.makeText(getContext(), "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish(int what) {
                            super.onFinish(what);
                            canChecking = true;
                        }
                    });
                }
            }
        });
        ll_rechage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Act_Money.class));
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_Share(getContext()).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Must come before loadData, which returns at once while context is null.
        context = getContext();
        loadData();
    }

    /**
     * True when no sign-in request is pending.
     */
    boolean canChecking = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The closed screen is let go, unless a newer one has taken the statics already.
        if (context == getContext()) {
            context = null;
            tv_nickName = tv_point = null;
            iv_head = null;
        }
    }

    /**
     * Static so that callers such as the upload reply can refresh the profile; it posts the token
     * with what 1501.
     */
    public static void loadData() {
        if (context == null)
            return;
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(context, "TOKEN", "").toString());
        HttpUtils.httpPost(context, 1501, URL.userinfo, map, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.i("TAG", "onSucceed: " + response.get());
                // Checked again because the fragment may have been destroyed while the request
                // ran, and onDestroy clears the views together with context.
                if (context == null)
                    return;
                // Replaces the shared user object for the whole app. The name and photo are
                // applied only when non-empty, while the balance is always written; for example, a
                // balance of 20 shows as "20  P".
                BaseActivity.user = JSON.parseObject(response.get(), UserBean.class);
                if (!TextUtils.isEmpty(BaseActivity.user.getName())) {
                    tv_nickName.setText(BaseActivity.user.getName());
                }
                tv_point.setText(BaseActivity.user.getBalance() + "  P");
                if (!TextUtils.isEmpty(BaseActivity.user.getPhoto())) {
                    // Crops and resizes to 800 by 800 before loading into the round head view.
                    Picasso.with(context).load(BaseActivity.user.getPhoto()).centerCrop().resize(800, 800).into(iv_head);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The toast is skipped when the fragment has already been destroyed.
                if (context != null)
                    Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 以文本形式分享
     *
     * @param shareTitle 分享窗口标题
     * @param subject    分享内容标题
     * @param text       分享文本内容
     */
    private void shareText(String shareTitle, String subject, String text) {
        // Null or empty text ends the call with no intent. The subject is added only when
        // non-empty, and a chooser titled shareTitle is used only when a title is given; otherwise
        // the bare intent is started.
        if (text == null || "".equals(text))
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null && !"".equals(subject))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (shareTitle != null && !"".equals(shareTitle)) {
            startActivity(Intent.createChooser(intent, shareTitle));
        } else {
            startActivity(intent);
        }
    }


}
