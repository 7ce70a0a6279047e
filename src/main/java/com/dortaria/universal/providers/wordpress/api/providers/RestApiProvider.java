/*
 * Targets a self-hosted WordPress REST API. The recent-posts path is relative and gets the task's
 * baseurl prefixed before fetching. The response must be a JSON array of posts.
 */
package com.dortaria.universal.providers.wordpress.api.providers;

import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.api.WordpressGetTaskInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WordPress REST API v2. Paths are relative to the task's baseurl, such as
 * "https://example.com/wp-json/wp/v2/".
 */
public class RestApiProvider extends WordpressProvider {

    @Override
    public String getRecentPosts(WordpressGetTaskInfo info) {
        return "posts/?_embed=1&page=";
    }

    @Override
    public List<PostItem> parsePostsFromUrl(WordpressGetTaskInfo info, String url) {
        // A baseurl ending in wp/v2/ plus "posts/?_embed=1&page=1" gives a request to
        // .../wp/v2/posts/?_embed=1&page=1.
        return super.parsePostsFromUrl(info, info.baseurl + url);
    }

    @Override
    void parsePosts(String json, List<PostItem> posts) throws Exception {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject post = array.getJSONObject(i);
            // Title and content are objects whose rendered field holds the HTML. A post lacking
            // any field throws, and the posts added before it are kept.
            posts.add(new PostItem(post.getString("link"),
                    post.getJSONObject("title").getString("rendered"),
                    post.getJSONObject("content").getString("rendered")));
        }
    }
}
