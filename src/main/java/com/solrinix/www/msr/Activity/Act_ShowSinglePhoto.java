/*
 * Shows one photo from the URL extra in a zoomable PhotoView, with an optional title and
 * description, and lets the user save it. Tapping the photo closes the screen. A long press opens
 * a bottom sheet: its save action queues a download into the MSR/PICTURE folder of external
 * storage, and its cancel action just closes the sheet. When the download finishes, a media-scan
 * broadcast is sent for the new file and its path is shown in a toast. The top bar and bottom text
 * are static, so the static TopAndBottom can toggle them.
 */
package com.solrinix.www.msr.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.Util.AnimationUtil;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;

public class Act_ShowSinglePhoto extends BaseActivity {
    @BindView(R.id.pv)
    PhotoView pv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Static fields are shared by every instance, so opening another single-photo screen rebinds
     * them to that screen's views.
     */
    static LinearLayout ll_top;
    static TextView tv_bottom;
    /**
     * False means the next TopAndBottom call hides the bars. initView resets it for each new
     * screen.
     */
    static boolean isHidden = false;

    BottomSheetDialog dialog_save;

    @Override
    protected void initView() {
        bindView(R.layout.act_showsinglephoto);
        ll_top = findViewById(R.id.ll_top);
        tv_bottom = findViewById(R.id.tv_bottom);
        isHidden = false;
        pv.setOnPhotoTapListener(new OnPhotoTapListener() {
          @Override
          public void onPhotoTap(ImageView view, float x, float y) {
              //点击关闭当前界面
              FinishAct(view);
          }
      });


        // The sheet is built once per screen and afterwards only shown or dismissed, so every long
        // press reuses the same inflated view and listeners.
        dialog_save = new BottomSheetDialog(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_savephoto, null);
        dialog_save.setContentView(view);
        view.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queued with what 1212, from the same URL extra that Picasso loads in initData.
                // The file name is the current time in milliseconds plus ".jpg", so repeated saves
                // of the same photo produce separate files.
                NoHttp.getDownloadQueueInstance().add(1212,NoHttp.createDownloadRequest(getIntent().getStringExtra("URL"), Environment.getExternalStorageDirectory().getAbsolutePath()+"/MSR/PICTURE",System.currentTimeMillis()+".jpg",true,true), new DownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount) {
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        //更新媒体

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse("file://"+filePath);
                        intent.setData(uri);
                        getApplicationContext().sendBroadcast(intent);
                        Toast.makeText(getApplicationContext(), "图片已下载到本地"+filePath, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        //下载异常，请稍后再试
                        Toast.makeText(Act_ShowSinglePhoto.this, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(int what) {

                    }
                });
                // The sheet is dismissed right after the download is queued. The listener still
                // runs later and reports the outcome in a toast.
                dialog_save.dismiss();
            }

        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_save.dismiss();
            }
        });

        pv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                dialog_save.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("URL")).into(pv);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))){
            tv_title.setText(getIntent().getStringExtra("TITLE"));
            tv_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("DES"))){
            tv_bottom.setText(getIntent().getStringExtra("DES"));
            tv_bottom.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Flips between two states. From shown, it hides both views with slide-out animations and
     * GONE; from hidden, it restores them with slide-in animations and VISIBLE. isHidden records
     * which state is current.
     */
    public static void TopAndBottom(){
        TranslateAnimation hideTop = AnimationUtil.moveToViewTop();
        TranslateAnimation hideBottom = AnimationUtil.moveToViewBottom();

        TranslateAnimation showTop = AnimationUtil.moveToViewLocationFromTop();
        TranslateAnimation showBottom = AnimationUtil.moveToViewLocationFromBottom();
        if (!isHidden){
            ll_top.setAnimation(hideTop);
            ll_top.setVisibility(View.GONE);
            tv_bottom.setAnimation(hideBottom);
            tv_bottom.setVisibility(View.GONE);
            isHidden = true;
        }else {
            ll_top.setAnimation(showTop);
            ll_top.setVisibility(View.VISIBLE);

            tv_bottom.setAnimation(showBottom);
            tv_bottom.setVisibility(View.VISIBLE);
            isHidden = false;
        }
    }
}
