/*
 * Keeps a metadata.json file in the given directory as one JSON object keyed by name; each change
 * reads the whole file, edits the object and writes all of it back. getMetadataFile creates the
 * file holding an empty object on first use, so reads never start from a missing file. The
 * read-modify-write methods are synchronized on this instance so that concurrent calls do not
 * overwrite each other's changes.
 */
package com.ironsource.sdk.h;

import com.ironsource.sdk.utils.IronSourceStorageUtils;
import com.safedk.android.internal.partials.IronSourceVideoBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class d {
    private String directory;

    public d(String directory) {
        this.directory = directory;
    }

    private boolean save(JSONObject jsonObject) throws IOException {
        // A nonzero result from saveFile counts as success, and 0 as failure.
        return IronSourceStorageUtils.saveFile(jsonObject.toString().getBytes(), getMetadataFile().getPath()) != 0L;
    }

    // Returns the metadata file, creating it with an empty JSON object when missing
    private c getMetadataFile() throws IOException {
        c metadataFile = new c(this.directory, "metadata.json");
        if (!metadataFile.exists()) {
            IronSourceStorageUtils.saveFile(IronSourceVideoBridge.jsonObjectInit().toString().getBytes(), metadataFile.getPath());
        }
        return metadataFile;
    }

    public synchronized JSONObject a() throws IOException {
        return IronSourceVideoBridge.jsonObjectInit(IronSourceStorageUtils.readFile(getMetadataFile()));
    }

    /**
     * A key that is already absent counts as removed: the method returns true without rewriting
     * the file.
     */
    public synchronized boolean a(String key) throws IOException {
        JSONObject jsonObject = a();
        if (!jsonObject.has(key)) {
            return true;
        } else {
            jsonObject.remove(key);
            return this.save(jsonObject);
        }
    }

    synchronized boolean a(String key, JSONObject metadata) throws IOException, JSONException {
        JSONObject jsonObject = a();
        jsonObject.put(key, metadata);
        return this.save(jsonObject);
    }

    /**
     * Removes each file's name as a key. A failure does not stop the loop, but any single failure
     * makes the result false; an empty list returns true.
     */
    public boolean a(ArrayList<c> filesToRemove) throws IOException {
        boolean success = true;

        boolean removeResult;
        for(Iterator<c> iterator = filesToRemove.iterator(); iterator.hasNext(); success = success && removeResult) {
            c file = iterator.next();
            removeResult = this.a(file.getName());
        }

        return success;
    }

    /**
     * Merges into an existing entry field by field, replacing matching fields and keeping the
     * rest; with no existing entry, data is stored as it is. For example, stored {a:1,b:2} merged
     * with {b:3} gives {a:1,b:3}.
     */
    public synchronized boolean b(String key, JSONObject data) throws IOException, JSONException {
        JSONObject jsonObject = a();
        JSONObject keyData = jsonObject.optJSONObject(key);
        if (keyData != null) {
            Iterator<String> dataKeys = data.keys();

            while (dataKeys.hasNext()) {
                String dataKey = dataKeys.next();
                keyData.putOpt(dataKey, data.opt(dataKey));
            }
        } else {
            jsonObject.putOpt(key, data);
        }

        return this.save(jsonObject);
    }
}
