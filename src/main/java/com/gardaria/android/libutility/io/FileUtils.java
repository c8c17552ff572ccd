package com.gardaria.android.libutility.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Replaces the extension of the last path element, or adds one: "a/log.txt" with "zip" gives
     * "a/log.zip", "a/log" gives "a/log.zip".
     */
    public static String changeExtension(String path, String extension) {
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        String base = dot > sep ? path.substring(0, dot) : path;
        return base + "." + extension;
    }

    /**
     * Writes data to file, replacing what it held.
     */
    public static void writeAllBytes(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
