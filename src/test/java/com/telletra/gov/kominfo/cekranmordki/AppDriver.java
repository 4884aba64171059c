package com.telletra.gov.kominfo.cekranmordki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import pkbapi.PkbApiServer;

/** Drives the app as a user does: the stand-in web API, sign-in, the search form. */
final class AppDriver {
    private AppDriver() {
    }

    /** Starts the web API on a free port and points the remote config's URLs at it. */
    static PkbApiServer startServer(String extraConfig) throws Exception {
        PkbApiServer server = PkbApiServer.start(0, Paths.get("stubs/pkbapi/data.json"));
        String base = server.baseUrl();
        FirebaseRemoteConfig.setRemoteValue("app_config", "{\"app_url_ceknopol\":\"" + base + "/ceknopol\","
                + "\"app_url_progresif\":\"" + base + "/progresif\",\"app_url_notif\":\"" + base + "/notif\","
                + "\"app_maintenance_message\":\"Sedang pemeliharaan\",\"app_footer\":\"Catatan kaki\"" + extraConfig + "}");
        return server;
    }

    static void stopServer(PkbApiServer server) {
        FirebaseRemoteConfig.setRemoteValue("app_config", null);
        server.stop();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the sign-in button and lets the account picker return its result. */
    static MainActivity signIn(MainActivity main) {
        main.findViewById(R.id.btn_sign_in).performClick();
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        SignInHubActivity picker = Robolectric.buildActivity(SignInHubActivity.class, pickerIntent).setup().get();
        shadowOf(main).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return main;
    }

    static void search(MainActivity main, String plate, String nik) {
        ((EditText) main.findViewById(R.id.editTextNopol)).setText(plate);
        ((EditText) main.findViewById(R.id.editTextNik)).setText(nik);
        main.findViewById(R.id.imageButtonSearch).performClick();
    }

    /** Idles the main looper until an activity is started (a network answer may open one). */
    static Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Idles the main looper for a while, so pending network answers arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
