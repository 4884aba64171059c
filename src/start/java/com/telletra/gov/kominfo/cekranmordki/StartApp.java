/*
 * Runs the whole app inside one JUnit test. The web API server comes up before MainActivity is
 * built, so the activity's first requests find it, and a finally block stops the server whatever
 * happens. The optional search goes through the sign-in picker activity and the search form, then
 * waits for whatever activity the answer starts. The screen inspected at the end is that activity,
 * or MainActivity when none was started.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import pkbapi.PkbApiServer;

/**
 * Starts the app as a user meets it (README, "Start"): the stand-in web API on port 8580 (the
 * default URLs' port), then MainActivity under Robolectric. It prints the texts on the screen and
 * saves target/start-screen.png once the background image has arrived. With -Dplate=B1234XYZ it
 * signs in and searches that plate, then shows the screen that the search opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PkbApiServer server = PkbApiServer.start(8580, Paths.get("stubs/pkbapi/data.json"));
        try {
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            String plate = System.getProperty("plate", "");
            // An empty plate, which is the default when the property is absent, skips both sign-in
            // and search.
            if (!plate.isEmpty()) {
                screen.findViewById(R.id.btn_sign_in).performClick();
                // The picker started by the click is built as an activity of its own, and its
                // result code and intent are fed back to the screen, as the platform would do on
                // return.
                Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
                Activity picker = Robolectric.buildActivity(
                        com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class, pickerIntent).setup().get();
                shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                ((EditText) screen.findViewById(R.id.editTextNopol)).setText(plate);
                ((EditText) screen.findViewById(R.id.editTextNik)).setText(System.getProperty("nik", ""));
                screen.findViewById(R.id.imageButtonSearch).performClick();
                Intent next = null;
                // Polls up to 500 times, about five seconds in all, idling the main looper so that
                // answers posted by network threads are delivered, until the application records a
                // started activity.
                for (int i = 0; i < 500 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                    next = shadowOf(screen.getApplication()).getNextStartedActivity();
                }
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().visible().get();
                }
            }
            // Glide hands the background from the web API to the main looper.
            View background = screen.findViewById(R.id.main_background);
            // A screen without the background view is inspected at once; otherwise the wait ends
            // when the view holds a bitmap, or after 500 rounds.
            for (int i = 0; i < 500 && background != null && !(background.getBackground() instanceof BitmapDrawable); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // The screenshot takes the decor view's laid-out size; PNG is lossless, so the quality
            // argument of 100 does not change the output.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown hides its whole subtree, so the recursion stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint; String.valueOf turns a missing hint into the text
            // null, which the next check drops along with empty strings.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !shown.equals("null")) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
