package com.sydalix.gamesdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileIOUtils {
    private static final int BUFFER_SIZE = 8192;

    private FileIOUtils() {
    }

    /**
     * Writes the stream to the file, replacing its content and creating missing parent folders.
     * The stream is closed in every case.
     *
     * @return false when the folder cannot be made or writing fails
     */
    public static boolean writeFileFromIS(File file, InputStream is) {
        // Binding the caller's stream here closes it on every return, the early folder failure
        // included.
        try (InputStream in = is) {
            File parent = file.getParentFile();
            // isDirectory is checked first because mkdirs returns false for a folder that already
            // exists; a plain file with the parent's name makes this fail.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            // FileOutputStream empties an existing file as soon as it opens.
            try (OutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the whole stream as text in the given charset and closes it.
     *
     * @return the text, or null when reading fails or the charset is unknown
     */
    public static String readFile2String(InputStream is, String charsetName) {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An unknown charset name throws UnsupportedEncodingException, an IOException, so it
            // also gives null.
            return out.toString(charsetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
