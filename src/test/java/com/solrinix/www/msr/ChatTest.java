/*
 * Robolectric tests for the conversation tab of the main screen, the single chat screen and push
 * handling, all run against a stub HTTP server. Each test seeds users and messages straight on the
 * server through say and postPicture, then starts the screens and checks list rows, bubbles, the
 * unread badge, toasts and started intents. Pushes are simulated by broadcasting intents with the
 * push receive action and idling the main looper. Tests share mutable state: server.messages, the
 * static URL.chatlist (restored in a finally block) and the SPUtils flags IS_ZD and IS_XL.
 */
package com.solrinix.www.msr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinix.www.msr.Activity.Act_Chat;
import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.Fragment.Main_Fragment_3;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.Util.SPUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

public class ChatTest extends AppTestBase {
    /**
     * Action the tests put on broadcast intents to act as an incoming push; used by push() and by
     * the message-only broadcast in the push test.
     */
    private static final String RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    @Test
    public void theListShowsEachConversationAndTheBadgeSumsTheUnread() throws Exception {
        // The third argument is the sex (1 shows as 男 in MeTest). Hong sits 0.01° of latitude
        // north of me, which is about 1.11 km and is the distance asserted for her row.
        String me = newUser("我", 1, 30.5, 114.3), hong = newUser("小红", 0, 30.51, 114.3), li = newUser("小丽", 0, 30.5, 114.31);
        int hongIdx = user(hong).idx;
        // Hong sends two unread messages and Li one (my reply does not count), so the badge must
        // read 2 + 1 = 3, and Li's row comes first because its last message is the newest.
        say(hong, me, "你好");
        say(hong, me, "在吗");
        say(li, me, "嗨");
        say(me, li, "嗨嗨");
        // Only Hong gets a photo URL, so Li's row has no avatar; the recycling check below relies
        // on this.
        user(hong).photo = server.base() + "img/u1.png";
        MainActivity main = startMain(me);
        click(main.findViewById(R.id.ll_3));
        ListView lv = chatList(main);
        await(() -> lv.getChildCount() == 2 && text(lv, "小红  25") != null);
        View row = lv.getChildAt(1);
        assertNotNull(text(lv.getChildAt(0), "小丽  25"));
        assertNotNull(text(lv.getChildAt(0), "嗨嗨"));
        assertNotNull(text(lv.getChildAt(0), "1"));
        assertNotNull(text(row, "在吗"));
        assertNotNull(text(row, "1.11km"));
        assertNotNull(text(row, "2"));
        // server.messages ends [你好, 在吗, 嗨, 嗨嗨], so size-3 is Hong's "在吗"; the row shows its date
        // without the first five characters.
        assertNotNull(text(row, server.messages.get(server.messages.size() - 3).date.substring(5)));
        assertEquals("3", main.tv_num.getText().toString());

        // Opening Hong's row subtracts her 2 unread from the badge, leaving Li's 1.
        lv.performItemClick(row, 1, 1);
        Intent open = started(Act_Chat.class);
        assertEquals(hongIdx, open.getIntExtra("sender_idx", 0));
        assertEquals("小红  25岁", open.getStringExtra("TITLE"));
        assertEquals("1", main.tv_num.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_num).getVisibility());

        // A row built with no convertView loads Hong's avatar; reusing that view for Li's row must
        // clear the image so the old avatar does not stay on screen.
        View recycled = lv.getAdapter().getView(1, null, lv);
        ImageView head = recycled.findViewById(R.id.iv);
        await(() -> head.getDrawable() != null);
        lv.getAdapter().getView(0, recycled, lv);
        assertNull(head.getDrawable());

