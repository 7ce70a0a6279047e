/*
 * Tests both WordPress providers against a local HTTP server. The server records the last request
 * path and answers 200 with whatever body the test has set. A final test checks that the detail
 * screen renders a passed post. Each test gets its own server on a free port, and the server is
 * stopped afterwards.
 */
package com.dortaria.universal.providers.wordpress;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dortaria.universal.AdmobOpenAdsTest;
import com.dortaria.universal.AppTestRunner;
import com.dortaria.universal.providers.wordpress.api.WordpressGetTaskInfo;
import com.dortaria.universal.providers.wordpress.ui.WordpressDetailActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

@RunWith(AppTestRunner.class)
public class WordpressTest {
    private HttpServer server;
    private String base;
    private String body;
    private String requested;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system choose a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Keeps only the path and query, which the REST test compares.
                requested = exchange.getRequestURI().toString();
                byte[] bytes = body.getBytes("UTF-8");
                // The length sent is the UTF-8 byte count rather than the string length, so
                // multi-byte bodies are sent in full.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void restApiProviderParsesRecentPosts() {
        body = "[{\"link\":\"https://site/a/\",\"title\":{\"rendered\":\"A\"},\"content\":{\"rendered\":\"<p>a</p>\"}},"
                + "{\"link\":\"https://site/b/\",\"title\":{\"rendered\":\"B\"},\"content\":{\"rendered\":\"\"}}]";
        // The view and activity arguments may be null, and false selects RestApiProvider.
        WordpressGetTaskInfo task = new WordpressGetTaskInfo(null, null, base + "wp-json/wp/v2/", false);
        // RestApiProvider joins the relative path and page 1 onto base, so the server sees the
        // full path under /wp-json/wp/v2/.
        List<PostItem> posts = task.provider.parsePostsFromUrl(task, task.provider.getRecentPosts(task) + "1");
        assertEquals("/wp-json/wp/v2/posts/?_embed=1&page=1", requested);
        // The second post has empty rendered content, which still parses, so both posts are
        // returned.
        assertEquals(2, posts.size());
        assertEquals("https://site/a/", posts.get(0).getUrl());
        assertEquals("A", posts.get(0).getTitle());
        assertEquals("<p>a</p>", posts.get(0).getContent());
    }

    @Test
    public void jetPackProviderParsesPostsOrOnePost() {
        String post = "{\"URL\":\"https://site/a/\",\"title\":\"A\",\"content\":\"<p>a</p>\"}";
        WordpressGetTaskInfo task = new WordpressGetTaskInfo(null, null, "site", true);
        // Only the URL shape is checked here. The fetches below go to the local server by full
        // URL, since JetPackProvider adds no prefix.
        assertEquals("https://public-api.wordpress.com/rest/v1.1/sites/site/posts/?page=", task.provider.getRecentPosts(task));
        body = "{\"posts\":[" + post + "," + post + "]}";
        // A body with a posts array yields one item per element.
        assertEquals(2, task.provider.parsePostsFromUrl(task, base + "posts/?page=1").size());
        // A bare post object yields exactly one item.
        body = post;
        PostItem item = task.provider.parsePostsFromUrl(task, base + "posts/slug:a").get(0);
        assertEquals("https://site/a/", item.getUrl());
        assertEquals("A", item.getTitle());
        assertEquals("<p>a</p>", item.getContent());
    }

    @Test
    public void detailScreenShowsPost() {
        // PostItem is Serializable, so it can be carried in the intent extra.
        Intent intent = new Intent().putExtra("postitem", new PostItem("https://site/a/", "A", "<p>a</p>"));
        WordpressDetailActivity activity = Robolectric.buildActivity(WordpressDetailActivity.class, intent).setup().get();
        assertEquals("A", activity.getTitle().toString());
        // The HTML reaches the WebView through loadDataWithBaseURL, not through loadUrl.
        assertEquals("<p>a</p>", Shadows.shadowOf(AdmobOpenAdsTest.webView(activity)).getLastLoadDataWithBaseURL().data);
    }
}
