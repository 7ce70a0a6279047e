/*
 * Fetches a URL over HTTP and hands the body to a subclass parser that fills a PostItem list.
 * Subclasses supply the recent-posts URL and the JSON layout. Any network or parsing failure is
 * logged, and the list parsed so far is returned, possibly empty.
 */
package com.dortaria.universal.providers.wordpress.api.providers;

import android.util.Log;

import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.api.WordpressGetTaskInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class WordpressProvider {

    public abstract String getRecentPosts(WordpressGetTaskInfo info);

    public List<PostItem> parsePostsFromUrl(WordpressGetTaskInfo info, String url) {
        List<PostItem> posts = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            // The body is decoded as UTF-8 only once it is all in memory, so multi-byte characters
            // split across chunks stay intact.
            parsePosts(out.toString("UTF-8"), posts);
        } catch (Exception e) {
            Log.e("WordpressProvider", "Failed to load posts from " + url, e);
        }
        return posts;
    }

    abstract void parsePosts(String json, List<PostItem> posts) throws Exception;
}
