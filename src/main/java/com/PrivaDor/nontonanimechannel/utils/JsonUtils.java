/*
 * Network helpers: isNetworkAvailable forwards to NetworkCheck, and getJSONString reads a whole
 * HTTP response body as UTF-8 text.
 */
package com.PrivaDor.nontonanimechannel.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkCheck.isNetworkAvailable(context);
    }

    /** GETs the address and returns the body, or null on any failure. */
    public static String getJSONString(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // An error status such as 404 makes getInputStream throw, which lands in the catch
                // and returns null.
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                // Runs both after a normal return and after an exception.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
