/*
 * Shows a list of NoticeBean items as pages in a RollPagerView inside a dialog, with a close icon
 * that dismisses it. The list is taken in the constructor but is only handed to Adapter_Info when
 * onCreate builds the views, so it must be set before the dialog is first shown.
 */
package com.solrinix.www.msr.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrinix.www.msr.Adapter.Adapter_Info;
import com.solrinix.www.msr.Model.NoticeBean;
import com.solrinix.www.msr.R;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

public class Dialog_Info extends Dialog {
    RollPagerView rpv;
    List<NoticeBean> data_notice = new ArrayList<>();
    ImageView iv_cancle;
    public Dialog_Info(Context context, List<NoticeBean> data) {
        super(context, R.style.Theme_Design_BottomSheetDialog);
        data_notice = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        rpv = findViewById(R.id.rpv);
        rpv.setAdapter(new Adapter_Info(data_notice));
        // Page indicator dots are opaque white for the current page and half-transparent white for
        // the other pages.
        rpv.setHintView(new ColorPointHintView(getContext(), Color.parseColor("#FFFFFF"),Color.parseColor("#88FFFFFF")));
        iv_cancle = findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_Info.this.dismiss();
            }
        });
    }
}
