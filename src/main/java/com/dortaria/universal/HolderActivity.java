/*
 * Shows a web page or an HTML string in a full-screen WebView, or passes the URL to another app.
 * The static starter puts the URL, the action-bar flag, the external flag, the optional HTML and
 * the intent flags into extras under the keys below. onCreate reads them back from its launching
 * intent.
 */
package com.dortaria.universal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class HolderActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_ACTION_BAR = "showActionBar";
    private static final String EXTRA_EXTERNAL = "openExternal";
    private static final String EXTRA_DATA = "data";

    public static void startWebViewActivity(Context context, String url, boolean showActionBar, boolean openExternal, String data, int flags) {
        Intent intent = new Intent(context, HolderActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ACTION_BAR, showActionBar);
        intent.putExtra(EXTRA_EXTERNAL, openExternal);
        intent.putExtra(EXTRA_DATA, data);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With the external flag set, the URL goes to whichever app handles ACTION_VIEW. This
        // screen then finishes at once, so no WebView is built.
        if (getIntent().getBooleanExtra(EXTRA_EXTERNAL, false)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
            return;
        }
        // The action bar shows by default, and only an explicit false hides it.
        if (!getIntent().getBooleanExtra(EXTRA_ACTION_BAR, true)) {
            getSupportActionBar().hide();
        }
        WebView webView = new WebView(this);
        setContentView(webView);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        if (data != null) {
            webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
    }
}
