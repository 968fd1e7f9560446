/*
 * Robolectric tests of the entry flow. They cover how Act_Start handles its permission request and
 * routes by the stored token, the four-box consent screen Act_Permision, and SMS-code login in
 * Act_Login followed by profile setup in Act_PersonInfo. They also cover the start screen's
 * location upload and advertisement, including the cases with no advertisement and with the server
 * unreachable. Each test checks the next activity through started(...) and messages through
 * awaitToast. Shared server state such as ads or static URL fields is changed only inside try and
 * restored in finally.
 */
package com.solrinix.www.msr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.solrinix.www.msr.Activity.Act_Login;
import com.solrinix.www.msr.Activity.Act_Permision;
import com.solrinix.www.msr.Activity.Act_PersonInfo;
import com.solrinix.www.msr.Activity.Act_Start;
import com.solrinix.www.msr.Util.SPUtils;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {
    @Test
    public void withoutTokenTheStartOpensTheConsentScreen() {
        // With permissions granted but no stored token, the start screen leads to the consent
        // screen.
        grantAndLocate(30.5, 114.3);
        launch(Act_Start.class, null);
        started(Act_Permision.class);
    }

    @Test
    public void aDenialAsksAgainUntilItIsForGoodThenTheStartCloses() {
        // With permissions not granted, Act_Start asks for them; the test then answers by calling
        // onRequestPermissionsResult itself.
        Act_Start act = launch(Act_Start.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // A rationale for every permission marks the denial as not final, so the screen stays and
        // a dialog asks again.
        for (String permission : asked.requestedPermissions) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertFalse(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "运行App必要权限"));

        // Turning off the rationale for one permission makes its denial final: a toast is shown,
        // the screen finishes and no new request is made.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[1], false);
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        awaitToast("请在系统设置中允许运行App必要权限");
        assertTrue(act.isFinishing());
        assertSame(asked, shadowOf(act).getLastRequestedPermission());
    }

    @Test
    public void consentNeedsAllFourBoxes() {
        Act_Permision act = launch(Act_Permision.class, null);
        int[] boxes = {R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4};
        // Only the first three boxes are checked, so consent must be refused.
        for (int i = 0; i < 3; i++) {
            ((CheckBox) act.findViewById(boxes[i])).setChecked(true);
        }
        clickText(act, "同意并继续");
        awaitToast("请勾选权限服务内容后继续");
        assertNull(shadowOf(app()).getNextStartedActivity());
        ((CheckBox) act.findViewById(R.id.cb_4)).setChecked(true);
        clickText(act, "同意并继续");
        started(Act_Login.class);
        assertTrue(act.isFinishing());
    }

    @Test
    public void loginWithSmsCode() {
        grantAndLocate(30.5, 114.3);
        Act_Login act = launch(Act_Login.class, null);
        clickText(act, "登录");
        awaitToast("请输入手机号");
        // nanoTime % 10000 + 10000 lies in 10000..19999, giving an 11-digit number such as
        // 13700012345 that differs between runs.
        String phone = "137000" + (System.nanoTime() % 10000 + 10000);
        ((EditText) act.findViewById(R.id.et_phone)).setText(phone);
        clickText(act, "登录");
        awaitToast("请输入验证码");
        clickText(act, "获取验证码");
        awaitToast("验证码已发送");
        String code = server.codes.get(phone);
        ((EditText) act.findViewById(R.id.et_code)).setText(code.equals("0000") ? "1111" : "0000");
        clickText(act, "登录");
        awaitToast("验证码错误");
        ((EditText) act.findViewById(R.id.et_code)).setText(code);
        clickText(act, "登录");
        started(Act_PersonInfo.class);
        // The app stored the same token under "TOKEN" that the server holds for this phone.
        String token = (String) SPUtils.get(app(), "TOKEN", "");
        assertEquals(token, server.userByPhone(phone).token);

        Act_PersonInfo info = launch(Act_PersonInfo.class, null);
        ((EditText) info.findViewById(R.id.et_name)).setText("阿明");
        clickText(info, "保存");
        awaitToast("请设置性别");
        // selectSex is called directly to open the sex dialog.
        info.selectSex(null);
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男"));
        clickText(info, "保存");
        awaitToast("请设置年龄");
        info.selectAge(null);
        Dialog ageDialog = ShadowDialog.getLatestDialog();
        ((SeekBar) ageDialog.findViewById(R.id.sb)).setProgress(27);
        clickText(info, "保存");
        started(MainActivity.class);
        assertEquals("27", server.userByPhone(phone).age);
        assertEquals(1, server.userByPhone(phone).sex);

        // Logging in again with a finished profile goes straight to the main screen.
        Act_Login again = launch(Act_Login.class, null);
        ((EditText) again.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) again.findViewById(R.id.et_code)).setText(code);
        clickText(again, "登录");
        started(MainActivity.class);
    }

    @Test
    public void startOfALoggedInUserUploadsTheLocationThenShowsTheAd() {
        // The server has the user at 30.0 and the device reports 30.55, so the upload must change
        // the stored latitude.
        String token = newUser("甲", 1, 30.0, 114.0);
        login(token);
        grantAndLocate(30.55, 114.35);
        Act_Start act = launch(Act_Start.class, null);
        View ad = act.findViewById(R.id.rl_ad);
        await(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(30.55, user(token).lat, 0);
        // The skip label counts down, and "4  跳过" has two spaces.
        await(() -> act.findViewById(R.id.tv_go) != null && text(ad, "4  跳过") != null);
        await(() -> ((android.widget.ImageView) act.findViewById(R.id.iv_ad)).getDrawable() != null);
        click(act.findViewById(R.id.tv_go));
        started(MainActivity.class);
        assertTrue(act.isFinishing());
    }

    @Test
    public void startWithoutAdGoesToMain() {
        login(newUser("乙", 0, 30.5, 114.3));
        grantAndLocate(30.5, 114.3);
        // The ads are copied before clearing, so finally can put them back.
        java.util.List<Map<String, Object>> ads = new java.util.ArrayList<>(server.ads);
        server.ads.clear();
        try {
            launch(Act_Start.class, null);
            started(MainActivity.class);
        } finally {
            server.ads.addAll(ads);
        }
    }

    @Test
    public void startWithTheServerUnreachableSaysSoAndCloses() throws Exception {
        login(newUser("丙", 0, 30.5, 114.3));
        grantAndLocate(30.5, 114.3);
        String upload = URL.Inlatlong;
        // URL.Inlatlong is static, so the unreachable address is undone in finally.
        URL.Inlatlong = unreachable();
        try {
            Act_Start act = launch(Act_Start.class, null);
            awaitToast("网络异常，请稍候再试");
            assertTrue(act.isFinishing());
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            URL.Inlatlong = upload;
        }
    }
}
