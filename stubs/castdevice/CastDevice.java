// Stands for a cast receiver device (e.g. a TV with a cast receiver), reached through a cast framework that is not served.
package castdevice;

public class CastDevice {

    private static boolean connected;
    private static String lastUrl;
    private static String lastTitle;
    private static String lastContentType;

    public static void connect() {
        connected = true;
    }

    public static void disconnect() {
        connected = false;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void play(String url, String title, String contentType) {
        lastUrl = url;
        lastTitle = title;
        lastContentType = contentType;
    }

    public static String lastUrl() {
        return lastUrl;
    }

    public static String lastTitle() {
        return lastTitle;
    }

    public static String lastContentType() {
        return lastContentType;
    }
}
