/*
 * Robolectric tests that drive the moments screen of MainActivity against the stub server. They
 * cover the four tabs with their paging and refresh, greeting a poster, deleting my own moments,
 * posting with pictures, outliving recreation and a fragment rebuild, and the photo viewers. Most
 * checks compare the moment ids a ListView shows with the ids the server returns for the same
 * token, type and page. Tests that add moments remove those users' moments in finally, so later
 * tests see only the seed data. The private helpers pick tabs, scroll rows into view, advance the
 * paused main looper and synthesize swipes.
 */
package com.solrinix.www.msr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Activity.Act_Money;
import com.solrinix.www.msr.Activity.Act_NewMoment;
import com.solrinix.www.msr.Activity.Act_ShowMorePhoto;
import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.Adapter.FragmentAdapter;
import com.solrinix.www.msr.Model.MessageEvent;
import com.solrinix.www.msr.Model.MomentBean;
import com.solrinix.www.msr.View.Dialog_SendMsg;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MomentsTest extends AppTestBase {
    @Test
    public void theFourTabsShowTheirKindPageOnAndRefresh() throws Exception {
        // One moment of mine and twelve of another user, each with a later and distinct time, give
        // the type queries different rows to return.
        String me = newUser("我", 1, 30.5, 114.3);
        String other = newUser("他", 0, 31.23, 121.47);
        server.addMoment(user(me).idx, "我的动态", "2030-01-01 09:00");
        for (int i = 0; i < 12; i++) {
            server.addMoment(user(other).idx, "m" + i, "2030-01-01 10:" + (10 + i));
        }
        try {
            grantAndLocate(30.5, 114.3);
            MainActivity main = startMain(me);
            // Titles are indexed by the type number passed to serverIds, so this order must match
            // the server's types 0 to 3.
            String[] tabs = {"附近", "全部", "周边", "我的"};
            List<List<Integer>> kinds = new ArrayList<>();
            for (int type = 0; type < 4; type++) {
                List<Integer> expected = serverIds(me, type, 1);
                ListView lv = tab(main, tabs[type]);
                // Each tab must show exactly page 1 of its type, and no two types may yield the
                // same id list, which proves the tabs query different kinds.
                await(() -> expected.equals(ids(lv)));
                assertFalse(kinds.contains(expected));
                kinds.add(expected);
            }
            ListView all = tab(main, "全部");
            // The list's parent is the refresh layout that receives the pulls.
            ViewGroup srl = (ViewGroup) all.getParent();
            int h = srl.getHeight();
            // After one load-more the list should hold pages 1 and 2 in order; page 3 must be
            // empty so that a second load-more has nothing to add.
            List<Integer> two = serverIds(me, 1, 1);
            two.addAll(serverIds(me, 1, 2));
            assertEquals(0, serverIds(me, 1, 3).size());
            idle(600); // Fragment_1_1 takes a new load 500 ms after the last
            // An upward drag from near the bottom to near the top asks for more.
            swipe(srl, 100, h - 10, 100, 10);
            await(() -> two.equals(ids(all)));
            idle(600);
            // Scrolling to the last row puts the list at its end again, so the next drag loads
            // page 3, which is empty, and only a toast results.
            all.setSelection(two.size() - 1);
            idle(100);
            swipe(srl, 100, h - 10, 100, 10);
            awaitToast("无更多内容");
            assertEquals(two, ids(all));
            idle(600);
            // Dated after every other moment, so a refresh must put it first.
            int newest = server.addMoment(user(other).idx, "新的", "2031-01-01 10:00").idx;
            all.setSelection(0);
            idle(100);
            // A downward drag from the top pulls to refresh.
            swipe(srl, 100, 10, 100, h - 10);
            idle(300);
            // The layout has two children, the list and the spinner, so 1 minus the list's index
            // picks the spinner; the refresh is completed by calling its animation end.
            animationEnded(srl.getChildAt(1 - srl.indexOfChild(all)));
            await(() -> serverIds(me, 1, 1).equals(ids(all)));
            assertEquals(newest, (int) ids(all).get(0));
        } finally {
            // Only these two users' moments are removed, so the seed moments stay for other tests.
            server.moments.removeIf(m -> m.sender == user(me).idx || m.sender == user(other).idx);
        }
    }

    @Test
    public void greetingAnotherPosterCostsThePrice() {
        String me = newUser("我", 1, 30.5, 114.3);
        String other = newUser("她", 0, 30.5, 114.3);
        server.addMoment(user(me).idx, "自己的", "2031-02-01 10:00");
        server.addMoment(user(other).idx, "她的", "2031-02-01 09:00");
        try {
            grantAndLocate(30.5, 114.3);
            MainActivity main = startMain(me);
            ListView lv = tab(main, "全部");
            // Two rows are needed: my own newer moment at row 0 and hers at row 1.
            await(() -> ids(lv).size() > 1);
            Dialog before = ShadowDialog.getLatestDialog();
            click(row(lv, 0));
            // Tapping my own moment opens no dialog, so the latest dialog is unchanged.
            assertEquals(before, ShadowDialog.getLatestDialog());
            click(row(lv, 1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof Dialog_SendMsg && dialog.isShowing());
            View root = dialog.getWindow().getDecorView();
            assertTrue(((TextView) dialog.findViewById(R.id.tv_sender)).getText().toString().contains("她(女 25岁)"));
            click(text(root, "发送"));
            awaitToast("输入内容不能为空");
            ((EditText) dialog.findViewById(R.id.et_data)).setText("你好");
            click(text(root, "发送"));
            // The greeting is charged 10, leaving 10 on my balance.
            awaitToast("发送成功，消费10 P");
            assertEquals(10, user(me).balance);
            assertEquals("你好", server.messages.get(server.messages.size() - 1).content);

            // With 5 left, below the price of 10, sending opens Act_Money, shows a toast and
            // leaves the balance at 5.
            user(me).balance = 5;
            click(row(lv, 1));
            click(text(dialog.getWindow().getDecorView(), "发送"));
            started(Act_Money.class);
            awaitToast("积分不足，请充值");
            assertEquals(5, user(me).balance);
        } finally {
            server.moments.removeIf(m -> m.sender == user(me).idx || m.sender == user(other).idx);
        }
    }

    @Test
    public void deletingOneOfMyMoments() {
        String me = newUser("我", 1, 30.5, 114.3);
        // The kept moment is older, so the newer one to delete sits at row 0.
        int keep = server.addMoment(user(me).idx, "留着", "2030-01-01 10:00").idx;
        server.addMoment(user(me).idx, "删掉", "2030-01-02 10:00");
        try {
            MainActivity main = startMain(me);
            ListView lv = tab(main, "我的");
            await(() -> ids(lv).size() == 2);
            click(row(lv, 0).findViewById(R.id.iv_delect));
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            text(sheet, "删除").performClick();
            lv.getChildAt(1).findViewById(R.id.iv_delect).performClick(); // the sheet opened on the other row before the reply
            awaitToast("删除成功");
            // Only the kept id remains, so the pending delete removed row 0's moment and not the
            // one on the row tapped last.
            await(() -> ids(lv).equals(List.of(keep)));
            assertEquals(List.of(keep), serverIds(me, 3, 1));
        } finally {
            server.moments.removeIf(m -> m.sender == user(me).idx);
        }
    }

    @Test
    public void postingAMomentWithPictures() throws Exception {
        String me = newUser("我", 1, 30.5, 114.3);
        server.addMoment(user(me).idx, "没有图", "2020-01-01 10:00");
        try {
            grantAndLocate(30.5, 114.3);
            MainActivity main = startMain(me);
            ListView mine = tab(main, "我的");
            ListView all = tab(main, "全部");
            // The all-tab must have loaded before posting, so its later refresh can be observed.
            await(() -> all.getAdapter().getCount() > 0);
            clickText(main, "发布");
            Act_NewMoment act = launch(Act_NewMoment.class, started(Act_NewMoment.class));
            clickText(act, "发布");
            // Empty text is rejected before any picture is added.
            awaitToast("请输入文字描述");
            GridView gv = act.findViewById(R.id.gv);
            // The grid shows the pictures plus an add cell at the end: two picks give 3 cells and
            // one shot gives 4. Six more picks make nine pictures, and at nine the add cell goes,
            // so the count stays 9.
            addPicture(act, "打开相册");
            pick(act, picture(), picture());
            await(() -> gv.getAdapter().getCount() == 3);
            addPicture(act, "打开相机");
            shoot(act);
            await(() -> gv.getAdapter().getCount() == 4);
            addPicture(act, "打开相册");
            pick(act, picture(), picture(), picture(), picture(), picture(), picture());
            await(() -> gv.getAdapter().getCount() == 9);
            idle(100);
            // Cell 8 is a picture, so it shows its delete icon and label.
            assertEquals(View.VISIBLE, gv.getChildAt(8).findViewById(R.id.iv_delect).getVisibility());
            assertTrue(text(gv.getChildAt(8), "删除").getWidth() > 0);
            click(gv.getChildAt(2).findViewById(R.id.iv_delect));
            idle(100);
            // Deleting the third picture leaves eight, and cell 8 is the add cell again, with its
            // delete icon gone and its label at zero width.
            assertEquals(View.GONE, gv.getChildAt(8).findViewById(R.id.iv_delect).getVisibility());
            assertEquals(0, text(gv.getChildAt(8), "删除").getWidth());
            ((EditText) act.findViewById(R.id.et)).setText("新动态");
            int before = server.moments.size();
            clickText(act, "发布");
            awaitToast("发布成功");
            assertTrue(act.isFinishing());
            assertEquals(before + 1, server.moments.size());
            StubServer.Moment posted = server.moments.get(before);
            assertEquals("新动态", posted.content);
            assertEquals(8, posted.photos.size());
            byte[] sent = server.images.get(Uri.parse(posted.photos.get(0)).getLastPathSegment());
            // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the uploaded picture was
            // sent as JPEG.
            assertTrue((sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8);
            for (ListView lv : new ListView[]{mine, all}) {
                // Both tabs must refresh on their own and show the new moment first, with all
                // eight photos.
                await(() -> ids(lv).size() > 0 && ((MomentBean) lv.getAdapter().getItem(0)).getDynamic_idx() == posted.idx);
                assertEquals(8, ((MomentBean) lv.getAdapter().getItem(0)).getPhoto().size());
            }
            ImageView thumb = row(mine, 0).findViewById(R.id.iv_photo);
            await(() -> thumb.getDrawable() != null);
            assertTrue(thumb.isShown());
        } finally {
            server.moments.removeIf(m -> m.sender == user(me).idx);
        }
    }

    @Test
    public void theMomentsPagesOutliveANewScreenAndANewPageView() {
        login(newUser("我", 1, 30.5, 114.3));
        // An ActivityController runs the full lifecycle and allows recreate().
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView before = tab(main.get(), "全部");
        await(() -> ids(before).size() > 0);
        // Waits out the 500 ms gap between loads, so the recreated page's load is not held back.
        idle(600);
        main.recreate();
        ViewGroup content = main.get().findViewById(R.id.content);
        // The pager is looked up under the last child of the content view, which belongs to the
        // recreated screen.
        ViewPager vp = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.vp);
        Fragment page = ((FragmentAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        await(() -> page.getView() != null && ids(page.getView().findViewById(R.id.lv)).size() > 0);

        // Detaching and attaching rebuilds the fragment's view; the refresh event must then fill
        // the new list.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        idle(600);
        EventBus.getDefault().post(new MessageEvent(TAG.NEED_REFRESH_MOMENT));
        await(() -> ids(page.getView().findViewById(R.id.lv)).size() > 0);
    }

    @Test
    public void thePhotoViewers() throws Exception {
        MainActivity main = startMain(newUser("我", 1, 30.5, 114.3));
        ListView lv = tab(main, "全部");
        await(() -> ids(lv).size() > 0);
        int pos = 0;
        // Finds the seed moment with this text, which carries two photos, as the "1 / 2" index
        // confirms.
        while (!((MomentBean) lv.getAdapter().getItem(pos)).getContent().equals("新开的咖啡店很好喝")) {
            pos++;
        }
        click(row(lv, pos).findViewById(R.id.iv_photo));
        Act_ShowMorePhoto more = launch(Act_ShowMorePhoto.class, started(Act_ShowMorePhoto.class));
        TextView index = more.findViewById(R.id.tv_index);
        assertEquals("1 / 2", index.getText().toString());
        assertEquals("新开的咖啡店很好喝", ((TextView) more.findViewById(R.id.tv_bottom)).getText().toString());
        ViewPager vp = more.findViewById(R.id.vp);
        // A right-to-left drag moves the viewer to the second photo.
        swipe(vp, vp.getWidth() - 10, 100, 10, 100);
        await(() -> "2 / 2".equals(index.getText().toString()));
        View page = vp.getChildAt(1).findViewById(R.id.pv);
        await(() -> page.getVisibility() == View.VISIBLE);
        // A short press of 50 ms on a photo closes the viewer.
        press(page, 50);
        assertTrue(more.isFinishing());

        grantAndLocate(30.5, 114.3);
        String url = server.userByPhone("13800000002").photo;
        Act_ShowSinglePhoto single = launch(Act_ShowSinglePhoto.class, new Intent().putExtra("URL", url));
        ImageView pv = single.findViewById(R.id.pv);
        await(() -> pv.getDrawable() != null);
        // A long press of 800 ms opens a save sheet instead of closing the screen.
        press(pv, 800);
        assertFalse(single.isFinishing());
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片"));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已下载到本地"));
        // The toast text is the fixed prefix followed by the saved file's path, so cutting off the
        // prefix leaves the path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已下载到本地".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MSR/PICTURE"), saved.getParentFile());
        // The saved bytes must equal the file the stub server serves for that photo.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/u2.png")), Files.readAllBytes(saved.toPath()));
        press(pv, 50);
        assertTrue(single.isFinishing());
    }

    /**
     * The last grid cell is the add cell; tapping its image opens a sheet, and the item with the
     * given text is clicked as a list item at its position in the sheet's ListView.
     */
    private void addPicture(Activity act, String way) {
        GridView gv = act.findViewById(R.id.gv);
        idle(100);
        click(gv.getChildAt(gv.getAdapter().getCount() - 1).findViewById(R.id.iv_img));
        View item = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way);
        ListView sheet = (ListView) item.getParent();
        sheet.performItemClick(item, sheet.getPositionForView(item), 0);
        idle(10);
    }

    /** Picks that tab of the moments screen; its page's list. */
    private ListView tab(MainActivity main, String title) {
        click((View) text(main.findViewById(R.id.tabs), title).getParent());
        ViewPager vp = main.findViewById(R.id.vp);
        // Reads the pager's current page, so the click must already have switched it; the page's
        // view must also exist.
        return ((FragmentAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView().findViewById(R.id.lv);
    }

    /** The moments a list shows, without the loading footer that SRL adds while it loads more. */
    private List<Integer> ids(ListView lv) {
        List<Integer> ids = new ArrayList<>();
        // The adapter's count includes footers, so they are subtracted to index only moment rows.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            ids.add(((MomentBean) lv.getAdapter().getItem(i)).getDynamic_idx());
        }
        return ids;
    }

    /**
     * Asks the server directly for one page of one type for that token; the ids come back in the
     * server's order, to compare with ids().
     */
    private List<Integer> serverIds(String token, int type, int page) {
        List<Integer> ids = new ArrayList<>();
        for (MomentBean m : JSON.parseArray(post("Dynamic/obtain", "token=" + token + "&page=" + page + "&type=" + type), MomentBean.class)) {
            ids.add(m.getDynamic_idx());
        }
        return ids;
    }

    /** The row the user sees for that position, once the list is scrolled to it. */
    private View row(ListView lv, int pos) {
        // setSelection followed by an idle lays the list out; ListView holds children only for
        // visible rows, so the child index is pos minus the first visible position.
        lv.setSelection(pos);
        idle(100);
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs the tasks due in that window,
        // which is how delays such as the 500 ms load gap pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Robolectric runs a view animation to its end but skips the view's onAnimationEnd, which a drawn frame calls. */
    private void animationEnded(View spinner) throws Exception {
        // The animation must already have run out and been cleared before its end callback is
        // invoked.
        assertNull(spinner.getAnimation());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    /** A finger drawn across the view in 100 ms. */
    private void swipe(View v, float x0, float y0, float x1, float y1) {
        // Down at t, ten moves 10 ms apart, each a tenth of the way, then up at t + 100; for
        // example, from y 1000 to y 0 each move advances y by 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int s = 1; s <= 10; s++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * s / 10, y0 + (y1 - y0) * s / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        // A short idle runs the work the gesture posted.
        idle(10);
    }
}
