/*
 * Reads local files. isFileExist checks that a path names a regular file, so directories and a
 * null path give false. getStringFromFile reads the whole file through readAll and decodes it as
 * UTF-8, returning null on any IOException, such as a missing file.
 */
package com.privotec.ttplugins.ttpcore.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TTPFileUtils {
    public boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * @return the file's text, or null when it can't be read.
     */
    public String getStringFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream; each chunk may be shorter than the 8192-byte
        // buffer, so only the first n bytes are appended.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
