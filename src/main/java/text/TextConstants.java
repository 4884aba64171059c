package text;

/**
 * Default settings, used until the remote config names others: the web API's cek-nopol, progresif
 * and notification URLs (the stand-in server on this machine), the app agent, and the background
 * image URL.
 */
public final class TextConstants {
    public static final String firstText = "http://localhost:8580/ceknopol";
    public static final String secondText = "http://localhost:8580/progresif";
    public static final String thirdText = "http://localhost:8580/notif";
    public static final String fourthText = "CekRanmorDKI-Android";
    public static final String fifthText = "http://localhost:8580/background.png";

    private TextConstants() {
    }
}
