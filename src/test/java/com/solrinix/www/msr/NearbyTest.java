/*
 * Robolectric tests of the nearby-people tab (Main_Fragment_2) and of the map screen, run against
 * the stub server. Each test places its own users on the shared latitude LAT, on a longitude of
 * its own, and opens the tab through nearby(). It waits until the named user is in the static
 * Main_Fragment_2.datas list, which the helpers search for positions in the grid (gv) or the list
 * (lv). Tokens from make() are remembered and their coordinates cleared by forget() after each
 * test. The tests cover distance text, the grid/list toggle, pull to reload, the sex filter, the
 * cost of a greeting, photos and map markers.
 */
package com.solrinix.www.msr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinix.www.msr.Activity.Act_Location;
import com.solrinix.www.msr.Activity.Act_Money;
import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.Fragment.Main_Fragment_2;
import com.solrinix.www.msr.Model.Bean_Fr2_list;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Nearby people around a spot far from the seed users (all of them over 1000 km away). */
public class NearbyTest extends AppTestBase {
    /**
     * All users here share this latitude; each test adds a longitude of its own.
     */
    private static final double LAT = 47.1;
    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's tokens.
     */
    private final List<String> made = new ArrayList<>();

    /** A user of this class: its location is dropped after the test, out of other tests' distance lists. */
    private String make(String name, int sex, double lat, double lon) {
        made.add(newUser(name, sex, lat, lon));
        return made.get(made.size() - 1);
    }

    @After
    public void forget() {
        for (String token : made) {
            // Clearing the server-side coordinates takes these users out of the location data.
            user(token).lat = null;
            user(token).lon = null;
        }
    }

