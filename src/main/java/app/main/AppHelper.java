/*
 * Splits a raw plate string into a fixed region code, a four-digit padded number and trailing
 * letters, then posts them with tokens read from MainActivity's static fields while a loading
 * dialog stays up until handleResponse or handleError dismisses it. handleResponse reads a numeric
 * status from the JSON reply and either opens PkbActivity with the raw response or sends a message
 * to NotificationActivity. The other helpers wrap SharedPreferences, JSON field reads with
 * defaults, Glide background loading with a grayscale night filter, and share or store intents.
 * Only the two-argument constructor sets activity, which loadBackground needs.
 */
package app.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.telletra.gov.kominfo.cekranmordki.MainActivity;
import com.telletra.gov.kominfo.cekranmordki.NotificationActivity;
import com.telletra.gov.kominfo.cekranmordki.PkbActivity;
import com.telletra.gov.kominfo.cekranmordki.R;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import config.ConfigStore;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import text.TextConstants;

/**
 * Each instance owns its own loading dialog and background flag, so a dialog shown by one instance
 * can only be dismissed by that same instance.
 */
public class AppHelper {

    private static final String LOG_TAG = AppHelper.class.getSimpleName();

    private final Context context;
    /**
     * Stays null when the one-argument constructor is used; loadBackground passes it to
     * ConfigStore and calls findViewById on it.
     */
    private Activity activity;

    private AlertDialog loadingDialog;

    /**
     * Set as soon as the Glide load starts, not when the image arrives, so a second call on this
     * instance does nothing even if the first load failed.
     */
    private boolean backgroundLoaded;

    //constructor
    public AppHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public AppHelper(Context context) {
        this.context = context;
    }

    //untuk menampilkan loading dialog
    private void showLoadingDialog() {
        // Built once and reused by later requests; with setCancelable(false), back presses and
        // outside taps cannot close it, so only dismissLoadingDialog does.
        if (loadingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setView(R.layout.loading_dialog);
            loadingDialog = builder.create();
        }
        loadingDialog.show();
    }

    /**
     * Capitalizes the first letter at the start and after each whitespace and leaves every other
     * character as is, e.g. "samsung galaxy" becomes "Samsung Galaxy" while "sm-a50" becomes
     * "Sm-a50" because a hyphen does not reset the flag; null or empty input is returned
     * unchanged.
     */
    private String toTitleCase(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean toCapitalize = true;
        StringBuilder buffer = new StringBuilder();

        for (char ch : arr) {
            if (toCapitalize && Character.isLetter(ch)) {
                ch = Character.toUpperCase(ch);
                toCapitalize = false;
            } else if (Character.isWhitespace(ch)) {
                toCapitalize = true;
            }

            buffer.append(ch);
        }
        return buffer.toString();
    }

