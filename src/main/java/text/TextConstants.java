package text;

/**
 * Default settings, used until the remote config names others: the web API's cek-nopol, progresif
 * and notification URLs (the stand-in server on this machine), the app agent, and the background
 * image URL.
 */
public final class TextConstants {
    public static final String urlCekNopol = "http://localhost:8580/ceknopol";
    public static final String urlProgresif = "http://localhost:8580/progresif";
    public static final String urlNotif = "http://localhost:8580/notif";
    public static final String appAgent = "CekRanmorDKI-Android";
    public static final String urlBackground = "http://localhost:8580/background.png";

    private TextConstants() {
    }
}