    /** The nearby tab of a new main screen, once its list holds the user of that name. */
    private View nearby(String token, String name) {
        MainActivity main = startMain(token);
        click(main.findViewById(R.id.ll_2));
        // Waits for the user made last, so that every user made so far has been loaded.
        await(() -> row(name) != null);
        // Returns the view of the first Main_Fragment_2 the activity holds, or null if there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main_Fragment_2) {
                return f.getView();
            }
        }
        return null;
    }

    private Bean_Fr2_list row(String name) {
        // datas is static and holds what the tab currently lists, so filtering changes what this
        // finds.
        for (Bean_Fr2_list b : Main_Fragment_2.datas) {
            if (name.equals(b.getName())) {
                return b;
            }
        }
        return null;
    }

    /** The item (of lv or gv) of the user of that name, scrolled into view. */
    private View item(View main, int list, String name) {
        AbsListView lv = main.findViewById(list);
        // The position in datas is the adapter position in both the grid and the list.
        int i = Main_Fragment_2.datas.indexOf(row(name));
        lv.setSelection(i);
        // Waits until layout has created a child for position i.
        await(() -> i >= lv.getFirstVisiblePosition() && i - lv.getFirstVisiblePosition() < lv.getChildCount());
        return lv.getChildAt(i - lv.getFirstVisiblePosition());
    }

    private void tap(View main, int list, String name) {
        View v = item(main, list, name);
        int i = Main_Fragment_2.datas.indexOf(row(name));
        ((AbsListView) main.findViewById(list)).performItemClick(v, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void send(String text) {
        // Fills the latest dialog's input and presses its OK view.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_data)).setText(text);
        click(d.findViewById(R.id.tv_ok));
    }

    /** A pull on the refresh layout (its spinner calls the listener only once drawn, which Robolectric does not). */
    private void pull(View srl) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) srl;
        layout.setRefreshing(true);
        // Calls the listener stored in the "mListener" field directly, then waits until the
        // fragment clears the refreshing state after its load.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        await(() -> !layout.isRefreshing());
    }

    @Test
    public void listAndGridShowTheNearbyUsersAndPullReloads() throws Exception {
        double lon = 88.3;
        String me = make("观者", 1, LAT, lon);
        // 0.01° of latitude is about 1.11 km, which the distance asserted below confirms; 6.3°
        // gives 700.53 km and 13.5° gives about 1500 km.
        user(make("北一", 1, LAT + 0.01, lon)).photo = server.base() + "img/u1.png";
        make("北二", 0, LAT + 6.3, lon);
        make("北三", 1, LAT + 13.5, lon);
        View main = nearby(me, "北三");
        assertEquals(1.11, row("北一").getDistance(), 0);

        View cell = item(main, R.id.gv, "北二");
        assertEquals("北二", shown(cell, R.id.tv_name));
        assertEquals("25", shown(cell, R.id.tv_age));
        // The grid shows the exact value below 1000 km and "1000+ km" above it.
        assertEquals("700.53 km", shown(cell, R.id.tv_distance));
        assertEquals("1000+ km", shown(item(main, R.id.gv, "北三"), R.id.tv_distance));

        // iv_type switches between grid and list, hiding the other's refresh layout.
        click(main.findViewById(R.id.iv_type));
        assertEquals(View.GONE, main.findViewById(R.id.srl_gv).getVisibility());
        View line = item(main, R.id.lv, "北二");
        assertEquals("北二 女 25岁", shown(line, R.id.tv_name));
        assertEquals("hi", shown(line, R.id.tv_des));
        // The list rounds the same 700.53 km down to a band, "500+ km", while 1.11 km stays exact.
        assertEquals("500+ km", shown(line, R.id.tv_distance));
        assertEquals("1.11 km", shown(item(main, R.id.lv, "北一"), R.id.tv_distance));

        // A user 0.001° north is made after loading and appears only once a pull reloads.
        make("北零", 0, LAT + 0.001, lon);
        pull(main.findViewById(R.id.srl_lv));
        assertEquals("北零 女 25岁", shown(item(main, R.id.lv, "北零"), R.id.tv_name));
        click(main.findViewById(R.id.iv_type));
        assertEquals(View.GONE, main.findViewById(R.id.srl_lv).getVisibility());
        assertEquals("北零", shown(item(main, R.id.gv, "北零"), R.id.tv_name));

        // For both the grid and the list, a row is built for 北一, who has a photo, and then reused
        // for 北二; the photo must be cleared so that a recycled row never keeps the earlier user's
        // picture.
        for (int[] list : new int[][]{{R.id.gv, R.id.iv}, {R.id.lv, R.id.iv_head}}) {
            AbsListView lv = main.findViewById(list[0]);
            View recycled = lv.getAdapter().getView(Main_Fragment_2.datas.indexOf(row("北一")), null, lv);
            ImageView photo = recycled.findViewById(list[1]);
            await(() -> photo.getDrawable() != null);
            lv.getAdapter().getView(Main_Fragment_2.datas.indexOf(row("北二")), recycled, lv);
            assertNull(photo.getDrawable());
        }

        String nearby = URL.nearby;
        // URL.nearby is static, so the unreachable address is restored in finally for later tests.
        URL.nearby = unreachable();
        try {
            pull(main.findViewById(R.id.srl_gv));
            awaitToast("网络异常，请稍候再试");
            shadowOf(Looper.getMainLooper()).idle();
            // A failed reload leaves the grid with no children.
            assertEquals(0, ((AbsListView) main.findViewById(R.id.gv)).getChildCount());
        } finally {
            URL.nearby = nearby;
        }
    }

    @Test
    public void filterKeepsMenWomenOrAll() {
        double lon = 89.3;
        String me = make("观者", 0, LAT, lon);
        make("东男", 1, LAT, lon + 0.01);
        make("东女", 0, LAT, lon + 0.02);
        View main = nearby(me, "东女");
        int all = Main_Fragment_2.datas.size();
        String[] picks = {"只看男生", "只看女生", "全部"};
        // The sex value each pick must leave in every row: "1" for men, "2" for women, and null
        // for any.
        String[] keeps = {"1", "2", null};
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(R.id.iv_top));
            readable(ShadowDialog.getLatestDialog());
            click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picks[i]));
            // Choosing an option closes the dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            for (Bean_Fr2_list b : Main_Fragment_2.datas) {
                assertTrue(keeps[i] == null || keeps[i].equals(b.getSex()));
            }
            // 东男 is listed except under women-only (i == 1), and 东女 except under men-only (i ==
            // 0).
            assertEquals(i != 1, row("东男") != null);
            assertEquals(i != 0, row("东女") != null);
            String name = i == 0 ? "东男" : "东女";
            assertEquals(name, shown(item(main, R.id.gv, name), R.id.tv_name));
        }
        // "全部" brings back the full list.
        assertEquals(all, Main_Fragment_2.datas.size());
    }

    @Test
    public void greetingCostsThePriceAndTheHeadOpensThePhoto() {
        double lon = 90.3;
        String me = make("观者", 1, LAT, lon);
        String man = make("南男", 1, LAT - 0.01, lon);
        String woman = make("南女", 0, LAT - 0.02, lon);
        user(man).photo = server.base() + "img/u1.png";
        View main = nearby(me, "南女");
        // A new user starts with 20, enough for two greetings at 10 each.
        assertEquals(20, user(me).balance);

        tap(main, R.id.gv, "南男");
        Dialog d = ShadowDialog.getLatestDialog();
        readable(d);
        assertEquals("发送给：南男(男 25岁)", shown(d.getWindow().getDecorView(), R.id.tv_sender));
        // Empty text is rejected without a charge.
        send("");
        awaitToast("输入内容不能为空");
        send("你好");
        awaitToast("发送成功，消费10 P");
        assertEquals(10, user(me).balance);

        click(main.findViewById(R.id.iv_type));
        tap(main, R.id.lv, "南女");
        assertEquals("发送给：南女(女 25岁)", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sender));
        send("在吗");
        awaitToast("发送成功，消费10 P");
        // The third greeting finds a balance of 0, opens Act_Money and leaves the balance at 0.
        tap(main, R.id.lv, "南女");
        send("再见");
        awaitToast("积分不足，请充值");
        started(Act_Money.class);
        assertEquals(0, user(me).balance);
        List<String> sent = new ArrayList<>();
        // The message list is read while holding the server's lock.
        synchronized (server) {
            for (StubServer.Message m : server.messages) {
                if (m.from == user(me).idx) {
                    // Each entry joins the recipient's idx and the text, so targets and order are
                    // checked together; the failed greeting must have left no message.
                    sent.add(m.to + m.content);
                }
            }
        }
        assertEquals(List.of(user(man).idx + "你好", user(woman).idx + "在吗"), sent);

        // The list row's head opens the single-photo screen with the user's photo URL, title and
        // description.
        click(item(main, R.id.lv, "南男").findViewById(R.id.iv_head));
        Intent photo = started(Act_ShowSinglePhoto.class);
        assertEquals(server.base() + "img/u1.png", photo.getStringExtra("URL"));
        Act_ShowSinglePhoto act = launch(Act_ShowSinglePhoto.class, photo);
        assertEquals("南男", shown(act.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("hi", shown(act.getWindow().getDecorView(), R.id.tv_bottom));
        await(() -> ((ImageView) act.findViewById(R.id.pv)).getDrawable() != null);
    }

    @Test
    public void mapMarksTheUsersAndGreetsTheTappedOne() {
        double lon = 91.3;
        String me = make("观者", 1, LAT, lon);
        String near = make("西男", 1, LAT, lon - 0.01);
        String far = make("西女", 0, LAT, lon - 0.05);
        user(near).photo = server.base() + "img/u1.png";
        user(far).photo = server.base() + "img/u2.png";
        View main = nearby(me, "西女");
        // A 50 ms press on the parent of the map label opens Act_Location.
        press((View) text(main, "地图").getParent(), 50);
        Act_Location act = launch(Act_Location.class, started(Act_Location.class));
        ViewGroup map = act.findViewById(R.id.map);
        View panel = act.getWindow().getDecorView();
        // The panel first shows 西男, who is 0.01° of longitude away: at latitude 47.1 that is 111.2
        // × 0.01 × cos 47.1° ≈ 0.76 km.
        assertEquals("西男 ( 男 25岁 ) ", shown(panel, R.id.tv_name));
        assertEquals("0.76 km", shown(panel, R.id.tv_distance));
        // The map is expected to hold one marker for each listed user whose photo is not empty.
        long markers = Main_Fragment_2.datas.stream().filter(b -> !b.getPhoto().isEmpty()).count();
        await(() -> map.getChildCount() == markers);
        // Markers are clicked in child order until the panel shows 西女, so the test does not depend
        // on marker order.
        for (int i = 0; i < markers && !shown(panel, R.id.tv_name).startsWith("西女"); i++) {
            click(map.getChildAt(i));
        }
        assertEquals("西女 ( 女 25岁 ) ", shown(panel, R.id.tv_name));
        assertEquals("hi", shown(panel, R.id.tv_des));
        click(act.findViewById(R.id.iv_send));
        assertEquals("发送给：西女(女 25岁)", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sender));
        send("你好");
        awaitToast("发送成功，消费10 P");
        // The greeting from the map panel goes to the user last shown there.
        assertEquals(user(far).idx, server.messages.get(server.messages.size() - 1).to);
    }
}