    //untuk mendapatkan nama device
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive check that avoids repeating the maker, e.g. manufacturer "Google" with
        // model "Google Pixel" yields "Google Pixel"; in the else branch only the manufacturer is
        // title-cased and the model is appended raw.
        if (model.startsWith(manufacturer)) {
            return toTitleCase(model);
        } else {
            return toTitleCase(manufacturer) + " " + model;
        }
    }

    /**
     * Keeps digit characters in their order and drops everything else, e.g. "B 12 XYZ" gives "12"
     * and a string without digits gives "".
     */
    private String extractDigits(String inputString) {
        StringBuilder output = new StringBuilder();
        for (int x = 0; x <= inputString.length() - 1; x++) {
            if (Character.isDigit(inputString.charAt(x))) {
                output.append(inputString.charAt(x));
            }
        }
        return output.toString();
    }

    /**
     * Ads are always hidden when both static values are non-empty and appAccount contains
     * userEmail; otherwise bool alone picks VISIBLE or GONE. A null static value ends in the catch
     * and leaves visibility untouched.
     */
    public static void setAdVisibility(AdView adView, boolean bool) {
        try {
            if (MainActivity.appAccount.isEmpty() || MainActivity.userEmail.isEmpty()) {
                adView.setVisibility(!bool ? View.GONE : View.VISIBLE);
            } else if (!MainActivity.appAccount.contains(MainActivity.userEmail)) {
                adView.setVisibility(!bool ? View.GONE : View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "get-model " + e.getMessage());
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden; an
     * IllegalArgumentException from dismiss is logged instead of propagating.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Only the app-wide default counts, so MODE_NIGHT_FOLLOW_SYSTEM reports false even while the
     * system theme is dark.
     */
    public static boolean isNightMode() {
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        return nightMode == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Positive status with no pending app message opens PkbActivity with the raw JSON and the
     * progresif_list flag; NEW_TASK lets a non-Activity context start it and CLEAR_TOP reuses an
     * existing instance in the task. Status 2 opens PkbActivity, while 0 or -1 fall through to the
     * message branch.
     */
    private void handleResponse(boolean progresif_list, String response) {
        Log.d("response: ", response);
        dismissLoadingDialog();
        // A missing or empty status field gives the default "0", so parseInt yields 0 and the
        // description message is shown.
        int int_status = Integer.parseInt(getStrFromJson(response, context.getString(R.string.text_status), "0"));
        if (int_status > 0 && !MainActivity.showAppMessage) {
            Intent intent = new Intent(context, PkbActivity.class);
            intent.putExtra("progresif_list", progresif_list);
            intent.putExtra(context.getString(R.string.text_datanopol), response);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // A negative status shows the maintenance message, zero shows the response's
            // description, and a pending app message (showAppMessage) overrides both.
            String maintenance_message = int_status < 0 ? MainActivity.maintenanceMessage : getStrFromJson(response, context.getString(R.string.text_keterangan), context.getString(R.string.error_null));
            maintenance_message = !MainActivity.showAppMessage ? maintenance_message : MainActivity.appMessageContent;
            showNotificationActivity(context.getString(R.string.text_title_info_app), maintenance_message);
        }
    }

    /**
     * Checks run in order, and because Volley's NoConnectionError is a subclass of NetworkError it
     * is tested first to get its own message; any other VolleyError, such as a ParseError, shows
     * no toast but still closes the loading dialog.
     */
    private void handleError(VolleyError error) {
        String error_type;
        if (error instanceof TimeoutError) {
            error_type = context.getString(R.string.error_time_out);
            showToast(error_type);
        } else if (error instanceof NoConnectionError) {
            error_type = context.getString(R.string.error_connection);
            showToast(error_type);
        } else if (error instanceof AuthFailureError) {
            error_type = context.getString(R.string.error_auth);
            showToast(error_type);
        } else if (error instanceof NetworkError) {
            error_type = context.getString(R.string.error_network);
            showToast(error_type);
        } else if (error instanceof ServerError) {
            error_type = context.getString(R.string.error_server);
            showToast(error_type);
        }
        dismissLoadingDialog();
    }

    public void loadBackground() {
        if (!backgroundLoaded) {
            Log.d(LOG_TAG, "Loading background...");
            // Falls back to the TextConstants URL when the saved config string is empty or lacks a
            // non-empty "app_background" field.
            String bg_default = TextConstants.urlBackground;
            String bg_url = bg_default;
            ConfigStore saved_config = new ConfigStore(activity);
            saved_config.open();
            String config = saved_config.getConfig();
            if (!config.isEmpty())
                bg_url = getStrFromJson(config, "app_background", bg_default);

            // Glide loads asynchronously, so the layout is updated later in onResourceReady, after
            // this method has returned.
            Glide.with(context)
                    .load(bg_url)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            applyBackground(resource, transition);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        // The grayscale filter is applied to the drawable before it is set, so the
                        // layout draws the filtered version; this needs a non-null activity whose
                        // layout contains main_background.
                        public void applyBackground(Drawable resource, Transition<? super Drawable> transition) {
                            RelativeLayout layout = activity.findViewById(R.id.main_background);
                            applyDarkModeFilter(resource);
                            layout.setBackground(resource);
                        }
                    });
            backgroundLoaded = true;
        }
    }

    // Saves the received notification id, title and description.
    public void saveNotification(String notifid, String title, String deskripsi) {
        // Each save overwrites the previous entry, so only the latest notification is kept.
        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.text_notif), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(context.getString(R.string.text_notifid), notifid);
        editor.putString(context.getString(R.string.text_title), title);
        editor.putString(context.getString(R.string.text_deskripsi), deskripsi);
        editor.apply();
    }

    // Displays an AlertDialog containing the notification data.
    public void showAlertDialog(String title, String body) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(context.getString(R.string.text_notif_button_ok), null)
                .show();
    }


    //shows a short toast
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showNotificationActivity(String title, String body) {
        // Closes any loading dialog first; no NEW_TASK flag is added here, unlike handleResponse,
        // so the caller's context must be able to start activities directly.
        dismissLoadingDialog();
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        context.startActivity(intent);
    }

    /**
     * Example "B12XYZ": the region code "B", digits "12" padded to "0012", and letters from index
     * 1 give "XYZ", producing "B 0012 XYZ".
     */
    public String formatPlateNumber(String unformattedPlateNumber) {
        return getRegionCode() + " " + getPaddedNumber(unformattedPlateNumber) + " " + getLetters(unformattedPlateNumber);
    }

    /**
     * The default's runtime type picks which getter runs and what type comes back; a null default
     * or an unsupported type such as Long returns null without reading anything.
     */
    public Object getPreference(String key, Object object) {
        Object pref = null;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (object instanceof String) {
            pref = sharedPreferences.getString(key, (String) object);
        }
        if (object instanceof Boolean) {
            pref = sharedPreferences.getBoolean(key, (Boolean) object);
        }
        if (object instanceof Integer) {
            pref = sharedPreferences.getInt(key, (Integer) object);
        }
        return pref;
    }

    /**
     * Returns the default when the key is missing, the value is not a boolean (JSONObject also
     * accepts the strings "true"/"false"), or the response cannot be parsed.
     */
    public Boolean getBoolFromJson(String response, String object, boolean default_value) {
        boolean value = default_value;
        try {
            JSONObject jObj = new JSONObject(response);
            value = jObj.getBoolean(object);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getBolFromJson " + object + " " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return value;
    }

    public String getRegionCode() {
        // Constant result, so any leading letters in the user's input never change the first group
        // of the plate or the request.
        return "B";
    }

    /**
     * The checks cascade on the updated length, e.g. "5" becomes "0005" and the later checks then
     * fail; an empty result or one with four or more digits such as "12345" is returned unchanged.
     */
    public String getPaddedNumber(String unpaddedNumber) {
        String plateNumber = extractDigits(unpaddedNumber);
        if (plateNumber.length() == 1) {
            plateNumber = "000" + plateNumber;
        }
        if (plateNumber.length() == 2) {
            plateNumber = "00" + plateNumber;
        }
        if (plateNumber.length() == 3) {
            plateNumber = "0" + plateNumber;
        }
        return plateNumber;
    }

    public String getLetters(String unformattedplateNumber) {
        StringBuilder plateCode = new StringBuilder();
        // At least one leading character is always skipped, and two when both are letters, e.g.
        // "AB123CD" starts at 2 and gives "CD", "B1234XY" starts at 1 and gives "XY", and "X"
        // gives "".
        int b = 1;
        if (unformattedplateNumber.length() >= 2) {
            if (Character.isLetter(unformattedplateNumber.charAt(0)) && Character.isLetter(unformattedplateNumber.charAt(1))) {
                b = 2;
            }
        }
        // Letters are taken from anywhere after the start, not only as a trailing block, e.g.
        // "AB1C2D" gives "CD".
        for (int x = b; x <= unformattedplateNumber.length() - 1; x++) {
            if (Character.isLetter(unformattedplateNumber.charAt(x))) {
                plateCode.append(unformattedplateNumber.charAt(x));
            }
        }
        return plateCode.toString();
    }

    public void sendRequest(String unformattedNopol, String nik, boolean progresif_list, String themeMode) {
        String regionCode = getRegionCode();
        String plateNumber = getPaddedNumber(unformattedNopol);
        String plateCode = getLetters(unformattedNopol);
        String deviceName = getDeviceName();
        // Path order is region, digits, letters, nik, theme mode, e.g.
        // "/B/0012/XYZ/<nik>/<themeMode>/".
        String url = MainActivity.urlCekNopol + String.format(
                "/%s/%s/%s/%s/%s/",
                regionCode, plateNumber, plateCode, nik, themeMode
        );
        Log.d("url:", url);
        // Volley delivers the response or error on the main thread after this method has queued
        // the request and shown the dialog, so dismissal always comes after the show.
        Request request = new StringRequest(Request.Method.POST, url,
                response -> {
                    handleResponse(progresif_list, response);
                },
                error -> handleError(error)) {
            @Override
            public Map getHeaders() {
                Map map = new HashMap();
                map.put("Authorization", "Bearer " + MainActivity.idToken);
                return map;
            }

            @Override
            protected Map getParams() {
                Map params = new HashMap();
                // String.valueOf turns a null token into the text "null" instead of throwing.
                params.put("token", String.valueOf(MainActivity.idToken));
                params.put("mtoken", String.valueOf(MainActivity.fcmToken));
                params.put("na", String.valueOf(regionCode));
                params.put("nb", String.valueOf(plateNumber));
                params.put("nc", String.valueOf(plateCode));
                params.put("npl", unformattedNopol);
                params.put("nik", nik);
                params.put("dn", deviceName);
                params.put("av", "6.023.17.2134");
                return params;
            }
        };
        // A 2500 ms first timeout with one retry and backoff multiplier 1 raises the retry's
        // timeout to 2500 + 2500 × 1 = 5000 ms, so a TimeoutError arrives after about 7.5 s at
        // most.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1f));
        AdsManager.getInstance(context).addRequest(request);
        showLoadingDialog();
    }

    /**
     * Reads the same file and key that saveNotification writes, returning "" when nothing has been
     * saved yet.
     */
    public String getSavedNotificationId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.text_notif), Context.MODE_PRIVATE);
        return sharedPreferences.getString(context.getString(R.string.text_notifid), "");
    }

    /**
     * JSONObject.getString converts numbers to text, so a status of 1 comes back as "1"; a missing
     * key, an empty value, or an unparseable response all return the default.
     */
    public String getStrFromJson(String response, String object, String default_value) {
        String value = default_value;
        try {
            JSONObject jObj = new JSONObject(response);
            if (!jObj.getString(object).isEmpty()) {
                value = jObj.getString(object);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "getStrFromJson " + object + ":" + default_value + " : " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return value;
    }

    public void openAppStore() {
        openPlayStore(context);
    }

    public void shareApp() {
        // Read before the try so it is ready if starting the chooser throws; when the remote value
        // lacks "error_share", the toast shows an empty string.
        String error_message = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("error_message");
        String error_share = getStrFromJson(error_message, "error_share", "");
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            String shareMessage = context.getString(R.string.app_recomended) + " " + context.getString(R.string.app_link2);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.app_choser)));
        } catch (Exception e) {
            Toast.makeText(context, error_share, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies grayscale only when the app default is night mode and the "rc_app_dark_mode_all"
     * preference is true; saturation 0 reduces each pixel to its luminance. Only ImageView and
     * Drawable arguments are affected, and any other object is ignored.
     */
    public void applyDarkModeFilter(Object obj) {
        boolean isDarkMode = isNightMode();
        if (isDarkMode && (Boolean) getPreference("rc_app_dark_mode_all", false)) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            if (obj instanceof ImageView) {
                ((ImageView) obj).setColorFilter(colorFilter);
            }
            if (obj instanceof Drawable) {
                ((Drawable) obj).setColorFilter(colorFilter);
            }
        }
    }

    public void openPlayStore(Context passedContext) {
        // Uses the market scheme with this package's id; when no installed app handles it,
        // openViewIntent shows a toast instead.
        openViewIntent(passedContext, Uri.parse("market://details?id=" + passedContext.getPackageName()));
    }

    void openViewIntent(Context passedContext, Uri uri) {
        // NEW_TASK allows a non-Activity context to start it, and NO_HISTORY keeps the opened
        // screen off the back stack once the user leaves it; the failure toast uses the field
        // context, not passedContext.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            passedContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Gagal membuka play store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The runtime type picks the setter, so null or another type such as Long writes nothing,
     * although apply still runs and saves asynchronously.
     */
    public void savePreference(String key, Object object) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editPrefs = sharedPreferences.edit();
        if (object instanceof Boolean) {
            editPrefs.putBoolean(key, ((boolean) object));
        }
        if (object instanceof String) {
            editPrefs.putString(key, ((String) object));
        }
        if (object instanceof Integer) {
            editPrefs.putInt(key, (Integer) object);
        }
        editPrefs.apply();
    }
}
