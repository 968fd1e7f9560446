/*
 * Same flow and layout as Dialog_SendQFMsg: on confirm, trimmed non-empty input goes to the
 * listener and the dialog closes, empty input gets a toast, and cancel just closes the dialog.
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

public class Dialog_SendQFMsg_ extends Dialog {

    TextView tv_ok;
    TextView tv_no;
    EditText et_data;


    public Dialog_SendQFMsg_(Context context) {
        super(context, R.style.Theme_Design_BottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sendqfmsg);
        tv_ok = findViewById(R.id.tv_ok);
        tv_no = findViewById(R.id.tv_no);
        et_data = findViewById(R.id.et_data);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_data.getText().toString().trim())) {
                    Toast.makeText(getContext(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Dismisses the dialog first and then calls the listener, which must have been
                    // set beforehand.
                    Dialog_SendQFMsg_.this.dismiss();
                    listener.sendMSG(et_data.getText().toString().trim());
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_SendQFMsg_.this.dismiss();
            }
        });
    }

    /**
     * The setter and the field take Dialog_SendQFMsg.onSendMsgListener, so callers can pass the
     * same listener type to both dialogs. The nested onSendMsgListener declared in this class is a
     * separate type, and this setter does not accept it.
     */
    public void setOnSendMsgListener (Dialog_SendQFMsg.onSendMsgListener listener) {
        this.listener = listener;
    }
    Dialog_SendQFMsg.onSendMsgListener listener;
    public interface onSendMsgListener{
        void sendMSG(String data);
    }
}
