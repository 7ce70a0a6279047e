/*
 * Pairs a site base URL with the provider that builds and parses its post requests:
 * JetPackProvider when isJetpack is true, otherwise RestApiProvider.
 */
package com.dortaria.universal.providers.wordpress.api;

import android.app.Activity;
import android.view.View;

import com.dortaria.universal.providers.wordpress.api.providers.JetPackProvider;
import com.dortaria.universal.providers.wordpress.api.providers.RestApiProvider;
import com.dortaria.universal.providers.wordpress.api.providers.WordpressProvider;

public class WordpressGetTaskInfo {
    public WordpressProvider provider;
    /**
     * For RestApiProvider this is a URL prefix ending in a slash, and for JetPackProvider a bare
     * site domain.
     */
    public String baseurl;

    public WordpressGetTaskInfo(View listView, Activity context, String baseurl, boolean isJetpack) {
        this.baseurl = baseurl;
        this.provider = isJetpack ? new JetPackProvider() : new RestApiProvider();
    }
}
