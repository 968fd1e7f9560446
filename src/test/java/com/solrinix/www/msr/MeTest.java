/*
 * Robolectric tests for the main screen's tabs, its startup notice and forced-update dialogs, and
 * the Me tab's features: avatar change, sign-in, sharing, profile editing, recharge, settings and
 * mass greetings, all run against a stub HTTP server. Tests usually start through me(), which
 * opens the Me tab and waits until the point label is filled from the server. They then drive
 * views, find dialogs through shown(), and check toasts, started intents and the server's stored
 * users and orders. Extra version entries added with newVersion are removed in finally so later
 * tests see the server's original version list.
 */
package com.solrinix.www.msr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrinix.www.msr.Activity.Act_AboutUs;
import com.solrinix.www.msr.Activity.Act_Login;
import com.solrinix.www.msr.Activity.Act_Money;
import com.solrinix.www.msr.Activity.Act_PersonInfo;
import com.solrinix.www.msr.Activity.Act_Setting;
import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.Fragment.Main_Fragment_5;
import com.solrinix.www.msr.Util.SPUtils;
import com.solrinix.www.msr.View.Dialog_Info;
import com.solrinix.www.msr.View.Dialog_SendQFMsg;
import com.solrinix.www.msr.View.Dialog_Share;
import com.solrinix.www.msr.View.Dialog_Updata;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MeTest extends AppTestBase {
    @Test
    public void mainTabsNoticesForcedUpdateAndBack() throws Exception {
        // A newer version marked necessary "1" makes startup show a forced-update dialog after the
        // notice dialog.
        Map<String, Object> v = newVersion("1");
        try {
            MainActivity main = startMain(newUser("丁", 1, 30.5, 114.3));
            Dialog_Info info = shown(Dialog_Info.class);
            readable(info);
            assertNotNull(text(info.getWindow().getDecorView(), "欢迎"));
            click(info.findViewById(R.id.iv_cancle));
            assertFalse(info.isShowing());

            Dialog_Updata up = shown(Dialog_Updata.class);
            readable(up);
            // A forced update hides the "no" button and ignores back; compare the optional update
            // at the settings test, where back dismisses it.
            assertEquals(View.GONE, up.findViewById(R.id.tv_no).getVisibility());
            up.onBackPressed();
            assertTrue(up.isShowing());
            List<String> seen = new ArrayList<>();
            TextView ok = up.findViewById(R.id.tv_ok);
            // Records each text the OK button shows, so the whole download progress sequence can
            // be compared afterwards.
            ok.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                public void onTextChanged(CharSequence s, int a, int b, int c) {}
                public void afterTextChanged(Editable s) { seen.add(s.toString()); }
            });
            click(ok);
            Intent[] apk = new Intent[1];
            await(() -> (apk[0] = shadowOf(app()).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", apk[0].getType());
            // The installed file is the one the stub served; its length of 31 bytes is checked.
            assertEquals(31, new File(apk[0].getData().getPath()).length());
            assertEquals("[开始下载, 正在下载,已完成 100%, 更新]", seen.toString());
            assertFalse(up.isShowing());

            // The tabs are visited out of order so that each check comes from a different previous
            // tab; ids are looked up by name from the tab number.
            for (int t : new int[]{4, 2, 1, 3, 0}) {
                click(main.findViewById(id("ll_" + (t + 1), "id")));
                for (int j = 0; j < 5; j++) {
                    boolean on = j == t;
                    TextView label = main.findViewById(id("tab_text_" + (j + 1), "id"));
                    ImageView icon = main.findViewById(id("img_tab_" + (j + 1), "id"));
                    assertEquals(main.getResources().getColor(on ? R.color.Main_tabSelect_1 : R.color.Main_tabSelect_0), label.getCurrentTextColor());
                    assertEquals(id("main_tab_" + (j + 1) + "_" + (on ? 1 : 0), "drawable"), shadowOf(icon.getDrawable()).getCreatedFromResId());
                    Fragment f = new Fragment[]{main.f_1, main.f_2, main.f_3, main.f_4, main.f_5}[j];
                    // A tab never opened may still have a null fragment; the selected one must
                    // exist and be visible.
                    assertTrue(on ? !f.isHidden() : f == null || f.isHidden());
                }
            }
            // The first back press only shows the exit hint and does not finish.
            main.onBackPressed();
            awaitToast("再按一次退出App,退出App将无法及时获取新的消息");
            assertFalse(main.isFinishing());
        } finally {
            server.versions.remove(v);
        }
    }

    @Test
    public void meShowsTheUserAndChangesTheAvatar() throws Exception {
        String token = newUser("戊", 1, 30.5, 114.3);
        MainActivity main = me(token);
        assertEquals("戊", str(main, R.id.tv_nickName));
        ImageView head = main.findViewById(R.id.iv_head);

        // Item 1 of the sheet leads to the album pick and item 0 to the camera shot.
        sheetItem(main, 1);
        pick(main, picture());
        awaitToast("头像修改成功");
        String gallery = user(token).photo;
        assertTrue(gallery.endsWith(".jpg"));
        Drawable logo = head.getDrawable();
        // Waits for the avatar to change away from the drawable shown before the upload.
        await(() -> head.getDrawable() != logo);
        Drawable first = head.getDrawable();

        sheetItem(main, 0);
        // Resets toasts so the second identical success toast is actually awaited rather than the
        // first one.
        ShadowToast.reset();
        shoot(main);
        awaitToast("头像修改成功");
        assertFalse(gallery.equals(user(token).photo));
        await(() -> head.getDrawable() != first);

        click(head);
        assertEquals(user(token).photo, started(Act_ShowSinglePhoto.class).getStringExtra("URL"));
    }

    @Test
    public void signInAndShare() {
        String token = newUser("己", 0, 30.5, 114.3);
        MainActivity main = me(token);
        // Sign-in adds 5 points once per day; the second tap is refused.
        click(main.findViewById(R.id.ll_daycheck));
        awaitToast("签到成功，积分+5");
        await(() -> (server.startBalance + 5 + "  P").equals(str(main, R.id.tv_point)));
        click(main.findViewById(R.id.ll_daycheck));
        awaitToast("今天已经签到过了");

        int[] ways = {R.id.ll_wx, R.id.ll_pyq};
        for (int i = 0; i < 2; i++) {
            // After sign-in's +5 each share adds 5: start + 10 after the first, + 15 after the
            // second.
            int points = server.startBalance + 10 + 5 * i;
            // Clearing shareDay lets each loop's share count again on the same day.
            user(token).shareDay = null;
            ShadowToast.reset();
            click(main.findViewById(R.id.ll_share));
            Dialog_Share share = shown(Dialog_Share.class);
            click(share.findViewById(ways[i]));
            assertFalse(share.isShowing());
            // Without WeChat installed the app toasts, yet points are still granted after the 3 s
            // idle.
            awaitToast("您还没有安装微信");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            await(() -> (points + "  P").equals(str(main, R.id.tv_point)));
        }
    }

    @Test
    public void personInfoEditedFromMe() {
        String token = newUser("庚", 1, 30.5, 114.3);
        // An age of "0" shows as 未设置 and blocks saving until an age is chosen.
        user(token).age = "0";
        MainActivity main = me(token);
        click(main.findViewById(R.id.iv_edit));
        Act_PersonInfo info = launch(Act_PersonInfo.class, started(Act_PersonInfo.class));
        EditText name = info.findViewById(R.id.et_name);
        assertEquals("庚", name.getText().toString());
        assertEquals("男", str(info, R.id.tv_sex));
        assertEquals("未设置", str(info, R.id.tv_age));
        assertEquals("hi", str(info, R.id.et_sign));
        name.setText(" ");
        clickText(info, "保存");
        awaitToast("请输入昵称");
        name.setText("庚二");
        clickText(info, "保存");
        awaitToast("请设置年龄");

        click((View) info.findViewById(R.id.tv_sex).getParent());
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女"));
        click((View) info.findViewById(R.id.tv_age).getParent());
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb)).setProgress(31);
        clickText(info, "保存");
        await(() -> "庚二".equals(str(main, R.id.tv_nickName)));
        assertTrue(info.isFinishing());
        assertEquals(0, user(token).sex);
        assertEquals("31", user(token).age);

        click(main.findViewById(R.id.iv_edit));
        Act_PersonInfo again = launch(Act_PersonInfo.class, started(Act_PersonInfo.class));
        click((View) again.findViewById(R.id.tv_age).getParent());
        // Dismissing the age dialog without a choice keeps the stored 31.
        ShadowDialog.getLatestDialog().dismiss();
        clickText(again, "保存");
        await(again::isFinishing);
        assertEquals("31", user(token).age);

        // With an empty age from the server, the cached user must first pick up "" before the
        // profile screen is opened; the test passes if that launch completes.
        user(token).age = "";
        Main_Fragment_5.loadData();
        await(() -> "".equals(BaseActivity.user.getAge()));
        click(main.findViewById(R.id.iv_edit));
        launch(Act_PersonInfo.class, started(Act_PersonInfo.class));
    }

    @Test
    public void aClosedMeScreenIsNotWrittenToByALaterReload() throws Exception {
        String token = newUser("子", 1, 30.5, 114.3);
        login(token);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.ll_5));
        TextView point = main.get().findViewById(R.id.tv_point);
        await(() -> point.getText().toString().endsWith("  P"));
        String shown = point.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the moments page's 500 ms load guard
        main.pause().stop().destroy();
        user(token).balance += 7;
        Main_Fragment_5.loadData();
        // Alternates looper idling with real sleeps for about 500 ms so both the background
        // request and any main-thread callback get time to run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(shown, point.getText().toString());
    }

    @Test
    public void moneyPackagesAlipayAndWechat() {
        String token = newUser("辛", 1, 30.5, 114.3);
        MainActivity main = me(token);
        click(main.findViewById(R.id.ll_rechage));
        Act_Money money = launch(Act_Money.class, started(Act_Money.class));
        ViewGroup hlv = money.findViewById(R.id.hlv);
        // Waits for one package view per server price with the first one selected.
        await(() -> hlv.getChildCount() == server.prices.size() && selected(hlv) == 0);
        View second = hlv.getChildAt(1);
        // A down then up touch at the horizontal middle of the second package selects it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            hlv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (second.getLeft() + second.getRight()) / 2f, 5, 0));
        }
        await(() -> selected(hlv) == 1);

        click(money.findViewById(R.id.ll_zfb));
        clickText(money, "立即充值");
        awaitToast("支付失败");
        StubServer.Order order = server.orders.get(server.orders.size() - 1);
        // The order records the way, the chosen package number 2 and the user's idx.
        assertEquals("alipay 2 " + user(token).idx, order.way + " " + order.idx + " " + order.user);

        IWXAPI sdk = Act_Money.api;
        AtomicReference<Object[]> sent = new AtomicReference<>();
        // Wraps the WeChat API in a proxy that delegates every call and records the argument and
        // result of sendReq.
        Act_Money.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
            Object result = m.invoke(sdk, args);
            if (m.getName().equals("sendReq")) sent.set(new Object[]{args[0], result});
            return result;
        });
        click(money.findViewById(R.id.ll_wx));
        assertTrue(checked(money, R.id.cb_wx) && !checked(money, R.id.cb_zfb));
        clickText(money, "立即充值");
        await(() -> sent.get() != null);
        StubServer.Order wx = server.orders.get(server.orders.size() - 1);
        assertEquals("weixin 2", wx.way + " " + wx.idx);
        // The pay request's prepayId is "wx" plus the order number.
        assertEquals("wx" + wx.no, ((PayReq) sent.get()[0]).prepayId);
        // sendReq returns false here, and no activity is started.
        assertEquals(false, sent.get()[1]);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void settingSwitchesAboutUpdateAndLogout() {
        MainActivity main = me(newUser("壬", 1, 30.5, 114.3));
        click(main.findViewById(R.id.iv_setting));
        Intent in = started(Act_Setting.class);
        Act_Setting set = launch(Act_Setting.class, in);
        // Both switches start on; clicking one and relaunching shows the stored off state.
        assertTrue(checked(set, R.id.s_zd) && checked(set, R.id.s_xl));
        click(set.findViewById(R.id.s_zd));
        set = launch(Act_Setting.class, in);
        assertTrue(!checked(set, R.id.s_zd) && checked(set, R.id.s_xl));
        click(set.findViewById(R.id.s_xl));
        assertEquals(false, SPUtils.get(app(), "IS_XL", true));

        clickText(set, "关于我们");
        started(Act_AboutUs.class);
        clickText(set, "检查更新");
        // With no newer version the check only toasts.
        awaitToast("当前是最新版本");
        Map<String, Object> v = newVersion("0");
        try {
            clickText(set, "检查更新");
            Dialog_Updata up = shown(Dialog_Updata.class);
            assertEquals(View.VISIBLE, up.findViewById(R.id.tv_no).getVisibility());
            up.onBackPressed();
            assertFalse(up.isShowing());
        } finally {
            server.versions.remove(v);
        }

        clickText(set, "退出登录");
        // Logout clears the stored token and finishes both the settings and main screens.
        assertEquals("", SPUtils.get(app(), "TOKEN", ""));
        assertTrue(set.isFinishing() && main.isFinishing());
        started(Act_Login.class);
    }

    @Test
    public void massGreeting() {
        String token = newUser("癸", 1, 30.5, 114.3);
        MainActivity main = me(token);
        click(main.findViewById(R.id.ll_4));
        View send = main.findViewById(R.id.btn_send);
        click(send);
        // Checks run in order: target type, then sex, then non-empty text, then enough points.
        awaitToast("请选择发送对象");
        click(main.findViewById(R.id.cb_type_1));
        click(send);
        awaitToast("请选择发送对象性别");
        click(main.findViewById(R.id.cb_sex_2));
        click(send);
        Dialog_SendQFMsg dialog = shown(Dialog_SendQFMsg.class);
        readable(dialog);
        click(dialog.findViewById(R.id.tv_ok));
        awaitToast("输入内容不能为空");
        ((EditText) dialog.findViewById(R.id.et_data)).setText("大家好");
        click(dialog.findViewById(R.id.tv_ok));
        awaitToast("积分不足，请充值");
        started(Act_Money.class);

        user(token).balance = 200;
        click(send);
        click(shown(Dialog_SendQFMsg.class).findViewById(R.id.tv_ok));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已向"));
        // The recipient count is taken from the digits in the toast; each recipient costs 10
        // points out of the 200.
        int n = Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        assertTrue(n > 0);
        await(() -> (200 - 10 * n + "  P").equals(str(main, R.id.tv_point)));
    }

    /** Main on the Me tab, its user info loaded. */
    private MainActivity me(String token) {
        MainActivity main = startMain(token);
        click(main.findViewById(R.id.ll_5));
        await(() -> str(main, R.id.tv_point).endsWith("  P"));
        return main;
    }

    private int id(String name, String type) {
        // Resolves a resource id by name within the app's package.
        return app().getResources().getIdentifier(name, type, app().getPackageName());
    }

    private Map<String, Object> newVersion(String necessary) {
        Map<String, Object> v = new HashMap<>(server.versions.get(server.versions.size() - 1));
        v.put("versionCode", "1.2.0.3");
        v.put("necessary", necessary);
        server.versions.add(v);
        return v;
    }

    private <T extends Dialog> T shown(Class<T> cls) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            // Polls until a showing dialog of the class exists; if several match, the last in the
            // shown list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) found[0] = d;
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** Taps an item of Me's camera / album sheet. */
    private void sheetItem(MainActivity main, int position) {
        click(main.findViewById(R.id.iv_photo));
        // The sheet's list is the first child of the dialog's content view.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private int selected(ViewGroup hlv) {
        // Returns the index of the first package whose background is bg_point_, or -1 if none is
        // selected.
        for (int i = 0; i < hlv.getChildCount(); i++) {
            if (shadowOf(hlv.getChildAt(i).findViewById(R.id.ll).getBackground()).getCreatedFromResId() == R.drawable.bg_point_) return i;
        }
        return -1;
    }

    private boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private String str(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
