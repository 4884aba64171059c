/*
 * Drives MainActivity and the screens it opens under Robolectric, with AppDriver supplying the
 * server, sign-in and looper helpers. Each test sets remote values on FirebaseRemoteConfig before
 * building an activity. resetConfig clears those keys and the night mode after every test, so no
 * setting leaks into the next one. Drawer choices go through onNavigationItemSelected, and the
 * next started intent shows which screen a choice opens.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telletra.gov.kominfo.cekranmordki.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pkbapi.PkbApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class AppJobsTest {

    @After
    public void resetConfig() {
        for (String key : new String[]{"app_config", "app_min_version", "app_latest_version", "app_dark_mode"}) {
            FirebaseRemoteConfig.setRemoteValue(key, null);
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static Intent fromDrawer(MainActivity main, int itemId) {
        // Calls the listener directly with the menu item, as a drawer tap would, and returns the
        // intent the choice started, or null when it started none.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().findItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    private static SwitchPreference darkModeSwitch(SettingsActivity settings) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        return fragment.findPreference("app_dark_mode");
    }

    @Test
    public void settingsSwitchesDarkModeUnlessTheConfigForcesAMode() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = fromDrawer(main.get(), R.id.nav_setting);
        // MainActivity is torn down before the settings open, so it is no longer running when the
        // night mode changes.
        main.pause().stop().destroy();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        android.view.ViewGroup page = (android.view.ViewGroup) fragment.getView();
        // The ad banner is expected as the last child of the preference page.
        assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof AdView);
        SwitchPreference darkMode = darkModeSwitch(settings);
        assertTrue(darkMode.isEnabled());
        // Activities left by earlier tests are still registered with AppCompat, which would recreate
        // them on the mode change; only the mode itself is checked here.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // One click on the enabled switch is expected to set the default night mode to
        // MODE_NIGHT_YES.
        darkMode.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Once the config forces app_dark_mode and MainActivity has started again, the switch on a
        // fresh settings screen is expected to be disabled.
        FirebaseRemoteConfig.setRemoteValue("app_dark_mode", "true");
        AppDriver.start();
        SettingsActivity forced = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(darkModeSwitch(forced).isEnabled());
    }

    @Test
    public void aboutListsItsEntriesWithWarningsInRed() {
        // visible() attaches the window, so the list lays out and view holders exist for the
        // positions checked below.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromDrawer(AppDriver.start(), R.id.nav_about)).setup().visible().get();
        RecyclerView list = about.findViewById(R.id.scrollableviewAbout);
        // Three entries come from the about arrays. The second, at position 1, is the warning: its
        // title is drawn in #D32F2F and its image is hidden, while the first title keeps #212121.
        assertEquals(3, list.getAdapter().getItemCount());
        View warning = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Color.parseColor("#D32F2F"), ((TextView) warning.findViewById(R.id.about_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#212121"), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.about_title)).getCurrentTextColor());
        assertEquals(View.GONE, warning.findViewById(R.id.about_image).getVisibility());
    }

    @Test
    public void theServerNotificationIsShownOncePerId() throws Exception {
        PkbApiServer server = AppDriver.startServer("");
        try {
            // After sign-in, the first started activity is expected to carry the title Pemutihan
            // Denda from the server's notification.
            AppDriver.signIn(AppDriver.start());
            Intent shown = AppDriver.awaitStarted();
            assertEquals("Pemutihan Denda", shown.getStringExtra("title"));
            // A second launch against the same server is given time to answer and must start
            // nothing, since that notification id was already shown.
            AppDriver.start();
            AppDriver.settle();
            assertNull(AppDriver.awaitStarted());
        } finally {
            AppDriver.stopServer(server);
        }
    }

    @Test
    public void aMessagingMessageBecomesANotificationThatOpensMainActivity() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Info");
        data.put("body", "Samsat buka. ");
        data.put("body2", "Sabtu juga.");
        // Both messages go to the same service, and the second differs only in its title.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        data.put("title", "Info lain");
        service.onMessageReceived(new RemoteMessage(data));

        Context app = RuntimeEnvironment.getApplication();
        // Notification id 0 is expected to still hold the first message, titled Info, so the
        // second did not replace it there.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Info", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntents()[0];
        assertEquals("Info", tap.getStringExtra("title"));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Opening MainActivity with the tap intent forwards to NotificationActivity, whose body is
        // body followed directly by body2.
        MainActivity main = AppDriver.open(MainActivity.class, tap);
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("Samsat buka. Sabtu juga.", message.getStringExtra("body"));
    }

    @Test
    public void theUpdateCheckComparesTheConfigVersions() {
        // The cases run in order. A minimum of 6.024.00 forces the update, which shows as a hidden
        // negative button. A latest of 6.023.18 above a met minimum of 6.023.17 offers the update
        // with the button visible. A latest of 6.023.17 shows no dialog.
        FirebaseRemoteConfig.setRemoteValue("app_min_version", "6.024.00");
        AppDriver.start();
        AlertDialog mandatory = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, mandatory.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        FirebaseRemoteConfig.setRemoteValue("app_min_version", "6.023.17");
        FirebaseRemoteConfig.setRemoteValue("app_latest_version", "6.023.18");
        AppDriver.start();
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        FirebaseRemoteConfig.setRemoteValue("app_latest_version", "6.023.17");
        // Resetting the recorded dialogs first means a null afterwards can only come from this
        // launch.
        ShadowDialog.reset();
        AppDriver.start();
        assertNull(ShadowDialog.getLatestDialog());

        // A three-digit part, as in 6.100.0, is still expected to force the update, and a latest
        // carrying the suffix -beta is expected to raise no dialog.
        FirebaseRemoteConfig.setRemoteValue("app_min_version", "6.100.0");
        AppDriver.start();
        assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        FirebaseRemoteConfig.setRemoteValue("app_min_version", "6.023.17");
        FirebaseRemoteConfig.setRemoteValue("app_latest_version", "6.024.0-beta");
        ShadowDialog.reset();
        AppDriver.start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBackgroundAndTheConfigLogoArriveFromTheServer() throws Exception {
        PkbApiServer server = PkbApiServer.start(0, Paths.get("stubs/pkbapi/data.json"));
        String image = server.baseUrl() + "/background.png";
        FirebaseRemoteConfig.setRemoteValue("app_config", "{\"app_background\":\"" + image + "\",\"app_logo\":\"" + image + "\"}");
        MainActivity main = AppDriver.start();
        View background = main.findViewById(R.id.main_background);
        ImageView logo = main.findViewById(R.id.ImageLogo);
        // Waits up to 500 idles for both images: the background must become a bitmap and the
        // logo's drawable must report an intrinsic width of 32.
        for (int i = 0; i < 500 && !(background.getBackground() instanceof BitmapDrawable && logo.getDrawable().getIntrinsicWidth() == 32); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The server is stopped before the asserts, so a failing check does not leave it running.
        server.stop();
        // Both views are expected to show the served image, checked by the same top-left pixel.
        assertEquals(0xFFE3F2FD, ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(0, 0));
        assertEquals(0xFFE3F2FD, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void theConfigFooterAndAppNotificationReachTheScreen() {
        // With app_notif true, MainActivity is expected to start the message screen with
        // app_notif_title and app_notif_message as its title and body.
        FirebaseRemoteConfig.setRemoteValue("app_config",
                "{\"app_footer_main\":\"Kaki halaman\",\"app_notif\":true,\"app_notif_title\":\"Libur\",\"app_notif_message\":\"Samsat tutup\"}");
        MainActivity main = AppDriver.start();
        assertEquals("Kaki halaman", ((TextView) main.findViewById(R.id.textFooterPkb)).getText().toString());
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals("Libur", message.getStringExtra("title"));
        assertEquals("Samsat tutup", message.getStringExtra("body"));
    }

    @Test
    public void drawerShareAndRateOpenTheirScreens() {
        MainActivity main = AppDriver.start();
        Intent chooser = fromDrawer(main, R.id.nav_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telletra.gov.kominfo.cekranmordki"));
        assertEquals("market://details?id=com.telletra.gov.kominfo.cekranmordki", fromDrawer(main, R.id.nav_rating).getDataString());

        // With activity checks on, nothing resolves the market intent, so the rating choice falls
        // back to the failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        fromDrawer(main, R.id.nav_rating);
        assertEquals("Gagal membuka play store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = AppDriver.start();
        main.getOnBackPressedDispatcher().onBackPressed();
        // The first back press only shows the hint. After 2.1 seconds that window has passed, so
        // the next press counts as a first press again, and only the third, within the window,
        // finishes the activity.
        assertEquals(main.getString(R.string.text_back_to_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everySixthLaunchAsksForNotificationPermission() {
        // Launches one to five request no permission and the sixth requests POST_NOTIFICATIONS, so
        // the count must carry across MainActivity instances.
        for (int launch = 1; launch <= 5; launch++) {
            assertNull(shadowOf(AppDriver.start()).getLastRequestedPermission());
        }
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(AppDriver.start()).getLastRequestedPermission().requestedPermissions[0]);
    }
}
