/*
 * Static helpers: three methods that forward to NetworkCheck or JsonUtils, a VPN test on the
 * active network, a MIME type from a link's extension, and a short form of large counts.
 */
package com.PrivaDor.nontonanimechannel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class Tools {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkCheck.isNetworkAvailable(context);
    }

    public static boolean isConnect(Context context) {
        return NetworkCheck.isNetworkAvailable(context);
    }

    public static String getJSONString(String url) {
        return JsonUtils.getJSONString(url);
    }

    public static boolean isVPNConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork exists from API level 23. It returns null when there is no active
        // network, which counts as no VPN.
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** The MIME type of the link's extension, video/mp4 when the extension is not known. */
    public static String contentType(String url) {
        // A link with no extension, or one the map doesn't know, gives null here and so
        // "video/mp4".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        return type != null ? type : "video/mp4";
    }

    /** 999 -> "999", 1234 -> "1.2k", 3400000 -> "3.4M". */
    public static String withSuffix(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        double value = count;
        int exp = 0;
        // Divides by 1000 until the value drops below 1000. For 3400000: 3400 with exp 1, then 3.4
        // with exp 2, so charAt(1) gives 'M'. The cap of 6 keeps charAt within "kMGTPE". 999999
        // becomes 999.999 with exp 1 and prints as "1000.0k", because %.1f rounds.
        while (value >= 1000 && exp < 6) {
            value /= 1000;
            exp++;
        }
        return String.format(Locale.US, "%.1f%c", value, "kMGTPE".charAt(exp - 1));
    }
}
