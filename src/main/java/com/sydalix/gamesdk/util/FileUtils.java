package com.sydalix.gamesdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private FileUtils() {
    }

    /**
     * Deletes the folder with everything in it. A folder that does not exist counts as deleted;
     * a plain file is not touched and gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) return false;
        // A missing path returns true here, before isDirectory would report false for it.
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        // listFiles returns null on an I/O error; the folder delete below then fails if anything
        // is left inside.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Stops at the first failure, so part of the tree may already be gone.
                    if (!deleteDir(file)) return false;
                } else if (!file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * @return the lowercase hex MD5 of the file's bytes, or null when the file is missing or
     * cannot be read
     */
    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            char[] hex = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each byte gives two digits, high nibble first; & 0x0f drops the sign bits, so
                // the byte 0xA5 gives "a5".
                hex[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(hex);
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies src to dest. When dest already exists it is replaced only if the listener agrees;
     * otherwise dest is kept and the call counts as done.
     */
    public static boolean copyFile(File src, File dest, OnReplaceListener listener) {
        if (src == null || dest == null || !src.isFile()) return false;
        if (dest.exists()) {
            if (listener == null || !listener.onReplace()) return true;
            // The old file is deleted before copying, so a copy that then fails leaves dest
            // missing.
            if (!dest.delete()) return false;
        }
        try {
            // writeFileFromIS closes this stream.
            return FileIOUtils.writeFileFromIS(dest, new FileInputStream(src));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnReplaceListener {
        boolean onReplace();
    }
}
