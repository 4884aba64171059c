/*
 * Drives the result screen of a plate search against a local test server and checks its two
 * floating actions, which set a tax reminder and share a screenshot. Every test starts a fresh
 * server with calendar write permission granted and stops it afterwards. The helpers chain
 * sign-in, search and result launch, then work dialogs by idling the main looper, so posted work
 * runs before the latest dialog is read. Calendar writes are observed through the shadow content
 * resolver's recorded inserts and deleted URIs, and stored reminders through InfoDatabaseHelper.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.main.InfoDatabaseHelper;
import pkbapi.PkbApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ReminderShareTest {
    /**
     * Reassigned when a test restarts the server with extra fields, so the teardown stops
     * whichever instance is current.
     */
    private PkbApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer("");
        // Granted before any activity starts, so the reminder flow in these tests runs with
        // calendar write access; reminderRules feeds a denial in separately through
        // onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void stopServer() {
        AppDriver.stopServer(server);
    }

    /** The result screen of a search, as the app opens it. */
    private static PkbActivity resultOf(String plate) throws InterruptedException {
        // The first awaitStarted takes and drops the intent that signing in launches, so the
        // second one returns the intent the search launched.
        MainActivity main = AppDriver.signIn(AppDriver.start());
        AppDriver.awaitStarted();
        AppDriver.search(main, plate, "");
        // visible() attaches the window so the RecyclerView lays out its rows and
        // findViewHolderForAdapterPosition can find them.
        return Robolectric.buildActivity(PkbActivity.class, AppDriver.awaitStarted()).setup().visible().get();
    }

    private static String latestMessage() {
        // Idling first runs posted work, so the latest dialog is the one the preceding click
        // produced.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The cast requires the newest dialog to be an AlertDialog; the idle afterwards lets the
     * positive button's posted work show the next dialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the reminder FAB, confirms, and picks the date that many days before the tax date. */
    private static String remind(PkbActivity pkb, int daysBefore) throws Exception {
        pkb.findViewById(R.id.fabRemainder).performClick();
        confirmLatestDialog();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Adapter position 9 is read as the tax due date in dd/MM/yyyy form.
        String due = ((TextView) ((RecyclerView) pkb.findViewById(R.id.scrollableviewResult))
                .findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.contentPkb)).getText().toString();
        Calendar date = Calendar.getInstance();
        date.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(due));
        // The picker must open seven days before the due date; for example, a due date of
        // 20/05/2025 puts the picker on day 13.
        date.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(date.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
        // The calendar already sits at due minus 7, so adding 7 - daysBefore lands on due minus
        // daysBefore; with 10 that is due - 7 - 3 = due - 10.
        date.add(Calendar.DAY_OF_MONTH, 7 - daysBefore);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        return latestMessage();
    }

    @Test
    public void aReminderGoesIntoTheCalendarAndTheRemindersScreen() throws Exception {
        PkbActivity pkb = resultOf("B1234XYZ");
        // Ten days ahead is accepted, and the confirmation names the plate in its spaced form.
        assertTrue(remind(pkb, 10).startsWith("Pengingat pajak B 1234 XYZ dipasang pada"));
        ContentResolver resolver = pkb.getContentResolver();
        // Insert 0 is the event and insert 1 its reminder row; the RRULE limits the event to one
        // yearly occurrence, and the reminder row asks for an alert 15 minutes ahead.
        assertEquals("Bayar pajak kendaraan B 1234 XYZ",
                shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        assertEquals("FREQ=YEARLY;COUNT=1;",
                shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(CalendarContract.Events.RRULE));
        assertEquals(15, (int) shadowOf(resolver).getInsertStatements().get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));

        // A new MainActivity reaches the reminders screen through the drawer's reminder item; the
        // started intent is then built into the activity by hand.
        MainActivity main = AppDriver.start();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().findItem(R.id.nav_remainder));
        Intent opened = shadowOf(main).getNextStartedActivity();
        RemainderActivity reminders = Robolectric.buildActivity(RemainderActivity.class, opened).setup().visible().get();
        RecyclerView list = reminders.findViewById(R.id.scrollableviewRemainder);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The plate text carries a leading space, and the date column must be two digits, a spaced
        // dot and two digits.
        assertEquals(" B 1234 XYZ", ((TextView) row.findViewById(R.id.NopolRemainder)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.NopolRemainderPajak)).getText().toString().matches("\\d\\d \\. \\d\\d"));

        row.findViewById(R.id.NopolRemainder).performClick();
        // Tapping the plate starts an activity whose datanopol extra contains the plate.
        assertTrue(AppDriver.awaitStarted().getStringExtra("datanopol").contains("B 1234 XYZ"));

        // Deleting asks for confirmation, then removes the calendar event and the database row,
        // and the list gives way to the empty view.
        row.findViewById(R.id.imageViewDelete).performClick();
        confirmLatestDialog();
        Uri event = shadowOf(resolver).getDeletedUris().get(0);
        // Removing the last path segment, the event id, must leave exactly the events content URI.
        assertEquals(CalendarContract.Events.CONTENT_URI.toString(), event.toString().substring(0, event.toString().lastIndexOf('/')));
        assertEquals(0, new InfoDatabaseHelper(reminders).getReminderCount());
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** A calendar that takes no events, as on a device without a writable calendar 1. */
    public static class RefusingCalendar extends ContentProvider {
        /**
         * Every method returns null, zero or true, so insert yields no URI, which is the refusal
         * the failure test relies on.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aCalendarThatRefusesTheEventShowsTheFailure() throws Exception {
        // Registering under the com.android.calendar authority sends the app's calendar calls in
        // this test to the refusing provider.
        Robolectric.buildContentProvider(RefusingCalendar.class).create("com.android.calendar");
        PkbActivity pkb = resultOf("B1234XYZ");
        pkb.findViewById(R.id.fabRemainder).performClick();
        confirmLatestDialog();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The picker is accepted on its default date; the failure shows as a toast, the picker
        // stays the latest dialog and no reminder is stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pkb.getString(R.string.text_gagalremainder), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertEquals(0, new InfoDatabaseHelper(pkb).getReminderCount());
    }

    @Test
    public void reminderRules() throws Exception {
        PkbActivity pkb = resultOf("B1234XYZ");
        // One day before the due date is rejected as overdue; two days is accepted, so the next
        // tap reports that the reminder already exists.
        assertEquals(pkb.getString(R.string.reminder_overdue), remind(pkb, 1));
        remind(pkb, 2);
        pkb.findViewById(R.id.fabRemainder).performClick();
        confirmLatestDialog();
        assertEquals("Pengingat pajak B 1234 XYZ sudah ada.", latestMessage());

        // A limit of one, stored as a string in the default preferences, is already met by the
        // reminder just set, so the tap is answered with the full message without a confirmation
        // step.
        PreferenceManager.getDefaultSharedPreferences(pkb).edit().putString("remainder_total", "1").commit();
        pkb.findViewById(R.id.fabRemainder).performClick();
        assertEquals(pkb.getString(R.string.reminder_full), latestMessage());

        // Calls the permission callback directly with request code 123 and a denied result; the
        // activity answers with the denied message dialog.
        pkb.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(pkb.getString(R.string.reminder_denied), latestMessage());

        // For this plate the tap is answered with a toast saying the tax has lapsed, not with a
        // dialog.
        resultOf("B4321KLM").findViewById(R.id.fabRemainder).performClick();
        assertEquals("Pajak B 4321 KLM sudah habis, pengingat tidak dapat dipasang.", ShadowToast.getTextOfLatestToast());

        // Empty plate and date fields leave nothing to remind of or capture, and each FAB answers
        // with its own message dialog.
        Intent empty = new Intent(pkb, PkbActivity.class).putExtra("datanopol",
                "{\"status\":1,\"NOMOR POLISI\":\"\",\"MASA BERLAKU STNK\":\"\",\"MASA BERLAKU PAJAK\":\"\"}");
        PkbActivity nothing = Robolectric.buildActivity(PkbActivity.class, empty).setup().get();
        nothing.findViewById(R.id.fabRemainder).performClick();
        assertEquals(pkb.getString(R.string.text_no_reminder), latestMessage());
        nothing.findViewById(R.id.fabShare).performClick();
        assertEquals(pkb.getString(R.string.text_no_capture), latestMessage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsAWatermarkedScreenshotThroughTheFileProvider() throws Exception {
        // Restarts the server with an app_footer field, written as a leading-comma fragment, for
        // the shared capture.
        AppDriver.stopServer(server);
        server = AppDriver.startServer(",\"app_footer\":\"<br>Catatan kaki\"");
        PkbActivity pkb = resultOf("B1234XYZ");
        // Opening the action FAB moves the share FAB up by standard_120, checked within half a
        // pixel after the looper is idled.
        pkb.findViewById(R.id.fabAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-pkb.getResources().getDimension(R.dimen.standard_120), pkb.findViewById(R.id.fabShare).getTranslationY(), 0.5f);

        pkb.findViewById(R.id.fabShare).performClick();
        // The share intent arrives wrapped in a chooser, under EXTRA_INTENT.
        Intent chooser = shadowOf(pkb).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The PNG is served through the app's FileProvider authority and lives in the cache
        // directory under the URI's last path segment.
        assertEquals("com.telletra.gov.kominfo.cekranmordki.provider", image.getAuthority());
        File png = new File(pkb.getCacheDir(), image.getLastPathSegment());
        assertTrue(png.getName().startsWith("cekranmordki_"));
        byte[] bytes = Files.readAllBytes(png.toPath());
        // NATIVE graphics mode renders real pixels, so the file must decode to an image taller
        // than 310 pixels.
        assertTrue(BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getHeight() > 310);
    }
}
