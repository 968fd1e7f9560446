/*
 * Update prompt that shows a title and a description. On confirm it downloads the file at url into
 * the external storage root through NoHttp's download queue, opens the file with the package
 * installer and closes. The cancleable flag decides, both at rest and after a download ends or
 * fails, whether the dialog can be cancelled and whether tv_no is shown. While a download runs,
 * the dialog cannot be cancelled, tv_no is hidden and tv_ok shows progress, and isDownLoading
 * makes further taps on tv_ok do nothing.
 */
package com.solrinix.www.msr.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.www.msr.R;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

public class Dialog_Updata extends Dialog {
    TextView tv_ok;
    TextView tv_no;
    TextView tv_title;
    TextView tv_des;
    String title;
    String des;
    String url;
    Context context;
    /**
     * Set to true in onStart and to false on finish, error or cancel. It is the only check that
     * stops a second download from starting.
     */
    boolean isDownLoading = false;
    boolean cancleable = true;
    public Dialog_Updata(Context context,boolean cancleable ,String title , String des , String url) {
        super(context, R.style.Theme_Design_BottomSheetDialog);
        this.context = context;
        this.cancleable = cancleable;
        // Applied here as well as stored, because the download callbacks restore this value after
        // they force the dialog to be non-cancellable for a while.
        setCancelable(cancleable);
        this.title = title;
        this.des = des;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        tv_ok = findViewById(R.id.tv_ok);
        tv_no = findViewById(R.id.tv_no);
        tv_title = findViewById(R.id.title);
        tv_title.setText(title);
        tv_des = findViewById(R.id.tv_des);
        tv_des.setText(des);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownLoading) {
                    return;
                }
                String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url,downloadPath,true);
                DownloadListener downloadListener = new DownloadListener() {
                    // On error the user gets a toast and the dialog goes back to its idle state:
                    // tv_ok shows the update label again, and both cancel ability and tv_no follow
                    // cancleable, so the user can retry.
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        Toast.makeText(context, "网络异常，请稍候再试", Toast.LENGTH_SHORT).show();
                        isDownLoading = false;
                        tv_ok.setText("更新");
                        Dialog_Updata.this.setCancelable(cancleable);
                        if (cancleable) {
                            tv_no.setVisibility(View.VISIBLE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        isDownLoading = true;
                        tv_no.setVisibility(View.GONE);
                        tv_ok.setText("开始下载");
                        // Locked so that neither the back key nor an outside tap can close the
                        // dialog while the file is being written.
                        Dialog_Updata.this.setCancelable(false);
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount) {
                        tv_ok.setText("正在下载,已完成 "+progress+"%");
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        isDownLoading = false;
                        if (cancleable) {
                            tv_no.setVisibility(View.VISIBLE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                        }
                        tv_ok.setText("更新");
                        Intent intent=new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(Uri.parse("file://" + filePath),"application/vnd.android.package-archive");
                        context.startActivity(intent);
                        Dialog_Updata.this.dismiss();
                    }

                    @Override
                    public void onCancel(int what) {
                        isDownLoading = false;
                        if (cancleable) {
                            tv_no.setVisibility(View.VISIBLE);
                        } else {
                            tv_no.setVisibility(View.GONE);
                        }
                    }
                };

                // Queued with the what code 1111. This one listener instance receives every
                // callback for the request.
                NoHttp.getDownloadQueueInstance().add(1111,downloadRequest,downloadListener);
            }
        });
        // The initial visibility of tv_no follows cancleable, which matches what the callbacks
        // restore after a download.
        if (cancleable) {
            tv_no.setVisibility(View.VISIBLE);
        } else {
            tv_no.setVisibility(View.GONE);
        }

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Updata.this.dismiss();
            }
        });
    }
}
