// Stand-in for OneSignal push: receives nothing; openNotification stands for a tap on a received
// notification and hands it to the opened handler on the main looper.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class OneSignal {
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void openNotification(String launchURL, JSONObject additionalData) {
        final OSNotificationOpenedResult result = new OSNotificationOpenedResult(new OSNotification(launchURL, additionalData));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (notificationOpenedHandler != null) {
                    notificationOpenedHandler.notificationOpened(result);
                }
            }
        });
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
