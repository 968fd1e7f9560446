/*
 * Bottom-anchored, full-width choice dialog with three options. A tap on any option reports one of
 * Main_Fragment_2's sex constants through OnSelectListener and then closes the dialog. The
 * listener has to be set with setOnSelectListener before the user taps, because onClick calls it
 * without a null check.
 */
package com.solrinix.www.msr.View;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrinix.www.msr.Fragment.Main_Fragment_2;
import com.solrinix.www.msr.R;

public class Dialog_NearBySelecter extends AlertDialog implements View.OnClickListener{


    public Dialog_NearBySelecter(Context context) {
        super(context,R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nearby);
        // The window attributes are changed after setContentView so that the dialog sits at the
        // bottom edge, spans the screen width and is only as tall as its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView tv_man = findViewById(R.id.tv_man);
        TextView tv_male = findViewById(R.id.tv_male);
        TextView tv_all = findViewById(R.id.tv_all);
        tv_man.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        tv_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three view ids maps to one constant, and the tv_male view reports
        // Main_Fragment_2.sex_female.
        switch (v.getId()) {
            case R.id.tv_man:
                listener.onSelect(Main_Fragment_2.sex_man);
                break;
            case R.id.tv_male:
                listener.onSelect(Main_Fragment_2.sex_female);
                break;
            case R.id.tv_all:
                listener.onSelect(Main_Fragment_2.sex_all);
                break;
        }
        dismiss();
    }

    OnSelectListener listener;

    public void setOnSelectListener (OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int whichSex);
    }
}
