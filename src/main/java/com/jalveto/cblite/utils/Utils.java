/*
 * Copies bytes from an input stream to an output stream in 8 KB chunks until read returns zero or
 * less; neither stream is closed or flushed here.
 */
package com.jalveto.cblite.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private Utils(){}

    public static void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024 * 8;
        try {
            // Null streams and IOExceptions end the copy silently.
            if (null == is || null == os) {
                return;
            }

            byte[] bytes = new byte[buffer_size];

            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count <= 0) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        } catch (IOException ex) {
            // ignore
        }
    }
}
