// Stand-in for ironSource mediation: an interstitial load fails about a second later without an
// active network or app key, else it is ready; no ad is shown.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource {
    private static Context context;
    private static String appKey;
    private static LevelPlayInterstitialListener interstitialListener;

    public enum AD_UNIT {
        INTERSTITIAL
    }

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
        IronSource.context = context.getApplicationContext();
        IronSource.appKey = appKey;
    }

    /**
     * This setting and the next two are ignored in this stub; the real SDK applies them.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Decides only from connectivity and a non-empty key in this stub; the real SDK requests an ad
     * from its networks.
     */
    public static void loadInterstitial() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Handler handler = new Handler(Looper.getMainLooper());
        if (network != null && network.isConnected() && !TextUtils.isEmpty(appKey)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onAdReady(new AdInfo());
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onAdLoadFailed(new IronSourceError(509, "No ads to show"));
                }
            }, 1000);
        }
    }
}
