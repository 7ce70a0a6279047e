/*
 * Shows one post. It reads the PostItem passed as the "postitem" extra and uses its title as the
 * screen title. It renders the post's HTML in a WebView with the post URL as the base for relative
 * links.
 */
package com.dortaria.universal.providers.wordpress.ui;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortaria.universal.providers.wordpress.PostItem;

public class WordpressDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostItem item = (PostItem) getIntent().getSerializableExtra("postitem");
        setTitle(item.getTitle());
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadDataWithBaseURL(item.getUrl(), item.getContent(), "text/html", "UTF-8", null);
    }
}
