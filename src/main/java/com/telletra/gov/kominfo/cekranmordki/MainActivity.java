/*
 * Drives the app's main screen, which starts on a Google sign-in form and switches to a
 * plate-number (nopol) and NIK search form once an account is known. onCreate wires the views,
 * starts ads and consent, counts launches, reads the theme, builds the sign-in client and shows
 * the login layout. onStart then tries a silent sign-in. On success, updateProfile fills the
 * drawer header and calls setupLayout(true), which reloads remote config, fetches the server
 * notification and rebuilds the history menu. Searches validate the input, then send one request
 * through AppHelper and one Volley POST. The public static fields carry tokens and remote-config
 * values that other classes read.
 */
package com.telletra.gov.kominfo.cekranmordki;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.AdsManager;
import app.main.AppHelper;
import app.main.BannerAdActivity;
import app.main.InfoDatabaseHelper;
import config.ConfigFetcher;
import app.model.HistoryEntry;
import text.TextConstants;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Written by updateProfile (idToken, userEmail), onFcmTokenComplete (fcmToken),
     * onProgresifResponse (progresifNopol, progresifDescription) and loadRemoteConfig (the rest).
     * userEmail holds a single space until an account is signed in.
     */
    public static String
            idToken,
            fcmToken,
            userEmail = " ",
            appAgent,
            urlCekNopol,
            progresifNopol,
            progresifDescription,
            maintenanceMessage,
            appMessageContent,
            appAccount,
            footerMain,
            footerText;

    /**
     * Start from TextConstants on each loadRemoteConfig call and are replaced by the config JSON
     * when it has the keys; requestProgresif and requestNotification append path segments to them.
     */
    private static String urlProgresif, urlNotif;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set only when the remote config JSON is non-empty, each defaulting to true when its key is
     * absent; appFirst is passed to the banner loader in setupLayout.
     */
    public static boolean showAppMessage, appFirst, appFront, appBack;
    private final AppHelper appHelper = new AppHelper(this, this);
    private final BannerAdActivity bannerAd = new BannerAdActivity();
    /**
     * inputNik and inputNopol are captured by attemptSearch; setupNavigationMenu writes inputNopol
     * to history and then clears it. plateNumber and plateSuffix exist only to build the progresif
     * URL. themeMode is "DARK" or "LIGHT" and is sent as a path segment to both servers.
     */
    private String userId, inputNik, inputNopol, plateNumber, plateSuffix, themeMode;
    private GoogleSignInClient googleSignInClient;
    private EditText editTextNik, editTextNopol;
    private ImageView imageLogo;
    private NavigationView navigationView;
    /**
     * True for two seconds after the first back press; a second press inside that window finishes
     * the activity.
     */
    private boolean backPressedOnce;
    private final Handler handler = new Handler();
    public final Runnable resetBackPressed = () -> backPressedOnce = false;
    /**
     * Both launchers are registered as field initializers because AndroidX requires registration
     * before the activity reaches STARTED; registering later in a click handler would throw.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> onNotificationPermissionResult(isGranted));
    ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onSignInResult(result));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigationView = findViewById(R.id.nav_view_main);
        navigationView.setNavigationItemSelectedListener(this);
        editTextNik = findViewById(R.id.editTextNik);
        editTextNopol = findViewById(R.id.editTextNopol);
        imageLogo = findViewById(R.id.ImageLogo);
        final SignInButton signInButton = findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(this);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setColorScheme(SignInButton.COLOR_DARK);
        //Mobile Ads
        MobileAds.initialize(this);
        // Request consent information
        requestConsent();
        // Cek Last Intent
        checkIntent();
        // Cek Launch Counts
        checkLaunchCount();
        // Get App Theme On Start
        loadTheme();
        // Get Sign In Client
        setupGoogleSignIn();

        /*
         * False untuk menampilkan layout login
         * True untuk menampilkan Drawer
         */
        setupLayout(false);
        // setupLayout(false) above puts every launch on the login form first; the silent sign-in
        // in onStart moves to the search form when a previous account is still valid.
        subscribeMessaging();

        setupKeyboardListener();
        checkUpdate();

        final Button buttonSearch = findViewById(R.id.imageButtonSearch);
        // The button and the keyboard's action both funnel into attemptSearch, so validation lives
        // in one place.
        buttonSearch.setOnClickListener(view -> onSearchClick(view));
        editTextNopol.setOnEditorActionListener((textView, i, keyEvent) -> onNopolEditorAction(textView, i, keyEvent));

        // Back closes an open drawer first; otherwise it needs two presses within two seconds to
        // exit.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else if (backPressedOnce) {
                    finish();
                } else {
                    backPressedOnce = true;
                    appHelper.showToast(getString(R.string.text_back_to_exit));
                    // Presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the toast
                    // again, because resetBackPressed has cleared the flag in between.
                    handler.postDelayed(resetBackPressed, 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending reset so it does not run after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(resetBackPressed);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another screen repeats handleSignInResult and
        // with it the whole signed-in layout setup.
        try {
            googleSignInClient.silentSignIn().addOnCompleteListener(this, task -> handleSignInResult(task));
        } catch (NullPointerException e) {
            Log.e(TAG, "onStart: " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no options items; returning true still lets
        // the empty menu be displayed.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer's fixed actions are matched first; any other id is taken as a history row id,
        // because setupNavigationMenu uses database ids as menu item ids.
        int id = item.getItemId();
        if (id == R.id.nav_remainder) {
            openRemainder();
        } else if (id == R.id.nav_logout) {
            showLogoutDialog();
        } else if (id == R.id.nav_setting) {
            openSettings();
        } else if (id == R.id.nav_share) {
            appHelper.shareApp();
        } else if (id == R.id.nav_rating) {
            appHelper.openAppStore();
        } else if (id == R.id.nav_about) {
            openAbout();
        } else {
            loadHistory(id);
        }
        // Closes the drawer after every choice, including logout and history picks.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_sign_in) {
            signIn();
        }
    }

    /**
     * Resources.getIdentifier returns 0 when no drawable of that name exists in this package.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions this method
     * does nothing, since notifications are allowed without asking.
     */
    public void requestNotificationPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,POST_NOTIFICATIONS) ==  PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Notofication Granted");
            } else if(shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogTheme);
                builder.setCancelable(true);
                builder.setTitle("IZIN NOTIFIKASI");
                builder.setMessage("Dapatkan informasi terkini dengan mengizinkan aplikasi ini untuk mengirimkan notifikasi kepada Anda.");
                builder.setPositiveButton("Berikan Izin",(dialogInterface, i) -> {
                    onPermissionDialogAccept(dialogInterface,i);
                });
                builder.setNegativeButton("Lewati",(dialogInterface, i) -> {
                    onPermissionDialogSkip(dialogInterface,i);
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // The registered ActivityResultCallback gets the result of this request.
                notificationPermissionLauncher.launch(POST_NOTIFICATIONS);
            }
        }
    }

    private void openRemainder() {
        Intent intent = new Intent(this, RemainderActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and removes
        // anything above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Only the positive button acts: it signs out and, once that finishes, returns the screen to
     * the login form.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogTheme);
        builder.setTitle(getString(R.string.text_confirm_title));
        builder.setMessage(getString(R.string.text_confirm_message));
        builder.setPositiveButton(getString(R.string.text_confirm_yes), (dialog, which) -> onLogoutConfirmed(dialog, which));
        builder.setNegativeButton(getString(R.string.text_confirm_no), null);
        builder.show();
    }

    /**
     * The topic subscription and the token fetch are independent; the token arrives asynchronously
     * in onFcmTokenComplete and is kept in the static fcmToken.
     */
    private void subscribeMessaging() {
        // Subscribing to topics
        FirebaseMessaging.getInstance().subscribeToTopic("infopkb");
        // Get Token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenComplete(task));
    }

    /**
     * signedIn true unlocks the drawer and shows the search form. signedIn false locks the drawer
     * closed and shows the login form.
     */
    private void setupLayout(boolean signedIn) {
        // Runs first on every layout switch, so the URLs and ad flags are current before
        // requestNotification and the banner below use them.
        loadRemoteConfig();
        Toolbar mainToolbar = findViewById(R.id.toolbarMain);
        LinearLayout layoutLogin = findViewById(R.id.LayoutLoginMain);
        LinearLayout layoutPKB = findViewById(R.id.LayoutPKBMain);
        setSupportActionBar(mainToolbar);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // A new toggle is built on each call and synced so the toolbar's drawer icon matches the
        // drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mainToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        if (signedIn) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            layoutPKB.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
            // Fetched only when signed in, because the URL and bearer header need the userId and
            // idToken set by updateProfile.
            requestNotification(themeMode);

        } else {
            // Locking the drawer closed keeps history and logout out of reach until sign-in.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            layoutPKB.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);

        }

        // The banner is reloaded on every layout switch.
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        // Load Banner Ads
        bannerAd.loadBanner(this, adContainerView, appFirst, 1);
        // Rebuilding the menu also writes the last searched inputNopol to history, once.
        setupNavigationMenu(navigationView);
        appHelper.applyDarkModeFilter(imageLogo);
        appHelper.loadBackground();
    }

    /**
     * getResult throws ApiException when the sign-in failed; that case puts the screen back on the
     * login form.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            updateProfile(account);
        } catch (ApiException e) {
            setupLayout(false);
            Log.e(TAG, "handleSignInResult: " + e.getMessage());
        }
    }

    /**
     * Code 999 goes through the framework permission callback, so onNotificationPermissionResult
     * is not called for this request.
     */
    private void onPermissionDialogAccept(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this,
                new String[]{ POST_NOTIFICATIONS }, 999);
    }

    private static void onPermissionDialogSkip(DialogInterface dialog, int which) {
    }

    /**
     * The raw URL and body are logged. When a key is missing, the number falls back to an empty
     * string and the description falls back to a fixed prompt text.
     */
    private void onProgresifResponse(String url, String res) {
        Log.d("progresif url: ", url);
        Log.d("progresif result: ", res);
        progresifNopol = appHelper.getStrFromJson(res, getString(R.string.text_rspnopol),"");
        progresifDescription = appHelper.getStrFromJson(res, getString(R.string.text_deskripsi),"Untuk melihat daftar NOPOL Progresif, <br>masukan NIK pemilik kendaraan; ");
    }

    /**
     * Volley's NoConnectionError is a subclass of NetworkError, so it must be tested before
     * NetworkError to get its own message. Error types not listed here are not logged.
     */
    private void onProgresifError(VolleyError error) {
        if (error instanceof TimeoutError) {
            Log.d(TAG, this.getString(R.string.error_time_out) + error.getMessage());
        } else if (error instanceof NoConnectionError) {
            Log.d(TAG, this.getString(R.string.error_connection) + error.getMessage());
        } else if (error instanceof AuthFailureError) {
            Log.d(TAG, this.getString(R.string.error_auth) + error.getMessage());
        } else if (error instanceof NetworkError) {
            Log.d(TAG, this.getString(R.string.error_network) + error.getMessage());
        } else if (error instanceof ServerError) {
            Log.d(TAG, this.getString(R.string.error_server) + error.getMessage());
        }
    }

    /**
     * A gap of more than 200 dp between the root view and the layout is read as an open keyboard.
     * At a density of 2.75, 200 dp is 550 px, so a 2200 px root over a 1300 px layout (a gap of
     * 900) hides the logo.
     */
    private void onMainLayoutChanged(RelativeLayout mainLayout) {
        View rootview = mainLayout.getRootView();
        int heightDiff = rootview.getHeight() - mainLayout.getHeight();
        if (heightDiff > dpToPx(getApplicationContext(),200.0f)) {
            // KEYBOARD IS OPENED
            imageLogo.setVisibility(View.GONE);
        } else {
            // KEYBOARD IS CLOSED
            imageLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the notification only when its id differs from the saved one, then saves it, so the
     * same server notice appears once per id. A response without an id uses "0".
     */
    private void onNotificationResponse(String res) {
        String id = appHelper.getStrFromJson(res, getString(R.string.text_id), "0");
        String title = appHelper.getStrFromJson(res, getString(R.string.text_title), getString(R.string.text_notif_title));
        String content = appHelper.getStrFromJson(res, getString(R.string.text_deskripsi), getString(R.string.text_notif_content));

        if (!appHelper.getSavedNotificationId().contentEquals(id)) {
            appHelper.showNotificationActivity(title, content);
            appHelper.saveNotification(id, title, content);
        }
    }

    private void onNotificationError(VolleyError error) {
        if (error instanceof TimeoutError) {
            Log.d(TAG, this.getString(R.string.error_time_out) + error.getMessage());
        } else if (error instanceof NoConnectionError) {
            Log.d(TAG, this.getString(R.string.error_connection) + error.getMessage());
        } else if (error instanceof AuthFailureError) {
            Log.d(TAG, this.getString(R.string.error_auth) + error.getMessage());
        } else if (error instanceof NetworkError) {
            Log.d(TAG, this.getString(R.string.error_network) + error.getMessage());
        } else if (error instanceof ServerError) {
            Log.d(TAG, this.getString(R.string.error_server) + error.getMessage());
        }
    }

    private static void onNotificationPermissionResult(Boolean isGranted) {
        if (isGranted) {
            Log.d(TAG, "Notification Granted");
        } else {
            Log.d(TAG, "Notification Denied");
        }
    }

    /**
     * Any result code other than RESULT_OK, such as a closed account picker, is ignored.
     */
    private void onSignInResult(ActivityResult result) {
        // A cancelled account picker leaves the layout unchanged.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            try {
                // Reuses handleSignInResult, so an interactive sign-in ends in the same
                // updateProfile path as the silent one.
                handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
            } catch (Exception e) {
                appHelper.showToast(this.getString(R.string.error_null));
            }

        }
    }

    private void onSearchClick(View view) {
        attemptSearch();
    }

    private boolean onNopolEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // IME_NULL is the action id sent for the Enter key. Returning true consumes the event so
        // the editor takes no default action.
        if (id == R.id.imageButtonSearch || id == EditorInfo.IME_NULL) {
            attemptSearch();
            return true;
        }
        return false;
    }

    private void onUpdateNowClick(DialogInterface dialogInterface, int i) {
        appHelper.openPlayStore(getApplicationContext());
    }

    private static void onUpdateLaterClick(DialogInterface dialogInterface, int i) {

    }

    /**
     * A null error means the form was closed normally or was not needed.
     */
    private static void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
    }

    private void onConsentInfoUpdated() {
        // The consent form is loaded and shown only if the consent status says one is required.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, MainActivity::onConsentFormDismissed);
    }

    private static void onConsentInfoUpdateFailed(FormError requestConsentError) {
        Log.w(TAG, String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
    }

    private void onSignOutComplete(Task<Void> task) {
        setupLayout(false);
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // The layout switch waits for the sign-out task to complete, whether it succeeded or not.
        googleSignInClient.signOut().addOnCompleteListener(task -> onSignOutComplete(task));
    }

    private static void onFcmTokenComplete(Task<String> task) {
        // On failure fcmToken keeps its previous value, which is null on a fresh process.
        if (!task.isSuccessful()) {
            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token
        fcmToken = task.getResult();

        Log.d(TAG, "m-TOKEN received");
    }

    /**
     * Copies the token, id and email into fields used by later requests. It loads the photo into
     * the header and then calls setupLayout(true). A NullPointerException on the way is logged,
     * and the screen then stays on its current layout.
     */
    private void updateProfile(GoogleSignInAccount account) {
        View header = navigationView.getHeaderView(0);
        TextView profileName = header.findViewById(R.id.TextViewProfileName);
        TextView profileEmail = header.findViewById(R.id.TextViewProfileEmail);
        ImageView profileImage = header.findViewById(R.id.imageViewProfileImage);

        idToken = account.getIdToken();
        userId = account.getId();
        Uri personPhoto = account.getPhotoUrl();
        try {
            String imageUrl = personPhoto != null ? personPhoto.toString() : "";
            String name = account.getDisplayName();
            userEmail = account.getEmail();
            // An account with no photo, or an empty photo URL string, falls back to the bundled
            // photo_unknown drawable, loaded by resource id.
            Glide.with(getApplicationContext())
                    .load((imageUrl.isEmpty() ? getDrawableId("photo_unknown") : imageUrl))
                    .thumbnail(0.5f)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
            appHelper.applyDarkModeFilter(profileImage);
            profileName.setText(name);
            profileEmail.setText(userEmail);
            setupLayout(true);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * needUpdate true builds a non-cancelable dialog with only the update button, so the user
     * cannot dismiss it. false adds a Later button that just closes it.
     */
    private void showUpdateDialog(Boolean needUpdate) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.DialogTheme)
                .setTitle(this.getString(R.string.update_app))
                .setCancelable(false)
                .setMessage(
                        needUpdate
                                ? this.getString(R.string.update_now_message)
                                : this.getString(R.string.update_available_message)
                )
                .setPositiveButton(this.getString(R.string.update_now), (dialogInterface, i) -> onUpdateNowClick(dialogInterface, i));
        if (!needUpdate)
            dialog.setNegativeButton(this.getString(R.string.later), (dialogInterface, i) -> onUpdateLaterClick(dialogInterface, i)).create();
        dialog.create().show();
    }

    /**
     * Rebuilds the drawer from scratch: it clears the menu, inflates the fixed items and adds a
     * history submenu whose item ids are history row ids.
     */
    private void setupNavigationMenu(NavigationView v) {
        v.getMenu().clear();
        v.inflateMenu(R.menu.activity_main_drawer);
        SubMenu subMenu = v.getMenu().addSubMenu(getString(R.string.nav_history));
        InfoDatabaseHelper historyDBHelper = new InfoDatabaseHelper(this);
        if (!TextUtils.isEmpty(inputNopol)) {
            // Keep the history short by removing the oldest entry
            if (historyDBHelper.getHistoryCount() > 5) {
                historyDBHelper.deleteHistory(historyDBHelper.getHistoryById(historyDBHelper.getMinHistoryId()));
            }
            historyDBHelper.insertHistory(new HistoryEntry(inputNik, inputNopol));
            // Cleared so a later layout switch, such as the silent sign-in on return, adds no copy.
            inputNopol = null;
        }

        List<HistoryEntry> historyEntryList = historyDBHelper.getHistory();
        for (HistoryEntry historyEntry : historyEntryList) {
            String title = appHelper.formatPlateNumber(historyEntry.getNopol());
            // Every entry shares group 2 and order 2, so entries keep the order getHistory
            // returns.
            subMenu.add(2, historyEntry.getId(), 2, title)
                    .setIcon(R.drawable.ic_plat);
        }
        historyDBHelper.close();

    }

    private void setupGoogleSignIn() {
        // requestIdToken with the server client id is what makes getIdToken non-null, and that
        // token becomes the Bearer header on both POSTs.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                        .requestIdToken(getString(R.string.server_id_client)).build());
    }

    private void requestConsent() {
        // Marks the user as not under the age of consent. Success chains into onConsentInfoUpdated
        // and failure only logs.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // Keep the reference to the information needed to request consent.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Request an update to the consent information.
        consentInformation.requestConsentInfoUpdate(this, params,
                /* successListener= */  this::onConsentInfoUpdated,
                /* failureListener= */ MainActivity::onConsentInfoUpdateFailed);
    }

    private void signIn() {
        try {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            signInLauncher.launch(signInIntent);
        } catch (NullPointerException e) {
            Log.e(TAG,"signIn: "+e.getMessage());
        }
    }

    private void checkLaunchCount() {
        // The stored count runs 0 to 5. A launch that reads 5 resets it to 0 and asks for
        // notification permission, so the request comes on the 6th, 12th and later multiples of
        // six.
        int launchCount = (int) appHelper.getPreference("launch_count",0);
        if (launchCount >= 5) {
            appHelper.savePreference("launch_count",0);
            requestNotificationPermission();
            Log.d(TAG,"launch_count_reset:"+0);
        } else {
            launchCount = launchCount+1;
            appHelper.savePreference("launch_count",launchCount);
            Log.d(TAG,"launch_count:"+launchCount);
        }
    }

    private void requestProgresif(String nopol, String nik, String tipe) {
        // Builds five path segments: the fixed "B", the padded number, the letter suffix, the NIK
        // and the theme passed as tipe. The nopol argument travels only in the form body.
        String url = urlProgresif + String.format("/%s/%s/%s/%s/%s/", "B", plateNumber, plateSuffix, nik, tipe);

        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onProgresifResponse(url, response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onProgresifError(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // String.valueOf turns a null token, nopol or nik into the literal text "null"
                // rather than omitting the field.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", String.valueOf(idToken));
                params.put("nopol", String.valueOf(nopol));
                params.put("nik", String.valueOf(nik));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + idToken);
                return params;
            }

        };
        // 2500 ms timeout, one retry and a backoff multiplier of 1, so the retry waits another
        // 2500 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1));
        // Add the request to the RequestQueue.
        AdsManager.getInstance(getApplicationContext()).addRequest(sr);
    }

    /**
     * Stores the inputs in fields before checking them, so a valid search leaves inputNopol set
     * for the next setupNavigationMenu to record.
     */
    private void attemptSearch() {
        // Reset errors.
        editTextNik.setError(null);
        editTextNopol.setError(null);

        // Store values at the time of the search attempt.
        inputNik = TextUtils.isEmpty(editTextNik.getText().toString()) ? this.getString(R.string.text_nonik) : editTextNik.getText().toString();
        inputNopol = editTextNopol.getText().toString().toUpperCase();
        boolean cancel = false;
        View focusView = null;

        // Check for a valid nopol, then for a valid nik.
        if (TextUtils.isEmpty(inputNopol)) {
            editTextNopol.setError(getString(R.string.error_nopol_required));
            focusView = editTextNopol;
            cancel = true;
        }

        else if (inputNopol.length() < 2 && java.lang.Character.isLetter(inputNopol.charAt(0))) {
            editTextNopol.setError(getString(R.string.error_nopol_length));
            focusView = editTextNopol;
            cancel = true;
        }

        else if (
                (inputNopol.length() >= 3)
                        && (java.lang.Character.isLetter(inputNopol.charAt(0))
                        && java.lang.Character.isLetter(inputNopol.charAt(1))
                        && java.lang.Character.isLetter(inputNopol.charAt(2)))) {
            editTextNopol.setError(getString(R.string.error_nopol_required));
            focusView = editTextNopol;
            cancel = true;
        }

        else if (!inputNik.matches(this.getString(R.string.text_nonik)) && inputNik.length() < 16) {
            editTextNik.setError(getString(R.string.error_nik_length));
            focusView = editTextNik;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt the search and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Two requests go out for one valid search: AppHelper.sendRequest with the raw plate,
            // and the progresif POST built from the number and suffix.
            plateNumber = appHelper.getPaddedNumber(inputNopol);
            plateSuffix = appHelper.getLetters(inputNopol);
            appHelper.sendRequest(inputNopol,inputNik,true, themeMode);
            requestProgresif(plateNumber+plateSuffix, inputNik, themeMode);
        }
    }

    private void checkUpdate() {
        // Get installed version
        String installedVersion = getAppVersion(this);
        // fetch is called and the versions are read right after it; an empty or missing version
        // skips both checks.
        ConfigFetcher fr = new ConfigFetcher(this);
        fr.fetch();
        String minVersion = fr.getMinVersion();
        String latestVersion = fr.getLatestVersion();
        // Versions are compared as numbers with each part padded to three digits and the dots
        // removed. A minimum of "1.3.0" against an installed "1.2.10" gives 001003000 > 001002010,
        // which opens the mandatory dialog.
        if (!TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(installedVersion) && isNewerVersion(stripDots(minVersion),stripDots(installedVersion))) {
            this.showUpdateDialog(true);
        } else if(!TextUtils.isEmpty(latestVersion) && !TextUtils.isEmpty(installedVersion) && !TextUtils.equals(latestVersion,installedVersion)
                && isNewerVersion(stripDots(latestVersion), stripDots(installedVersion))) {
            this.showUpdateDialog(false);
        }

    }

    private void setupKeyboardListener() {
        final RelativeLayout mainLayout = findViewById(R.id.main_background);
        // Called on every layout pass of the main background, so the logo follows the keyboard
        // while it opens and closes.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> onMainLayoutChanged(mainLayout));
    }

    /**
     * Any part that is not a number makes this false, so no update dialog is shown.
     */
    private Boolean isNewerVersion(String version, String installedVersion) {
        try {
            // More than 18 digits after padding (seven or more parts) overflow Long.parseLong and
            // also end up false.
            return (Long.parseLong(version)>Long.parseLong(installedVersion));
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public static float dpToPx(Context context, float dp) {
        // Converts density-independent pixels with the display's current metrics, e.g. 200 dp is
        // 600 px at density 3.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, context.getResources().getDisplayMetrics());
    }

    private String getAppVersion(Context context) {
        String version = "";
        try {
            // A missing package leaves version as "", which checkUpdate treats as unknown and
            // skips.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get-app-version "+e.getMessage());
        }
        return (!version.isEmpty()) ? version : "";
    }

    private String stripDots(String version) {
        // "1.2.10" becomes "001002010", so it stays above "1.2.9" ("001002009").
        StringBuilder digits = new StringBuilder();
        for (String part : version.split("\\.")) {
            // Each part is left-padded to three digits, and a part already three digits or longer
            // is appended unchanged. "1.2.10" becomes "001" + "002" + "010".
            digits.append("000".substring(Math.min(3, part.length()))).append(part);
        }
        return digits.toString();
    }

    private void checkIntent() {
        Intent intent = getIntent();
        // Both extras must be present; an intent with only a title, or only a body, is ignored.
        if (intent.hasExtra("title") && intent.hasExtra("body")) {
            showIntentNotification(intent);
        }
    }

    private void showIntentNotification(Intent intent) {
        String title = intent.getStringExtra("title");
        // body2 and body3 are appended only when present, with no separator between the parts.
        String content = intent.getStringExtra("body")
                + ((intent.getStringExtra("body2") == null) ? "" : intent.getStringExtra("body2"))
                + ((intent.getStringExtra("body3") == null) ? "" : intent.getStringExtra("body3"));
        appHelper.showNotificationActivity(title, content);
    }

    private void loadHistory(int id) {
        InfoDatabaseHelper historyDBHelper = new InfoDatabaseHelper(this);
        // The id comes from the history menu item, which setupNavigationMenu set to the row id.
        HistoryEntry historyEntry = historyDBHelper.getHistoryById(id);
        String nik = (historyEntry.getNik().contains(getString(R.string.text_nonik))) ? "" : historyEntry.getNik();
        String nopol = historyEntry.getNopol();
        // Fills the form and focuses the plate field but does not search; the user still has to
        // press search.
        editTextNik.setText(nik);
        editTextNopol.setText(nopol);
        editTextNopol.requestFocus();
        historyDBHelper.close();
    }


    private void requestNotification(String mode) {

        // Path is the base URL, then userId, then the theme mode, each followed by a slash.
        String url = urlNotif + String.format("/%s/%s/", userId, mode);

        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onNotificationResponse(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onNotificationError(error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The token travels twice, as a form field and in the Authorization header.
                params.put("token", String.valueOf(idToken));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + idToken);
                return params;
            }

        };
        sr.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1));
        // Add the request to the RequestQueue.
        AdsManager.getInstance(MainActivity.this).addRequest(sr);
    }

    private void loadTheme() {
        // Reads the local dark-mode preference only; the remote dark-mode switches saved in
        // loadRemoteConfig are separate keys.
        boolean savedThemeStatus = (boolean) appHelper.getPreference("app_dark_mode", false);
        if (savedThemeStatus) {
            themeMode = "DARK";
        } else {
            themeMode = "LIGHT";
        }
    }

    private void loadRemoteConfig() {
        TextView textView = findViewById(R.id.textFooterPkb);
        ConfigFetcher fr = new ConfigFetcher(this);
        fr.fetch();
        // Endpoints and the agent are reset to TextConstants defaults before the JSON is read, so
        // keys missing from the config fall back to those defaults.
        String last = fr.getConfigJson();
        urlCekNopol = TextConstants.urlCekNopol;
        urlProgresif = TextConstants.urlProgresif;
        urlNotif = TextConstants.urlNotif;
        appAgent = TextConstants.appAgent;
        // Remote Switching Dark Mode
        appHelper.savePreference("rc_app_dark_mode_all", fr.getDarkModeAll());
        appHelper.savePreference("rc_app_dark_mode", fr.getDarkMode());
        appHelper.savePreference("rc_app_light_mode", fr.getLightMode());
        // An empty config leaves the message, footer and flag fields at their previous values.
        if (!last.isEmpty()) {
            Boolean isNeedShow = appHelper.getBoolFromJson(last, getString(R.string.text_appnotif), false);
            String title = appHelper.getStrFromJson(last, getString(R.string.text_appnotiftitle), "");
            String message = appHelper.getStrFromJson(last, getString(R.string.text_appnotifmessage), "");
            urlCekNopol = appHelper.getStrFromJson(last, getString(R.string.text_appurlceknopol), urlCekNopol);
            urlProgresif = appHelper.getStrFromJson(last, getString(R.string.text_appurlprogresif), urlProgresif);
            urlNotif = appHelper.getStrFromJson(last, getString(R.string.text_appurlnotif), urlNotif);
            appAgent = appHelper.getStrFromJson(last, getString(R.string.text_appagent), appAgent);
            maintenanceMessage = appHelper.getStrFromJson(last, getString(R.string.text_appmaintenancemessage), "");
            showAppMessage = appHelper.getBoolFromJson(last, getString(R.string.text_appmessageshow), false);
            appMessageContent = appHelper.getStrFromJson(last, getString(R.string.text_appmessagecontent), "");
            appAccount = appHelper.getStrFromJson(last, getString(R.string.text_appaccount), "");
            footerMain = appHelper.getStrFromJson(last, getString(R.string.text_appfooter_main), "");
            footerText = appHelper.getStrFromJson(last, getString(R.string.text_appfooter), "");
            // The footer view keeps its layout text when footerMain is empty.
            if (!footerMain.isEmpty()) {
                textView.setText(footerMain);
            }

            String logoUrl = appHelper.getStrFromJson(last, "app_logo", "");
            if(!logoUrl.isEmpty()) {
                // Glide delivers the logo into a CustomTarget so the dark-mode filter can be
                // applied to the drawable before it is set.
                Glide.with(this)
                        .load(logoUrl)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            ImageView logoImageView = findViewById(R.id.ImageLogo);
                            // Set Logo Image
                            appHelper.applyDarkModeFilter(drawable);
                            logoImageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            }
            appFirst = appHelper.getBoolFromJson(last, getString(R.string.text_appfirst), true);
            appFront = appHelper.getBoolFromJson(last, getString(R.string.text_appfront), true);
            appBack = appHelper.getBoolFromJson(last, getString(R.string.text_appback), true);

            // This method runs on each setupLayout call, so a configured app notice is shown again
            // at every layout switch.
            if (isNeedShow) {
                appHelper.showNotificationActivity(title, message);
            }
        }
    }

}
