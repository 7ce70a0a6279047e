/*
 * Unit tests that build f from JSON text and check the values its accessors return for present
 * keys, absent keys and unparsable input.
 */
package com.ironsource.sdk.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class FTest {

    @Test
    public void writesAndReads() throws Exception {
        // The input mixes a number, a boolean held as a string and a JSON null, so each accessor
        // meets a value needing conversion.
        f json = new f("{\"n\":2,\"b\":\"true\",\"z\":null}");
        json.a("s", "text");
        json.a("o", new JSONObject("{\"k\":1}"));
        assertEquals(2, json.a("n", 7));
        assertEquals("text", json.d("s"));
        assertEquals("2", json.d("n"));
        assertTrue(json.e("b"));
        assertEquals(1, ((JSONObject) json.c("o")).getInt("k"));
        assertTrue(json.a("z"));
        assertTrue(json.b("z"));
    }

    @Test
    public void missingKeysAndBadTextGiveDefaults() {
        f json = new f("not json");
        // Unparsable text is expected to leave an empty object rather than throw.
        assertEquals("{}", json.toString());
        assertEquals(7, json.a("missing", 7));
        assertNull(json.d("missing"));
        assertFalse(json.e("missing"));
        assertNull(json.c("missing"));
        assertFalse(json.a("missing"));
        assertTrue(json.b("missing"));
    }

    @Test
    public void convertsNestedArraysWithNulls() throws Exception {
        // JSON nulls are expected to become Java nulls at every depth, arrays to become lists and
        // objects to become maps.
        assertEquals(Arrays.asList(1, Arrays.asList(2, null), Collections.singletonMap("k", null)),
                new f().a(new JSONArray("[1,[2,null],{\"k\":null}]")));
    }
}
