/*
 * Shows the vehicle tax lookup result passed in as a JSON string extra, and lets the user share it
 * as an image, rate the app, or set a yearly calendar reminder before the tax due date. onCreate
 * parses the JSON once. That fills the plate, registration-validity and tax-due fields that the
 * share and reminder handlers read, and the remaining key/value rows feed a RecyclerView. The
 * action button expands or collapses three secondary buttons. A reminder passes through
 * showReminderDialog, onReminderConfirmed, checkCalendarPermission, showDatePicker, onDatePicked
 * and insertCalendarEvent in that order; a granted permission result re-enters at showDatePicker.
 * The created event ID is also stored in the local reminder database.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static android.Manifest.permission.WRITE_CALENDAR;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.AppHelper;
import app.main.BannerAdActivity;
import app.main.InfoDatabaseHelper;
import app.main.ScreenshotSharer;
import app.model.PkbItem;
import app.model.RemainderItem;
import app.ui.list.PkbAdapter;

public class PkbActivity extends AppCompatActivity {

    private final String logTag = PkbActivity.class.getSimpleName();
    /**
     * Date chosen in the picker, with the month kept 0-based as the DatePicker delivers it; it is
     * converted to 1-based only for display and storage.
     */
    private int pickedYear, pickedMonth, pickedDay;
    /**
     * Plate, registration validity date and tax due date read from the JSON in
     * parseVehicleDetails. Both dates are expected as dd/MM/yyyy: showDatePicker parses masapajak
     * with that pattern, and isTaxValid reads the year of masastnk at characters 6 to 9.
     */
    private String platnomor, masastnk, masapajak;
    /**
     * Static, so it outlives this activity instance; onCreate sets it from the intent, defaulting
     * to true, and onDestroy puts it back to true.
     */
    public static boolean progresifList;
    private final AppHelper alertHelper = new AppHelper(this, this);
    /**
     * Tracks whether the secondary buttons are shown, so the action button alternates between
     * expandFabs and collapseFabs.
     */
    private boolean fabsExpanded;
    private FloatingActionButton fabAction, fabRemainder, fabShare, fabRate;
    private RecyclerView resultList;
    /**
     * Local reminder store, used both to cap the total number of reminders and to refuse a second
     * reminder for the same plate.
     */
    private final InfoDatabaseHelper reminderDatabase = new InfoDatabaseHelper(this);
    private final BannerAdActivity adHelper = new BannerAdActivity();

    /**
     * True when the local database already holds at least one reminder for the current plate.
     */
    private boolean hasReminder() {
        return reminderDatabase.getReminderCountByPlate(platnomor) != 0;
    }

    private void onReminderConfirmed(DialogInterface dialog, int which) {
        // checkCalendarPermission returns false while a permission request or rationale dialog is
        // pending; in that case the flow continues in onRequestPermissionsResult, not here.
        if (checkCalendarPermission()) {
            if (!hasReminder()) {
                showDatePicker(masapajak);
            } else {
                // Only one reminder per plate is allowed; an existing one just produces a message
                // naming the trimmed plate.
                alertHelper.showAlertDialog(getString(R.string.app_name), String.format(getString(R.string.reminder_exist), platnomor.trim()));
            }
        }
    }

    private void onCalendarPermissionRequested(DialogInterface dialog, int which) {
        // Request code 123 is the code onRequestPermissionsResult matches to reopen the date
        // picker.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_CALENDAR}, 123);
    }

    private void onActionFabClick(View view) {
        if (!fabsExpanded) {
            expandFabs();
        } else {
            collapseFabs();
        }
    }

    private void onRemainderFabClick(View view) {
        // An empty tax due date means there is nothing to remind about, so a notice replaces the
        // dialog.
        if (masapajak.isEmpty()) {
            alertHelper.showAlertDialog(getString(R.string.app_name), getString(R.string.text_no_reminder));
        } else {
            showReminderDialog();
        }
    }

    private void onShareFabClick(View view) {
        // An empty plate is treated as having no result to capture.
        if (platnomor.isEmpty()) {
            alertHelper.showAlertDialog(getString(R.string.app_name), getString(R.string.text_no_capture));
        } else {
            shareResult();
        }
    }

    private void onRateFabClick(View view) {
        alertHelper.openAppStore();
    }

    private void onDatePicked(SimpleDateFormat sdf, String masapajak, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // The picked values are stored in fields so that the calendar insert and the success
        // message use the same values.
        pickedYear = year;
        pickedMonth = monthOfYear;
        pickedDay = dayOfMonth;
        try {
            final Date dateCurrentHolder = sdf.parse(masapajak);
            // The picker month is 0-based, hence the +1. Unpadded text such as 5/3/ followed by
            // the year still parses with dd/MM/yyyy, because the slashes separate the numbers.
            final Date dateNowHolder = sdf.parse(String.format("%d/%d/%d", pickedDay, (pickedMonth + 1), pickedYear));
            final Calendar calCurrentHolder = Calendar.getInstance();
            calCurrentHolder.setTime(dateCurrentHolder);
            final Calendar calNowHolder = Calendar.getInstance();
            calNowHolder.setTime(dateNowHolder);
            // Both calendars hold midnight of their day because they come from parsed dates; the
            // difference is positive when the picked day lies before the due day.
            final long diff = calCurrentHolder.getTimeInMillis() - calNowHolder.getTimeInMillis();
            // Integer division drops partial days. If the due date is the 20th and the user picks
            // the 18th, days is 2 and the reminder is accepted; picking the 19th gives 1, which is
            // refused as overdue.
            final long days = diff / (24 * 60 * 60 * 1000);
            // The reminder must lie more than one day before the due date
            if (days > 1) {
                // Start and end are the same picked day. The success dialog passes pickedMonth + 1
                // because getMonthName expects a 1-based month.
                if (insertCalendarEvent(platnomor, pickedYear, pickedMonth, pickedDay, pickedYear, pickedMonth, pickedDay)) {
                    alertHelper.showAlertDialog(getString(R.string.app_name), String.format(getString(R.string.reminder_success), platnomor, pickedDay, getMonthName(pickedMonth + 1), pickedYear));
                }
            } else {
                alertHelper.showAlertDialog(getString(R.string.app_name), getString(R.string.reminder_overdue));
            }
        } catch (ParseException e) {
            // A due date that does not match dd/MM/yyyy ends the flow here with only a log entry.
            Log.e(logTag, "date-picker " + e.getMessage());
        }
    }

    /**
     * Builds the list rows from every top-level key of the JSON. Along the way it copies the
     * plate, registration and tax due values into fields, looked up by their resource-string key
     * names.
     */
    private ArrayList parseVehicleDetails(String data) {
        final ArrayList<PkbItem> pkbData = new ArrayList<>();
        try {
            final JSONObject parentObject = new JSONObject(data);
            // getString throws when a key is absent. A response missing any of these three keys
            // therefore skips the loop, and the method returns an empty list.
            platnomor = parentObject.getString(getString(R.string.text_nopol));
            masastnk = parentObject.getString(getString(R.string.text_masastnk));
            masapajak = parentObject.getString(getString(R.string.text_masapajak));
            final Iterator<String> iter = parentObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = parentObject.getString(key);
                // The row whose key matches text_kendaraanke gets a second resource string
                // appended to its value after a dash.
                if (key.equals(getString(R.string.text_kendaraanke))) {
                    value += " - " + getString(R.string.text_lihatdetail);
                }
                // The status key, and any key whose value is empty, never becomes a row.
                if (!key.equals(getString(R.string.text_status))) {
                    if (!value.isEmpty()) {
                        pkbData.add(new PkbItem(key, value));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pkbData;
    }

    /**
     * Each step consumes the previous result: the list is captured as a bitmap, the watermark text
     * is drawn on it, the image is written to the cache, and the returned Uri goes to shareImage.
     */
    private void shareResult() {
        final ScreenshotSharer sharer = new ScreenshotSharer(this, this, platnomor);
        final Bitmap rawBitmap = sharer.captureRecyclerView(resultList);
        final Bitmap finalBitmap = ScreenshotSharer.drawWatermark(rawBitmap, getString(R.string.text_cekranmordki));
        final Uri savedFile = sharer.saveToCache(finalBitmap);
        sharer.shareImage(savedFile);
    }

    /**
     * Day, month and year arrive as strings; the caller passes a 1-based month.
     */
    private void saveReminderRecord(final long reminderId, String reminderPlatnomor, String reminderDay, String reminderMonth, String reminderYear) {
        reminderDatabase.insertReminder(new RemainderItem(reminderId, reminderPlatnomor, reminderDay, reminderMonth, reminderYear));
    }

    private void showDatePicker(String masapajak) {
        // One formatter serves both the initial parse here and the listener below, so both read
        // masapajak with the same pattern.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        DatePickerDialog.OnDateSetListener onDateSet = (datePicker, year, monthOfYear, dayOfMonth) -> onDatePicked(sdf, masapajak, datePicker, year, monthOfYear, dayOfMonth);
        try {
            final Date currentDate = sdf.parse(masapajak);
            // Preselect the date one week before the due date
            final Date nextDay = new Date(currentDate.getTime() - (7 * 24 * 60 * 60 * 1000));
            final String resultDate = sdf.format(nextDay);
            // The formatted text is zero-padded dd/MM/yyyy, so the day, month and year sit at
            // characters 0-1, 3-4 and 6-9.
            final int date = Integer.parseInt(resultDate.substring(0, 2));
            final int month = Integer.parseInt(resultDate.substring(3, 5));
            final int year = Integer.parseInt(resultDate.substring(6, 10));
            // DatePickerDialog takes a 0-based month, hence month - 1.
            new DatePickerDialog(this, R.style.DatePickerTheme, onDateSet, year, month - 1, date).show();
        } catch (ParseException e) {
            Log.e(logTag, "date-picker " + e.getMessage());
        }
    }

    private void expandFabs() {
        fabsExpanded = true;
        // Negative translations move the buttons upward by increasing distances, with the rate
        // button moved farthest.
        fabRemainder.animate().translationY(-getResources().getDimension(R.dimen.standard_60));
        fabShare.animate().translationY(-getResources().getDimension(R.dimen.standard_120));
        fabRate.animate().translationY(-getResources().getDimension(R.dimen.standard_180));
        rotateActionFab();
    }

    /** False when the calendar refuses the event; the failure toast is then shown instead. */
    private boolean insertCalendarEvent(String reminderPlatnomor, int year, int month, int dayOfMonth, int yearTo, int monthTo, int dayTo) {
        // The event runs from 09:01 to 12:01 local time. With the identical start and end dates
        // that onDatePicked passes, it lasts three hours.
        final Calendar beginTime = Calendar.getInstance();
        beginTime.set(year, month, dayOfMonth, 9, 1);
        final long startMillis = beginTime.getTimeInMillis();
        final Calendar endTime = Calendar.getInstance();
        endTime.set(yearTo, monthTo, dayTo, 12, 1);
        final long endMillis = endTime.getTimeInMillis();
        final ContentValues values = new ContentValues();
        // The event is written into the calendar with ID 1.
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, getString(R.string.reminder_title) + " " + reminderPlatnomor);
        values.put(CalendarContract.Events.DESCRIPTION, getString(R.string.reminder_content));
        values.put(CalendarContract.Events.EVENT_LOCATION, getString(R.string.reminder_location));
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.ALL_DAY, false);
        values.put(CalendarContract.Events.HAS_ALARM, true);
        // Yearly event, the number of repetitions comes from the settings
        values.put(CalendarContract.Events.RRULE, "FREQ=YEARLY;" + "COUNT=" + alertHelper.getPreference("remainder_duration", "1") + ";");
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        final Uri uriResult = getApplicationContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        // A null Uri means the provider rejected the event, and nothing is stored locally.
        if (uriResult == null) {
            Toast.makeText(getApplicationContext(), R.string.text_gagalremainder, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The new event's ID is the last path segment of the returned URI. A non-numeric segment
        // makes parseLong throw NumberFormatException.
        long eventID = Long.parseLong(Objects.requireNonNull(uriResult.getLastPathSegment()));
        final ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
        // The alert fires 15 minutes before the start of each occurrence.
        reminders.put(CalendarContract.Reminders.MINUTES, 15);
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        try {
            // If the permission is missing at this point, a request is made and the method returns
            // true without writing the alert row or the local record.
            if (ContextCompat.checkSelfPermission(this, WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_CALENDAR}, 123);
                return true;
            } else {
                getApplicationContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminders);
            }
        } catch (SQLiteException e) {
            // A database error on the alert insert shows the failure toast, but execution
            // continues: the local record is still saved and true is returned.
            Toast.makeText(getApplicationContext(), R.string.text_gagalremainder, Toast.LENGTH_SHORT).show();
        }
        // The month is stored 1-based, together with the calendar event ID.
        saveReminderRecord(eventID, reminderPlatnomor, String.valueOf(dayOfMonth), String.valueOf(month + 1), String.valueOf(year));
        return true;
    }

    private void showReminderDialog() {
        // There are two gates before the question is asked: the registration year must not have
        // passed, and the reminder total must be under the configured cap.
        if (isTaxValid(masastnk)) {
            if (canAddReminder()) {
                new AlertDialog.Builder(this, R.style.DialogTheme)
                        .setTitle(getString(R.string.app_name))
                        .setMessage(String.format(getString(R.string.reminder_dialog_content), platnomor.trim()))
                        .setPositiveButton(getString(R.string.text_confirm_yes), (dialog, which) -> onReminderConfirmed(dialog, which))
                        .setNegativeButton(getString(R.string.text_confirm_no), null).show();
            } else {
                alertHelper.showAlertDialog(getString(R.string.app_name), getString(R.string.reminder_full));
            }
        } else {
            Toast.makeText(getApplicationContext(), String.format(getString(R.string.reminder_denied2), platnomor.trim()), Toast.LENGTH_SHORT).show();
        }
    }

    private boolean canAddReminder() {
        // Another reminder is allowed while the stored count is below remainder_total. With the
        // default "10", counts 0 to 9 pass and 10 is refused. The preference is read as a String
        // and parsed, so a non-numeric value throws NumberFormatException.
        return reminderDatabase.getReminderCount() <= Integer.parseInt((String) alertHelper.getPreference("remainder_total", "10")) - 1;
    }

    private boolean isTaxValid(String validUntil) {
        final Calendar now = Calendar.getInstance();
        final int currentYear = now.get(Calendar.YEAR);
        // Reads the year from characters 6-9 of a dd/MM/yyyy string.
        final int expireYear = Integer.parseInt(validUntil.substring(6, 10));
        // Only years are compared, so a date that fell earlier in the current year still counts as
        // valid.
        return currentYear <= expireYear;
    }

    private void collapseFabs() {
        fabsExpanded = false;
        // A zero translation returns each button to its resting position.
        fabRemainder.animate().translationY(0);
        fabShare.animate().translationY(0);
        fabRate.animate().translationY(0);
        resetActionFabRotation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    public String getMonthName(int month) {
        // Expects a 1-based month: 1 maps to index 0, the first month name in the default locale.
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    public void resetActionFabRotation() {
        // Turns the action button back to 0 degrees; the overshoot interpolator with tension 10
        // makes it swing past the target before settling.
        ViewCompat.animate(fabAction).rotation(0f).withLayer().setDuration(300).setInterpolator(new OvershootInterpolator(10f)).start();
    }

    public void rotateActionFab() {
        // Turns the action button 135 degrees with the same overshoot animation used when
        // collapsing.
        ViewCompat.animate(fabAction).rotation(135f).withLayer().setDuration(300).setInterpolator(new OvershootInterpolator(10f)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkb);
        // FLAG_SECURE stops the system from capturing this window in screenshots and recent-apps
        // thumbnails.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        alertHelper.loadBackground();
        final Intent intent = getIntent();
        // The JSON result arrives as a string extra stored under a resource-string key.
        final String data = intent.getStringExtra(getString(R.string.text_datanopol));
        progresifList = intent.getBooleanExtra("progresif_list", true);
        // Parsing happens before the buttons are wired, so the plate and date fields are already
        // set when any click handler runs.
        final ArrayList<PkbItem> pkbData = parseVehicleDetails(data);
        fabAction = findViewById(R.id.fabAction);
        fabRemainder = findViewById(R.id.fabRemainder);
        fabShare = findViewById(R.id.fabShare);
        fabRate = findViewById(R.id.fabRate);
        resultList = findViewById(R.id.scrollableviewResult);
        final PkbAdapter adapter = new PkbAdapter(this, pkbData, resultList, MainActivity.footerText);
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setHasFixedSize(true);
        fabAction.setOnClickListener(view -> onActionFabClick(view));
        fabRemainder.setOnClickListener(view -> onRemainderFabClick(view));
        fabShare.setOnClickListener(view -> onShareFabClick(view));
        fabRate.setOnClickListener(view -> onRateFabClick(view));
        FrameLayout adView = findViewById(R.id.ad_view_container);
        adHelper.loadBanner(this, adView, MainActivity.appFront, 1);
    }

    @Override
    protected void onDestroy() {
        // Restores the static flag to its default of true so it does not stay false after this
        // screen closes.
        if (!progresifList) progresifList = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; other codes fall through without action.
        switch (requestCode) {
            // Calendar write permission request
            case 123:
                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the flow goes straight to the date picker for the stored tax due
                    // date.
                    showDatePicker(masapajak);
                } else {
                    alertHelper.showAlertDialog(getString(R.string.app_name), getString(R.string.reminder_denied));
                }
                break;
        }
    }

    public boolean checkCalendarPermission() {
        // Runtime permissions exist from API 23. Below that, the permission is granted at install
        // time and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial, a rationale dialog is shown first, and only its
                // positive button triggers the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_CALENDAR)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.reminder_request_title));
                    builder.setMessage(getString(R.string.reminder_request_content));
                    builder.setPositiveButton("YA", (dialog, which) -> onCalendarPermissionRequested(dialog, which));
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{WRITE_CALENDAR}, 123);
                }
                // False tells the caller to stop; the outcome arrives later in
                // onRequestPermissionsResult.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}