        // URL.chatlist is static, so it is swapped for an unreachable address only inside try and
        // always put back in finally for later tests.
        String chatlist = URL.chatlist;
        URL.chatlist = unreachable();
        try {
            EventBus.getDefault().post(new MessageEvent(TAG.NEED_REFRESH_CHAT));
            awaitToast("网络异常，请稍候再试");
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(((SwipeRefreshLayout) ((Main_Fragment_3) main.f_3).rootView.findViewById(R.id.srl)).isRefreshing());
            // A failed reload empties the list rather than keeping the old rows, and the spinner
            // must also stop.
            assertEquals(0, lv.getChildCount());
        } finally {
            URL.chatlist = chatlist;
        }
    }

    @Test
    public void theChatShowsBothSidesAndSendsTextAndPictures() throws Exception {
        String me = newUser("我", 1, 30.5, 114.3), hong = newUser("小红", 0, 30.51, 114.3);
        int meIdx = user(me).idx, hongIdx = user(hong).idx;
        say(hong, me, "你好");
        postPicture(hong, meIdx);
        Act_Chat chat = openChat(startMain(me), 0);
        ListView lv = (ListView) chat.findViewById(R.id.lv);
        await(() -> lv.getChildCount() == 2);
        assertEquals("小红  25岁", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertBubble(lv.getChildAt(0), true, "你好");
        assertBubble(lv.getChildAt(1), true, null);

        EditText et = (EditText) chat.findViewById(R.id.et);
        int before = server.messages.size();
        // Whitespace-only input is rejected with a toast and never posted; the size check below
        // counts exactly one new message.
        et.setText("  ");
        clickText(chat, "发送");
        awaitToast("输入内容不能为空");
        // Surrounding spaces are trimmed, so the bubble shows "好的".
        et.setText(" 好的 ");
        clickText(chat, "发送");
        await(() -> lv.getAdapter().getCount() == 3);
        assertBubble(last(lv), false, "好的");
        assertEquals("", et.getText().toString());
        assertEquals(before + 1, server.messages.size());

        click(chat.findViewById(R.id.iv_img));
        pick(chat, picture());
        await(() -> lv.getAdapter().getCount() == 4);
        assertBubble(last(lv), false, null);
        StubServer.Message last = server.messages.get(server.messages.size() - 1);
        assertTrue(last.img && last.from == meIdx && last.to == hongIdx);
        // The stored content of a picture message is a URL the stub serves the uploaded bytes
        // from; its first byte is read back and compared.
        assertEquals(0xFF, new java.net.URL(last.content).openStream().read());

        click(last(lv).findViewById(R.id.iv));
        assertEquals(last.content, started(Act_ShowSinglePhoto.class).getStringExtra("URL"));
    }

    @Test
    public void aPushedMessageReloadsTheListAndTheChatThenVibratesRingsAndNotifies() throws Exception {
        String me = newUser("我", 1, 30.5, 114.3), hong = newUser("小红", 0, 30.51, 114.3);
        int hongIdx = user(hong).idx;
        say(hong, me, "你好");
        MainActivity main = startMain(me);
        ListView list = chatList(main);
        Act_Chat chat = openChat(main, 0);
        ListView lv = (ListView) chat.findViewById(R.id.lv);
        await(() -> lv.getChildCount() == 1);
        // The notification sound setting points at this URI, and the 500 ms media info lets
        // ShadowMediaPlayer prepare and play it; the create listener collects every player the app
        // makes.
        Uri ring = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app().getContentResolver(), Settings.System.NOTIFICATION_SOUND, ring.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), ring), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        // With both flags true a push must vibrate for 100 ms, start one player and post a
        // notification; with both false, no vibration and no new player.
        SPUtils.put(app(), "IS_ZD", true);
        SPUtils.put(app(), "IS_XL", true);
        say(hong, me, "在吗");
        push(hongIdx);
        await(() -> lv.getAdapter().getCount() == 2 && text(list, "在吗") != null);
        // The conversation list still holds one row: the new message updates Hong's existing
        // conversation.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE_BIG));
        // After 1 s the 500 ms sound has finished and the player has reached END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        SPUtils.put(app(), "IS_ZD", false);
        SPUtils.put(app(), "IS_XL", false);
        nm.cancelAll();
        ShadowVibrator.reset();
        push(hongIdx);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, players.size());
        assertNotNull(shadowOf(nm).getNotification(0));
        nm.cancelAll();
        // A broadcast carrying only a message text and no sender extra still posts a notification.
        app().sendBroadcast(new Intent(RECEIVED).setPackage(app().getPackageName()).putExtra("cn.jpush.android.MESSAGE", "你好"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm).getNotification(0));

        // Opening the notification must start MainActivity with exactly NEW_TASK | CLEAR_TOP.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = started(MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());
    }

    /**
     * Sends the sender index as the JSON extra {"senderIdx":n} and idles the looper so the
     * receiver and its follow-up work run before the caller checks.
     */
    private void push(int senderIdx) {
        app().sendBroadcast(new Intent(RECEIVED).setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"senderIdx\":" + senderIdx + "}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so rows just added to the adapter are laid out before the last child is taken.
     */
    private View last(ListView lv) {
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildAt(lv.getChildCount() - 1);
    }

    private ListView chatList(MainActivity main) {
        // The conversation list lives in the third tab's fragment, reached through its root view.
        return (ListView) ((Main_Fragment_3) main.f_3).rootView.findViewById(R.id.lv);
    }

    /** Opens the conversation at that row of the list, as a tap on it does. */
    private Act_Chat openChat(MainActivity main, int position) {
        click(main.findViewById(R.id.ll_3));
        ListView list = chatList(main);
        await(() -> list.getChildCount() > position);
        // The position is passed as both position and row id.
        list.performItemClick(list.getChildAt(position), position, position);
        return launch(Act_Chat.class, started(Act_Chat.class));
    }

    /** A received bubble has the head first; text null means a picture bubble. */
    private void assertBubble(View row, boolean received, String text) {
        // Any other first child marks a sent bubble.
        assertEquals(received, ((ViewGroup) row).getChildAt(0).getId() == R.id.iv_head);
        TextView tv = (TextView) row.findViewById(R.id.tv);
        if (text != null) {
            assertEquals(text, tv.getText().toString());
        } else {
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv).getVisibility());
        }
    }

    /**
     * Posts as the sender's token to the receiver's idx; the text is concatenated into the form
     * body as is, so it must not contain & or =.
     */
    private void say(String from, String to, String text) {
        post("chat/chatone", "token=" + from + "&sender_idx=" + user(to).idx + "&content=" + text);
    }

    /**
     * Builds a one-part multipart body by hand (boundary b0, field img) and checks that the reply
     * contains 200.
     */
    private void postPicture(String from, int to) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new java.net.URL(server.base() + "api/public/index.php/chat/chatoneimg?token="
                + from + "&sender_idx=" + to).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--b0\r\nContent-Disposition: form-data; name=\"img\"; filename=\"p.png\"\r\n\r\n".getBytes());
            out.write(Files.readAllBytes(picture().toPath()));
            out.write("\r\n--b0--\r\n".getBytes());
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("200"));
    }
}
