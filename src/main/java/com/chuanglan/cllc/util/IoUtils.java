/*
 * Closes a resource if it is non-null and swallows any IOException the close throws.
 */
package com.chuanglan.cllc.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
