/*
 * Builds WordPress.com post-list URLs and parses their JSON into PostItems. It accepts either a
 * list response or a single post object.
 */
package com.dortaria.universal.providers.wordpress.api.providers;

import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.api.WordpressGetTaskInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WordPress.com REST API v1.1 for Jetpack sites; the task's baseurl is the site's domain.
 */
public class JetPackProvider extends WordpressProvider {

    @Override
    public String getRecentPosts(WordpressGetTaskInfo info) {
        // The caller appends the page number, so baseurl "site" and page 2 give
        // .../sites/site/posts/?page=2.
        return "https://public-api.wordpress.com/rest/v1.1/sites/" + info.baseurl + "/posts/?page=";
    }

    @Override
    void parsePosts(String json, List<PostItem> posts) throws Exception {
        JSONObject object = new JSONObject(json);
        JSONArray array = object.optJSONArray("posts");
        // A body with no posts array is treated as one post. A missing URL, title or content
        // throws, and the base class then returns the items added so far.
        if (array == null) {
            posts.add(parsePost(object));
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            posts.add(parsePost(array.getJSONObject(i)));
        }
    }

    private PostItem parsePost(JSONObject post) throws Exception {
        return new PostItem(post.getString("URL"), post.getString("title"), post.getString("content"));
    }
}
