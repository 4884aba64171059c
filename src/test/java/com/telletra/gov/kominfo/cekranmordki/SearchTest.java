/*
 * Checks the plate search from MainActivity against a local test server: the result rows, form
 * validation, server messages sent to the notification screen, a connection failure, the owner's
 * vehicle popup, a ProgresifAdapter rebinding case and the drawer's search history. The server is
 * started before each test and stopped after. signedIn takes the notification intent that signing
 * in launches, so later awaitStarted calls see the search's own launch. Launched intents are only
 * recorded, so tests build the target activity from the intent themselves when they need its
 * views.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.model.ProgresifItem;
import app.ui.list.ProgresifAdapter;

import pkbapi.PkbApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SearchTest {
    /**
     * Reassigned when a test restarts the server with extra fields, so teardown stops the current
     * one.
     */
    private PkbApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer("");
    }

    @After
    public void stopServer() {
        AppDriver.stopServer(server);
    }

    /** Signs in and takes the server's notification that signing in shows first. */
    private static MainActivity signedIn() throws InterruptedException {
        MainActivity main = AppDriver.signIn(AppDriver.start());
        // Signing in launches NotificationActivity first; taking it here keeps it from being
        // mistaken for a search result.
        assertEquals(NotificationActivity.class.getName(), AppDriver.awaitStarted().getComponent().getClassName());
        return main;
    }

    private static String textAt(RecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void aKnownPlateOpensTheResultScreenWithItsRows() throws Exception {
        MainActivity main = signedIn();
        // The plate is typed in lower case without spaces, yet the result row must show B 1234
        // XYZ.
        AppDriver.search(main, "b1234xyz", "3171011203800001");

        Intent result = AppDriver.awaitStarted();
        assertEquals(PkbActivity.class.getName(), result.getComponent().getClassName());
        PkbActivity pkb = Robolectric.buildActivity(PkbActivity.class, result).setup().visible().get();
        RecyclerView rows = pkb.findViewById(R.id.scrollableviewResult);
        assertEquals("NOMOR POLISI", textAt(rows, 0, R.id.titlePkb));
        assertEquals("B 1234 XYZ", textAt(rows, 0, R.id.contentPkb));
        // The last row is the footer and the one before it the vehicle-count row, so both are read
        // from the end instead of at fixed positions.
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals("KENDARAAN KE", textAt(rows, last - 1, R.id.titlePkb));
        assertEquals("1 (SATU) - lihat daftar", textAt(rows, last - 1, R.id.contentPkb));
        assertEquals("Catatan kaki", textAt(rows, last, R.id.footerPkb));
    }

    @Test
    public void theFormRejectsBadPlatesAndShortNiks() throws Exception {
        MainActivity main = signedIn();
        EditText nopol = main.findViewById(R.id.editTextNopol);
        EditText nik = main.findViewById(R.id.editTextNik);
        // Each case is a plate, a NIK and the name of the string resource expected as the field
        // error; a one-letter plate fails on length, while ABC1 gets the required error.
        String[][] cases = {{"", "", "error_nopol_required"}, {"B", "", "error_nopol_length"},
                {"ABC1", "", "error_nopol_required"}, {"B1234XYZ", "31710", "error_nik_length"}};
        for (String[] form : cases) {
            AppDriver.search(main, form[0], form[1]);
            // Only the NIK length case marks the NIK field; every other case marks the plate
            // field.
            EditText wrong = form[2].equals("error_nik_length") ? nik : nopol;
            // getIdentifier turns each resource name in the table into its id in the app package.
            int message = main.getResources().getIdentifier(form[2], "string", main.getPackageName());
            // The plate is the assertion message, so a failing case can be identified.
            assertEquals(form[0], main.getString(message), String.valueOf(wrong.getError()));
        }
        // None of the rejected forms may start an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serverMessagesOpenTheNotificationScreen() throws Exception {
        MainActivity main = signedIn();
        AppDriver.search(main, "B7777QQQ", "");
        Intent unknown = AppDriver.awaitStarted();
        assertEquals(NotificationActivity.class.getName(), unknown.getComponent().getClassName());
        // An unknown plate, a maintenance plate and a wrong NIK each come back as a body extra for
        // NotificationActivity.
        assertEquals("Data kendaraan B 7777 QQQ tidak ditemukan.", unknown.getStringExtra("body"));

        AppDriver.search(main, "B9999MTN", "");
        assertEquals("Sedang pemeliharaan", AppDriver.awaitStarted().getStringExtra("body"));

        AppDriver.search(main, "B1234XYZ", "3174052508900002");
        // AppDriver.open builds the notification screen, so its body view and OK button can be
        // checked; OK finishes the activity.
        NotificationActivity shown = AppDriver.open(NotificationActivity.class, AppDriver.awaitStarted());
        assertEquals("NIK tidak sesuai dengan data kendaraan B 1234 XYZ.",
                ((TextView) shown.findViewById(R.id.notificationBody)).getText().toString());
        shown.findViewById(R.id.notificationOk).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aPendingAppMessageOverridesAFoundPlate() throws Exception {
        AppDriver.stopServer(server);
        // With app_message_show set to true, the server's app message is opened in place of the
        // found plate's result.
        server = AppDriver.startServer(",\"app_message_show\":true,\"app_message_content\":\"Aplikasi sedang diperbarui\"");
        MainActivity main = signedIn();
        AppDriver.search(main, "B1234XYZ", "");

        Intent message = AppDriver.awaitStarted();
        assertEquals(NotificationActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("Aplikasi sedang diperbarui", message.getStringExtra("body"));
    }

    @Test
    public void anUnreachableServerShowsTheConnectionError() throws Exception {
        MainActivity main = signedIn();
        // Stopping the server after sign-in makes the search fail to connect; the loop settles at
        // most 300 times while no toast has appeared, so the wait is bounded.
        server.stop();
        AppDriver.search(main, "B1234XYZ", "");
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppDriver.settle();
        }
        assertEquals(main.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKendaraanKeRowListsTheOwnersVehiclesAndSearchesOne() throws Exception {
        MainActivity main = signedIn();
        AppDriver.search(main, "B1234XYZ", "");
        Intent result = AppDriver.awaitStarted();
        AppDriver.settle();
        PkbActivity pkb = Robolectric.buildActivity(PkbActivity.class, result).setup().visible().get();
        RecyclerView rows = pkb.findViewById(R.id.scrollableviewResult);
        // The second-to-last row is the KENDARAAN KE row; tapping its content opens a popup
        // listing the owner's vehicles.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 2).itemView.findViewById(R.id.contentPkb).performClick();

        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Daftar kendaraan atas nama pemilik",
                ((TextView) tooltip.getContentView().findViewById(R.id.progresifTitle)).getText().toString());
        RecyclerView owned = tooltip.getContentView().findViewById(R.id.nopolProgresifViewResult);
        // Measuring and laying out the popup's list by hand gives it view holders to read.
        owned.measure(0, 0);
        owned.layout(0, 0, 400, 400);
        assertEquals(2, owned.getAdapter().getItemCount());
        TextView second = owned.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nopolProgresif);
        // Rows carry a two-digit number; tapping one must search that plate, and the
        // progresif_list extra, read with a default of true, must be present and false.
        assertEquals("02. B 5678 ABC", second.getText().toString());
        second.performClick();

        Intent other = AppDriver.awaitStarted();
        assertEquals(PkbActivity.class.getName(), other.getComponent().getClassName());
        assertFalse(other.getBooleanExtra("progresif_list", true));
        assertTrue(other.getStringExtra("datanopol").contains("B 5678 ABC"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRecycledProgresifRowDropsTheStrikeAndShowsItsJenis() {
        // The first item has an empty jenis and the second MINIBUS; binding both into one holder
        // checks that the second bind leaves no strike-through flag and a visible jenis view.
        RecyclerView.Adapter adapter = new ProgresifAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new ProgresifItem("", "01. B 1234 XYZ", ""), new ProgresifItem("MINIBUS", "02. B 5678 ABC", "")));
        // A bare FrameLayout is enough as the parent to create a holder of view type 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        TextView nopol = row.itemView.findViewById(R.id.nopolProgresif);
        assertEquals(0, nopol.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.jenisProgresif).getVisibility());
    }

    @Test
    public void searchesAreKeptInTheDrawerHistory() throws Exception {
        // The controller is kept so the activity can be paused, stopped and restarted before the
        // drawer's history is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = AppDriver.signIn(controller.get());
        AppDriver.awaitStarted();
        AppDriver.search(main, "B1234XYZ", "3171011203800001");
        AppDriver.awaitStarted();
        controller.pause().stop().restart().start().resume();

        // The history is the submenu of the drawer's seventh menu item; its first entry is the
        // plate just searched, titled in spaced form.
        MenuItem entry = ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().getItem(6).getSubMenu().getItem(0);
        assertEquals("B 1234 XYZ", entry.getTitle().toString());
        // Submitting an empty form first clears both fields, so the values read afterwards must
        // come from selecting the history entry, which restores both plate and NIK.
        AppDriver.search(main, "", "");
        main.onNavigationItemSelected(entry);
        assertEquals("B1234XYZ", ((EditText) main.findViewById(R.id.editTextNopol)).getText().toString());
        assertEquals("3171011203800001", ((EditText) main.findViewById(R.id.editTextNik)).getText().toString());
    }
}
