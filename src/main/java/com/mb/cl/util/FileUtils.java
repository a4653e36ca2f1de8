/*
 * Clears files beneath a directory path by recursing into each subdirectory and deleting every
 * plain file it finds.
 */
package com.mb.cl.util;

import java.io.File;

public class FileUtils {

    public static boolean deleteRecursive(String pathname) {
        boolean success = false;
        try {
            File file = new File(pathname);
            if (file.exists()) {
                String[] childs = file.list();
                for (String child : childs) {
                    File childFile = new File(file.getPath(), child);
                    if (childFile.isDirectory()) {
                        deleteRecursive(childFile.getAbsolutePath());
                    } else {
                        childFile.delete();
                    }
                }
            }
            // A missing path also returns true, and the results of the individual delete calls do
            // not affect the return value.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
