/*
 * Confirm dialog for a private message that shows the recipient and the point cost, takes text in
 * an EditText and passes the trimmed text to OnSendListener when the user confirms. Callers set
 * the listener and then call ShowInfo, which stores the values and shows the dialog. On the first
 * show, onCreate writes the stored values into the labels.
 */
package com.solrinix.www.msr.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.www.msr.R;

public class Dialog_SendMsg extends Dialog {

    TextView tv_ok;
    TextView tv_no;
    EditText et_data;
    TextView tv_sender;
    TextView tv_point;
    String sendMsg;
    String point;

    public Dialog_SendMsg(Context context) {
        super(context, R.style.Theme_Design_BottomSheetDialog);
    }
    public void ShowInfo(String sendMsg,String point) {
        this.sendMsg = sendMsg;
        this.point = point;
        // On the first call onCreate has not run yet, so the views are still null and only the
        // fields are set. On later calls the labels are updated here directly, because a Dialog
        // runs onCreate only once.
        if (tv_sender != null) {
            tv_sender.setText("发送给："+sendMsg);
        }
        if (tv_point != null) {
            tv_point.setText("发送私信需消费"+point+" P");
        }
        this.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sendmsg);
        tv_ok = findViewById(R.id.tv_ok);
        tv_no = findViewById(R.id.tv_no);
        et_data = findViewById(R.id.et_data);
        tv_sender = findViewById(R.id.tv_sender);
        tv_point = findViewById(R.id.tv_point);
        tv_sender.setText("发送给："+sendMsg);
        tv_point.setText("发送私信需消费"+point+"金币");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty or only whitespace gets a toast and the dialog stays open.
                // Otherwise the listener receives the text before the dialog closes.
                if (TextUtils.isEmpty(et_data.getText().toString().trim())) {
                    Toast.makeText(getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    listener.sendMSG(et_data.getText().toString().trim());
                    Dialog_SendMsg.this.dismiss();
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_SendMsg.this.dismiss();
            }
        });
    }

    public void setOnSendListener (OnSendListener listener) {
        this.listener = listener;
    }
    OnSendListener listener;
    public interface OnSendListener{
        void sendMSG(String data);
    }
}
