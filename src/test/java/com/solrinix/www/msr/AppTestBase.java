package com.solrinix.www.msr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrinix.www.msr.Util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app in Robolectric against one in-process stub server (URL.HOST points at it). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    static {
        try {
            server = StubServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("msr.host", server.base());
    }

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the user grants when asked, and a device fix. */
    protected void grantAndLocate(double lat, double lon) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    protected void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for that toast, then forgets it, so that a later wait for the same text needs a new toast. */
    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The next activity the app started, asserted by class. */
    protected Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is the given one (a clickable one when asked), in a window's view tree. */
    protected View text(View root, String text) {
        return find(root, text, false);
    }

    private View find(View root, String text, boolean clickable) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && (!clickable || root.isClickable())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown dialog is most of the phone's width, and each text and hint in it stands out from the dialog's
     *  colour (2.5 : 1 at least; white on white is 1), unless it is the accent. */
    protected void readable(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getWidth() >= 260 * root.getResources().getDisplayMetrics().density);
        readable(root, ((ColorDrawable) root.getBackground()).getColor());
    }

    private void readable(View view, int background) {
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            for (int color : t.getHint() == null ? new int[]{t.getCurrentTextColor()} : new int[]{t.getCurrentTextColor(), t.getCurrentHintTextColor()}) {
                assertTrue(t.getText() + " " + Integer.toHexString(color), color == app().getResources().getColor(R.color.colorAccent)
                        || ColorUtils.calculateContrast(color, background) >= 2.5);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                readable(((ViewGroup) view).getChildAt(i), background);
            }
        }
    }

    protected void clickText(Activity activity, String text) {
        click(find(activity.getWindow().getDecorView(), text, true));
    }

    protected MainActivity startMain(String token) {
        login(token);
        return launch(MainActivity.class, null);
    }

    /** A picture file on the device (a copy of a seed image of the stub server). */
    protected File picture() {
        try {
            File file = File.createTempFile("pic", ".png");
            Files.copy(Paths.get("stubs/server/files/u1.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The picker (gallery or camera) the activity started for a result last. */
    private ShadowActivity.IntentForResult picker(Activity activity, String action) {
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull(asked);
        } while (!action.equals(asked.intent.getAction()));
        return asked;
    }

    /** Answers the gallery the activity opened: these files, or a cancel. */
    protected void pick(Activity activity, File... files) {
        ShadowActivity.IntentForResult asked = picker(activity, Intent.ACTION_GET_CONTENT);
        Intent data = null;
        if (files.length > 0) {
            data = new Intent().setData(Uri.fromFile(files[0]));
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(asked.intent, files.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Answers the camera the activity opened with a shot written to the camera's output file. */
    protected void shoot(Activity activity) {
        ShadowActivity.IntentForResult asked = picker(activity, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Files.copy(picture().toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    /** The device's media store as far as a camera start needs it: Android has it scan the file: output of an
     *  app targeting API 23 before the camera opens. */
    public static class MediaStoreScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A finger held on the view for that long, then lifted (and the double-tap wait let pass). */
    protected void press(View view, long millis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** An address on this machine where nothing listens, so that a request to it fails. */
    protected String unreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    /** A new user registered through the server's API; returns its token. */
    protected String newUser(String name, int sex, double lat, double lon) {
        String phone = "13" + String.format("%09d", phones.incrementAndGet());
        post("user/Sendsms", "phone=" + phone);
        String token = JSON.parseObject(post("user/login", "phone=" + phone + "&code=" + server.codes.get(phone)
                + "&lat=" + lat + "&long=" + lon)).getString("token");
        post("user/updateinfo", "token=" + token + "&name=" + name + "&age=25&sex=" + sex + "&content=hi");
        return token;
    }

    protected StubServer.User user(String token) {
        synchronized (server) {
            for (StubServer.User u : server.users) {
                if (token.equals(u.token)) {
                    return u;
                }
            }
        }
        throw new AssertionError("no user");
    }

    protected void login(String token) {
        SPUtils.put(app(), "TOKEN", token);
    }

    /** A form POST straight to the stub server, as another user of the app would make it. */
    protected String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new java.net.URL(server.base() + "api/public/index.php/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
