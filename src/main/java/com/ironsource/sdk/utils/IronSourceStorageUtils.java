/*
 * Writes a byte array to a path and reads a whole file back as a string. Each stream is closed
 * even when the write or read throws.
 */
package com.ironsource.sdk.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IronSourceStorageUtils {

    public static long saveFile(byte[] data, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return data.length;
    }

    public static String readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        // Decodes the bytes with the platform's default charset.
        return new String(data);
    }
}
