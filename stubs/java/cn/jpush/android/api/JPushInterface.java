// Stand-in for JPush (a push service with its own servers, not served): no registration, so the
// ID is empty; messages reach the app only as the broadcasts MyReceiver handles.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
