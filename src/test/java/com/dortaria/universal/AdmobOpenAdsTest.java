/*
 * Robolectric tests of the app's startup and ad flow, driven through the AdmobOpenAds application.
 * Counts of logged messages show which services were reached. A Firebase value at data/admob
 * toggles the static admob_ads switch. Activity starts are read back from the shadow application.
 * The main looper is idled explicitly because the SDK initialisers post their callbacks to it, and
 * each test runs under AppTestRunner.
 */
package com.dortaria.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.installations.FirebaseInstallations;
import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class AdmobOpenAdsTest {
    /**
     * The manifest's application must be AdmobOpenAds, or this cast fails.
     */
    private final AdmobOpenAds app = (AdmobOpenAds) RuntimeEnvironment.getApplication();

    @Test
    public void setUpReachesEachService() {
        // Idling runs the posted initialisation callbacks, and each of their log lines is then
        // expected exactly once.
        idle();
        assertEquals(1, logged("Token: " + FirebaseInstallations.getInstance().getId().getResult()));
        assertEquals(1, logged("Test device ids: [B3EEABB8EE11C2BE770B684D95219ECB]"));
        assertEquals(1, logged("===========onAdReady==============="));
        setAdmob(true);
        assertTrue(AdmobOpenAds.admob_ads);
        setAdmob(false);
        assertFalse(AdmobOpenAds.admob_ads);
        // A null value leaves admob_ads false, just as false does.
        setAdmob(null);
        assertFalse(AdmobOpenAds.admob_ads);
    }

    @Test
    public void splashOpensMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No idle is needed here, because MainActivity has already been started by the time setup
        // returns.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appOpenAdShowsWhenAppReturns() {
        setAdmob(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Sends the app to the background and back, which this test expects to trigger an app-open
        // ad.
        returnToForeground(main);
        // The first dialog is the loader. After two seconds of looper time the latest dialog is
        // the ad, whose content is a single TextView reading "Ad".
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog ad = ShadowDialog.getLatestDialog();
        ViewGroup content = ad.findViewById(android.R.id.content);
        assertEquals("Ad", ((TextView) content.getChildAt(0)).getText().toString());
        // Dismissing the ad is expected to close the loader once the posted work runs.
        ad.dismiss();
        idle();
        assertFalse(loader.isShowing());
        // Exactly two successful app-open loads are expected over this whole sequence.
        assertEquals(2, logged("onAdLoadededopen: "));
    }

    @Test
    public void noAppOpenAdLoadWhileAdmobOff() {
        // With admob off, coming back to the foreground shows no dialog and no app-open load is
        // ever logged.
        setAdmob(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        returnToForeground(main);
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        assertEquals(0, logged("onAdLoadededopen: "));
    }

    @Test
    public void notificationOpensWebScreen() throws Exception {
        // With both a launch URL and a data url, the launch URL is loaded and the action bar is
        // hidden.
        OneSignal.openNotification("https://example.com/launch", new JSONObject("{\"url\":\"https://example.com/data\"}"));
        HolderActivity holder = openNext();
        assertEquals("https://example.com/launch", shadowOf(webView(holder)).getLastLoadedUrl());
        assertFalse(holder.getSupportActionBar().isShowing());

        // Without a launch URL, the url inside the data object is loaded instead.
        OneSignal.openNotification(null, new JSONObject("{\"url\":\"https://example.com/data\"}"));
        assertEquals("https://example.com/data", shadowOf(webView(openNext())).getLastLoadedUrl());

        // A launch URL with no data leaves the action bar showing.
        OneSignal.openNotification("https://example.com/launch", null);
        assertTrue(openNext().getSupportActionBar().isShowing());

        // With neither a launch URL nor a data url, MainActivity opens instead, in a new task.
        OneSignal.openNotification(null, new JSONObject());
        idle();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void webScreenShowsDataOrHandsUrlToBrowser() {
        // Given HTML, the holder loads it through loadDataWithBaseURL instead of fetching the URL.
        HolderActivity.startWebViewActivity(app, "https://example.com/", true, false, "<p>Hi</p>", Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("<p>Hi</p>", shadowOf(webView(openNext())).getLastLoadDataWithBaseURL().data);

        // With openExternal set, the holder finishes and forwards the URL as an ACTION_VIEW
        // intent.
        HolderActivity.startWebViewActivity(app, "https://example.com/", true, true, null, Intent.FLAG_ACTIVITY_NEW_TASK);
        HolderActivity holder = openNext();
        assertTrue(holder.isFinishing());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/", browser.getDataString());
    }

    @Test
    public void failedIronSourceLoadLoadsAgain() {
        idle();
        // The test expects a load with no active network to fail with error 509. Within one second
        // start goes from 3 to 0, and one more second brings a second identical failure log, so
        // the load is retried.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdsManager.start = 3;
        app.loadIronSource();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, AdsManager.start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, logged("===========onAdLoadFailed===============IronSourceError 509: No ads to show"));
    }

    private void setAdmob(Boolean admob) {
        // Writes {admob: value} under data in Firebase, then idles so the change is delivered
        // before any assertion.
        FirebaseDatabase.getInstance().getReference("data").setValue(Collections.singletonMap("admob", admob));
        idle();
    }

    /**
     * Pauses and stops the activity, lets one second of looper time pass, then restarts and
     * resumes it.
     */
    private static void returnToForeground(ActivityController<?> activity) {
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.restart().resume();
    }

    /**
     * Idles, asserts the next started intent targets HolderActivity, and builds that activity from
     * the same intent.
     */
    private HolderActivity openNext() {
        idle();
        Intent intent = nextStarted();
        assertEquals(HolderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HolderActivity.class, intent).setup().get();
    }

    /**
     * Relies on the activity setting its WebView as its only content view, so the WebView is child
     * 0 of android.R.id.content.
     */
    public static WebView webView(AppCompatActivity activity) {
        return (WebView) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    /**
     * Each call removes one started intent from Robolectric's queue, so successive calls return
     * the intents in start order.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Matches the message text exactly and ignores the tag.
     */
    private static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
