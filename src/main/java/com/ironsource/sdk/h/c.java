/*
 * A File built from a parent path and a child name.
 */
package com.ironsource.sdk.h;

import java.io.File;

public class c extends File {
    public c(String parent, String child) {
        super(parent, child);
    }
}
