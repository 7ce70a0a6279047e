/*
 * Tests d against a temporary folder. A second instance on the same directory is expected to read
 * back what the first wrote, so the metadata must live on disk.
 */
package com.ironsource.sdk.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void putsMergesAndReadsBack() throws Exception {
        d store = new d(folder.getRoot().getPath());
        assertEquals("{}", store.a().toString());
        assertTrue(store.a("a.mp4", new JSONObject("{\"size\":1,\"done\":false}")));
        // b is expected to merge into the existing entry, so the size from the first put survives
        // alongside done.
        assertTrue(store.b("a.mp4", new JSONObject("{\"done\":true}")));
        assertTrue(store.b("b.mp4", new JSONObject("{\"size\":2}")));

        // Reading through a new instance shows the data came from disk, not from memory.
        JSONObject metadata = new d(folder.getRoot().getPath()).a();
        assertEquals(1, metadata.getJSONObject("a.mp4").getInt("size"));
        assertTrue(metadata.getJSONObject("a.mp4").getBoolean("done"));
        assertEquals(2, metadata.getJSONObject("b.mp4").getInt("size"));
    }

    @Test
    public void removesEntries() throws Exception {
        String directory = folder.getRoot().getPath();
        d store = new d(directory);
        store.a("a.mp4", new JSONObject());
        store.a("b.mp4", new JSONObject());
        store.a("c.mp4", new JSONObject());
        // Removing a key that was never added is still expected to report true.
        assertTrue(store.a("missing"));
        // The c files name entries in the same directory, and their names are expected to select
        // which entries are dropped.
        assertTrue(store.a(new ArrayList<>(Arrays.asList(new c(directory, "a.mp4"), new c(directory, "b.mp4")))));
        JSONObject metadata = store.a();
        assertFalse(metadata.has("a.mp4"));
        assertFalse(metadata.has("b.mp4"));
        assertTrue(metadata.has("c.mp4"));
    }
}
