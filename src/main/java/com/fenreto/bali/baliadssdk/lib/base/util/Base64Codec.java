/*
 * Decodes a Base64 string, optionally gunzips the bytes, and reads them back as text line by line.
 */
package com.fenreto.bali.baliadssdk.lib.base.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public final class Base64Codec {
    public static String decode(String input, boolean gzip) {
        BufferedReader reader = null;
        String result;
        try {
            // Flag 0 is Base64.DEFAULT.
            byte[] binary = Base64.decode(input, 0);
            // The reader uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(gzip ? new GZIPInputStream(new ByteArrayInputStream(binary)) : new ByteArrayInputStream(binary)));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) break;
                // Each line is followed by '\n', so line endings are normalized and non-empty
                // output ends with a newline: "a\r\nb" comes back as "a\nb\n".
                builder.append(line).append('\n');
            }
            result = builder.toString();
        } catch (Throwable tr) {
            // Any failure, such as malformed Base64 or non-gzip bytes with gzip true, yields an
            // empty string instead of an exception.
            result = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable tr) {
                }
            }
        }
        return result;
    }
}
