// Stand-in for Google Mobile Ads (AdMob): fetches no ads; initialisation completes on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Only logs the ids, whereas the Mobile Ads SDK applies them to later ad requests.
        Log.d("MobileAds", "Test device ids: " + configuration.testDeviceIds);
    }

    public static String getVersion() {
        return "stand-in";
    }
}
