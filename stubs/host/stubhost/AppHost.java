// Stands in for the Android device and its user (Robolectric hosts the app on this machine): starts the stub
// server, launches the manifest's launcher activity, grants the permissions the app asks for, gives the device a
// location (-Dmsr.lat / -Dmsr.lon), starts each activity the app asks for and prints each screen it reaches,
// stopping after -Dmsr.seconds. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("msr.port", 0));
        System.setProperty("msr.host", server.base());
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("msr.lat", "30.5")));
        fix.setLongitude(Double.parseDouble(System.getProperty("msr.lon", "114.3")));
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        ShadowActivity.PermissionsRequest answered = null;
        String printed = "";
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("msr.seconds", 20);
        while (System.currentTimeMillis() < end) {
            // An intent with no component names no activity class, so nothing is started for it.
            // This covers a gallery or camera pick. No result ever comes back through
            // onActivityResult, unlike on a device.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Each started activity is built fresh and simply replaces the one shown. The
                // previous activity is never paused or stopped, as it would be on a device.
                shown = Robolectric.buildActivity(screen, next).setup().get();
            }
            ShadowActivity.PermissionsRequest asked = shown == null ? null : shadowOf(shown).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                // Every permission the app asks for is granted at once, where a device's user
                // could refuse.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
            StringBuilder screen = new StringBuilder("== ").append(shown == null ? "-" : shown.getClass().getSimpleName());
            if (shown != null) {
                texts(shown.getWindow().getDecorView(), screen);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), screen.append("\n   [dialog]"));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                screen.append("\n   [toast] ").append(ShadowToast.getTextOfLatestToast());
            }
            if (!screen.toString().equals(printed)) {
                System.out.println(printed = screen.toString());
            }
            Thread.sleep(50);
        }
        server.stop();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
