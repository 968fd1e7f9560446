/*
 * Handles broadcasts whose actions begin with cn.jpush.android.intent: onReceive logs the extras
 * through printBundle, then branches on the action string. A custom message posts a refresh event
 * on EventBus, may vibrate and play the notification ringtone depending on two stored preferences,
 * and then shows a status-bar notification through setNoti. An opened notification starts
 * MainActivity with the same extras, and the other actions are only logged. onReceive assigns the
 * context field before anything else, and setNoti reads that field, so setNoti can only run after
 * that assignment.
 */
package com.solrinix.www.msr.Jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.MainActivity;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.TAG;
import com.solrinix.www.msr.Util.SPUtils;

import java.io.IOException;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JIGUANG-Example";
    /**
     * Overwritten on each onReceive call and read by setNoti, so it always holds the context from
     * the most recent broadcast.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // An exception from any branch below is caught at the end and logged with the action, so
        // one failing broadcast does not escape the receiver.
        try {
            this.context = context;
            Bundle bundle = intent.getExtras();
            Logger.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                Log.i(LOG_TAG, "onReceive: "+bundle.getString("cn.jpush.android.EXTRA"));

                // EXTRA is expected to hold a JSON object with a senderIdx key. If the key or the
                // extra is missing, senderIdx is null and the event key ends in the text "null".
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(extra);
                String senderIdx = jsonObject == null ? null : jsonObject.getString("senderIdx");

                // The key suffix tells subscribers which chat to refresh: for senderIdx "42" the
                // posted MessageEvent carries TAG.NEED_REFRESH_CHAT followed by "42".
                EventBus.getDefault().post(new MessageEvent(TAG.NEED_REFRESH_CHAT+senderIdx));

                //读取振动 ，声音配置
                boolean isZD = (boolean) SPUtils.get(context, "IS_ZD", true);
                // IS_ZD gates the vibration and IS_XL the ringtone; the two are independent, so
                // either, both or neither may happen before the notification.
                boolean isXL = (boolean) SPUtils.get(context, "IS_XL", true);
                final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if(isZD){
                    //震动
                    vibrator.vibrate(100);//震动100ms
                }
                if(isXL){
                    //响铃
                    MediaPlayer mp = MediaPlayer.create(context, RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.TYPE_NOTIFICATION));
                    mp.setLooping(false);
                    // The player is released in its completion callback once the single
                    // non-looping play ends, because no reference to mp survives this method.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    try {
                        mp.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mp.start();
                }
                // Shown for every custom message, whatever the two preference values are.
                setNoti("您有未读消息，请查看");
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");

                //打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                // All push extras, including EXTRA, are handed on so MainActivity can read them.
                i.putExtras(bundle);
                // NEW_TASK is needed because a receiver context is not an Activity; CLEAR_TOP
                // reuses an existing MainActivity in the task and finishes the activities above
                // it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
            } else {
                Logger.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            Logger.e(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ": " + e);
        }

    }

    /**
     * Shows s as the only line of an inbox-style notification under id 0, so each call replaces
     * the previous notification instead of adding another.
     */
    private void setNoti(String s) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_ico);
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier PendingIntent for this
        // intent and makes a new one; tapping opens MainActivity with no extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification noti = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo_ico)
                .setLargeIcon(bm)
                .setNumber(13)
                .setContentIntent( pendingIntent)
                .setStyle( new NotificationCompat.InboxStyle().addLine(s)
                        .setBigContentTitle("新消息").setSummaryText("陌生人的约会")).build();
        NotificationManager mNotifictionManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE);
        mNotifictionManager.notify(0,noti);
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection flag use their typed getters, EXTRA is expanded
            // into one line per JSON key, and every other key goes through the generic get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA adds nothing to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For example, EXTRA {"senderIdx":"7"} appends key:cn.jpush.android.EXTRA,
                        // value: [senderIdx - 7].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON only drops the EXTRA lines; the remaining keys are still
                    // printed.
                    Logger.e(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
