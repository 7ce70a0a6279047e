/*
 * Acts as the application object: when the process starts it brings up the ad, analytics, push and
 * remote-config libraries, then watches the lifecycle to show an AdMob app-open ad whenever the
 * app comes back to the foreground. A Firebase Realtime Database listener sets the static
 * admob_ads flag, and AppOpenAdManager will not load an ad while that flag is false.
 * Activity-start callbacks record currentActivity, and the process-level onStart passes it to the
 * manager unless the splash screen is in front. Showing an ad first opens a full-screen loader
 * dialog kept in the dialog field, which the default completion listener dismisses. Tapped
 * OneSignal notifications are routed to a web view or the main screen, and IronSource
 * interstitials are loaded and reloaded through loadIronSource.
 */
package com.dortaria.universal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.api.WordpressGetTaskInfo;
import com.dortaria.universal.providers.wordpress.api.providers.JetPackProvider;
import com.dortaria.universal.providers.wordpress.api.providers.RestApiProvider;
import com.dortaria.universal.providers.wordpress.ui.WordpressDetailActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives both per-activity callbacks and process lifecycle events; onCreate registers it for
 * both.
 */
public class AdmobOpenAds extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private static final String TAG = "MyApplication";
    /**
     * Last activity that started while no app-open ad was showing; it is null until the first
     * activity starts, and onStart passes it to the ad manager.
     */
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Remote switch read from the data/admob child of the database; it is false until the first
     * snapshot arrives, so no app-open ad loads before then.
     */
    public static boolean admob_ads;
    /**
     * Loader dialog from the latest showLoaderDialog call; each ad show replaces it.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/dortaria/universal/AdmobOpenAds;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Registered first so that every activity start is tracked; onActivityStarted reads
        // appOpenAdManager, which is assigned later in this method, before any activity can start.
        this.registerActivityLifecycleCallbacks(this);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The initialization result is ignored; the empty callback only satisfies the API.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

            }
        });

        // Firebase must be initialized before the analytics, installations and database calls
        // below use it.
        FirebaseApp.initializeApp(this);
        if (Config.FIREBASE_ANALYTICS) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // The installation ID becomes the Crashlytics user id, so crash reports can be tied to
            // one install; if fetching it fails, no user id is set.
            FirebaseInstallations.getInstance().getId()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                FirebaseCrashlytics.getInstance().setUserId(token);
                                Log.d("Firebase", "Token: " + token);
                            } else {
                                Log.e("Installations", "Unable to get Installation ID");
                            }
                        }
                    });
        }


        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("data");
        Log.e("abc", "=============== myRef ===========" + myRef);
        // The listener stays attached for the life of the process, so a server-side change to
        // data/admob switches admob_ads without a restart.
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                Log.e("abc", "=============== dataSnapshot ===========" + dataSnapshot.getValue());
                // A snapshot that does not exist leaves admob_ads at its previous value.
                if (dataSnapshot.exists()) {
                    // Boolean.TRUE.equals turns a missing child (null) into false; for example,
                    // data with no admob entry disables app-open ads.
                    admob_ads = Boolean.TRUE.equals(dataSnapshot.child("admob").getValue(Boolean.class));
                    Log.e("abc", "============App.admob_ads.====dataSnapshot===========" + admob_ads);

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                com.dortaria.universal.util.Log.e("abc", "============Failed to read value.===============", error.toException());
            }
        });


        // Push is set up only when the OneSignal app id resource is non-empty; otherwise
        // NotificationHandler is never registered.
        if (!TextUtils.isEmpty(getString(R.string.onesignal_app_id))) {
            OneSignal.initWithContext(this);
            OneSignal.setAppId(getString(R.string.onesignal_app_id));
            OneSignal.setNotificationOpenedHandler(new NotificationHandler());
        }

        // Test device ids are applied only when the splash interstitial or the banner unit id is
        // set; the app-open unit id is not part of this check.
        if (!TextUtils.isEmpty(getString(R.string.admob_splash_interstitial_id)) || !TextUtils.isEmpty(getString(R.string.admob_banner_id))) {
            List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }
        // Log the Mobile Ads SDK version.
        Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());

        // The completion status is ignored; ad loads can still be requested before it arrives.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Observing the process lifecycle makes onStart below run each time the whole app comes to
        // the foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Must exist before any activity starts, because onActivityStarted reads its isShowingAd
        // flag.
        appOpenAdManager = new AppOpenAdManager();

        loadIronSource();


    }

    /**
     * Called once the app-open flow ends, whether the ad was dismissed, failed to show, or was not
     * available at all.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        Log.e("abc", "===============onStart============");
        // The splash activity is skipped so no app-open ad covers it; on every other return to the
        // foreground an ad is shown, or one starts loading if none is cached.
        if (!(currentActivity instanceof SplashActivity)) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The ad's own full-screen activity also starts while an ad shows; keeping the old value
        // makes later show calls target the app's activity instead.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Holds at most one loaded app-open ad with its load time, plus two flags that stop loads from
     * overlapping and shows from overlapping.
     */
    private class AppOpenAdManager {

        private static final String LOG_TAG = "AppOpenAdManager";
        private final String AD_UNIT_ID = getString(R.string.admob_appopenads_id);
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch when the current ad loaded; 0 before the first load.
         */
        private long loadTime = 0;


        public AppOpenAdManager() {
        }

        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable() || !admob_ads) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context,
                    AD_UNIT_ID,
                    request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Starts the four-hour freshness window that isAdAvailable checks.
                            loadTime = (new Date()).getTime();

                            Log.e(TAG, "onAdLoadededopen: ");

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag lets the next foreground return try again; no
                            // retry is scheduled here.
                            isLoadingAd = false;
                            Log.e(TAG, "onAdFailedToLoddfdfdad: " + loadAdError);

                        }
                    });
        }

        /**
         * For example, an ad loaded 3 h ago gives 10,800,000 ms, which is below 3,600,000 × 4 =
         * 14,400,000, so the result is true; at exactly 4 h it becomes false.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private boolean isAdAvailable() {
            // An ad older than four hours counts as unavailable even though appOpenAd is not
            // cleared, so the next loadAd fetches a new ad that replaces it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private void showAdIfAvailable(@NonNull final Activity activity) {
            Log.e("abc", "=========showAdIfAvailable==================");
            // The default completion action dismisses the loader dialog; dialog can still be null
            // here if no ad has been shown yet.
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            Log.e("abc", "=========onShowAdComplete==================");
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
        }

        private void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {

            // Blocks a second show while the first is on screen; the listener is not called in
            // this case.
            if (isShowingAd) {
                Log.e("abc", "=========isShowingAd==================");

                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // With no fresh ad, the caller is told at once that the flow is done, and a load
            // starts so the next foreground return can show an ad.
            if (!isAdAvailable()) {
                Log.e("abc", "=========!isAdAvailable()==================");

                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }
            // The loader appears right away and covers the two-second wait before the ad shows.
            showLoaderDialog(activity);
            Log.d(LOG_TAG, "Will show ad.");
            // Both dismissal and failure to show clear the ad and isShowingAd, call the listener
            // (which closes the loader in the default case) and start the next load.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.e("abc", "=========onAdDismissedFullScreenContent==================");
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            Log.e("abc", "=========onAdFailedToShowFullScreenContent==================");
                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.e("abc", "=========onAdShowedFullScreenContent==================");

                        }
                    });
            // Set before the delayed show so that, during the delay, onActivityStarted stops
            // updating currentActivity and a repeated call returns early.
            isShowingAd = true;

            // Handler() uses the looper of the calling thread, and the ad shows 2000 ms after the
            // loader appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appOpenAd.show(activity);
                }
            }, 2000);
        }
    }

    /**
     * The layout is inflated with the application context, but the dialog is built on the given
     * activity, since a dialog window needs an activity. Back presses and outside taps cannot
     * cancel it; in this class only the default completion listener closes it.
     */
    private void showLoaderDialog(Activity activity) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loader, null);

        dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background means only the inflated loader layout shows over the
        // full-screen theme.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Runs when a OneSignal notification is tapped, with the application as context, so each
     * activity it launches needs FLAG_ACTIVITY_NEW_TASK.
     */
    private class NotificationHandler implements OneSignal.OSNotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            try {
                String customURL = null;
                String launchURL = result.getNotification().getLaunchURL();
                JSONObject data = result.getNotification().getAdditionalData();
                if (data != null) {
                    // optString with a null default leaves customURL null when the extra data has
                    // no url entry.
                    customURL = data.optString("url", null);
                }

                if (launchURL != null || customURL != null) {
                    // The notification's launch URL wins over the url in the extra data. The
                    // action bar shows only when no custom url was sent: a launch URL alone gives
                    // true, while a url extra, alone or with a launch URL, gives false.
                    String url = launchURL == null ? customURL : launchURL;
                    boolean isActionBar = customURL == null;

                    HolderActivity.startWebViewActivity(AdmobOpenAds.this, url, isActionBar, false, null,  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    // With no URL at all, the main screen is brought forward instead.
                    Intent mainIntent = new Intent(AdmobOpenAds.this, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dortaria/universal/AdmobOpenAds;->startActivity(Landroid/content/Intent;)V");
                    startActivity(mainIntent);
                }
            } catch (Throwable t) {
                // Any failure while routing is only printed, so a bad payload cannot crash the app
                // from this callback.
                t.printStackTrace();
            }
        }
    }

    public void showAdIfAvailable(@NonNull final Activity activity,
                                  @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        // Lets callers outside this class pass their own completion action, which takes the place
        // of the default one that dismisses the loader dialog.
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    private void openWordPressPost(final String postUrl) {
        // Runs on AsyncTask's shared serial background executor. A hyphenated last path segment is
        // treated as a slug and queried directly; otherwise the recent-posts URL is searched. Only
        // an item whose URL exactly equals postUrl opens the detail screen, and no match does
        // nothing.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                WordpressGetTaskInfo task = new WordpressGetTaskInfo(null, null, "", false);

                // Appends 1 to the recent-posts URL built by the provider; this is the lookup used
                // when the segment has no hyphen.
                String apiUrl = task.provider.getRecentPosts(task) + "1";

                String slug = postUrl.split("/")[postUrl.split("/").length - 1];
                if (slug.contains("-")) {
                    if (task.provider instanceof RestApiProvider) {
                        apiUrl = "posts/?_embed=1&slug=" + slug;
                    } else if (task.provider instanceof JetPackProvider) {
                        apiUrl = "https://public-api.wordpress.com/rest/v1.1/sites//posts/slug:" + slug;
                    }
                }

                List<PostItem> postItems = task.provider.parsePostsFromUrl(task, apiUrl);
                for (PostItem item : postItems) {
                    if (item.getUrl().equals(postUrl)) {
                        Intent wordpressIntent = new Intent(getApplicationContext(), WordpressDetailActivity.class);
                        wordpressIntent.putExtra("postitem", item);
                        wordpressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        wordpressIntent.putExtra("apiurl", "");
                        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dortaria/universal/AdmobOpenAds;->startActivity(Landroid/content/Intent;)V");
                        AdmobOpenAds.this.startActivity(wordpressIntent);
                        return;
                    }
                }
            }
        });
    }

    public void loadIronSource() {
        // Only the interstitial unit is initialized here.
        IronSource.init(this, getResources().getString(R.string.app_key), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.shouldTrackNetworkState(this, true);
        IronSource.setConsent(true);
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        // The first ad is requested right away; the listener below reloads after every close, load
        // failure and show failure, so an ad is normally queued.
        IronSource.loadInterstitial();
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             * @param adInfo - the info of the ad (Ad Unit).
             */
            @Override
            public void onAdReady(AdInfo adInfo) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdReady===============");
                Log.e(TAG, "onAdReadyIRON: " + adInfo);

            }

            /**
             * Invoked when there is no Interstitial Ad available after calling load function.
             *
             * @param error - will provide more information about the error that occurred.
             */
            @Override
            public void onAdLoadFailed(IronSourceError error) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdLoadFailed===============" + error);
                Log.e(TAG, "onAdLoadFailedIRON: " + error);
                // Retries at once with no delay, and AdsManager.start is reset to 0 as in the
                // other failure and close paths.
                IronSource.loadInterstitial();
                AdsManager.start = 0;

            }

            /**
             * Invoked when the Interstitial Ad Unit is opened.
             * @param adInfo - the info of the ad (Ad Unit).
             */
            @Override
            public void onAdOpened(AdInfo adInfo) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdOpened===============");

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdShowSucceeded===============");
            }

            /**
             * @param ironSourceError - will provide more information about the error that occurred.
             * @param adInfo          - the info of the ad (Ad Unit).
             */
            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdShowFailed===============" + ironSourceError);
                AdsManager.start = 0;
                IronSource.loadInterstitial();

            }

            /**
             * Invoked when the Interstitial Ad Unit is clicked.
             *
             * @param adInfo - the info of the ad (Ad Unit).
             */
            @Override
            public void onAdClicked(AdInfo adInfo) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdClicked===============");

            }

            /**
             * Invoked when the interstitial ad closed and the user goes back to the application screen.
             *
             * @param adInfo - the info of the ad (Ad Unit).
             */
            @Override
            public void onAdClosed(AdInfo adInfo) {
                com.dortaria.universal.util.Log.e("abc", "===========onAdClosed===============");
                AdsManager.start = 0;
                IronSource.loadInterstitial();
            }
        });
        // Asks the IronSource helper to check the SDK and adapter setup and log the result.
        IntegrationHelper.validateIntegration(this);

    }


    /**
     * Base context
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded when onCreate runs.
        MultiDex.install(this);
    }
}
