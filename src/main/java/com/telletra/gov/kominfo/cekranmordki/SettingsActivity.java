/*
 * Hosts a preference screen with a dark-mode switch and the reminder total and duration values,
 * and appends an adaptive banner ad below the preference list. onCreate adds SettingsFragment only
 * on first creation. The fragment inflates the preferences from XML and disables the dark-mode
 * switch when either remote-config theme flag is set. It also attaches one shared listener that
 * applies the night mode. Binding calls that listener once with the stored value, so the saved
 * theme takes effect as soon as the screen opens.
 */
package com.telletra.gov.kominfo.cekranmordki;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import app.main.AppHelper;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // here would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow only when the activity has an action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        private LinearLayout adContainer;

        private AdSize createAdSize() {
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            // Container width in pixels, which stays 0 until the container has been laid out.
            float adWidthPixels = adContainer.getWidth();
            // Fall back to the screen width before the container is laid out
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            // The ad API expects a width in dp: for example, 1080 pixels at density 2.75 gives
            // 392.
            int adWidth = (int) (adWidthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The root view from the preference fragment is cast to LinearLayout so the ad can be
            // added after the list; the cast throws if the base layout is a different type.
            adContainer = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
            AdView adView = new AdView(requireContext());
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id2));
            // The container has just been inflated and is not laid out yet, so createAdSize falls
            // back to the screen width.
            adView.setAdSize(createAdSize());
            adView.loadAd(new AdRequest.Builder().build());
            adContainer.addView(adView);
            AppHelper.setAdVisibility(adView, MainActivity.appBack);
            return adContainer;
        }

        /**
         * A single listener instance is shared by every bound preference, and it acts only on the
         * dark-mode switch.
         */
        private final Preference.OnPreferenceChangeListener onPreferenceChange = SettingsFragment::onDarkModeChanged;

        private static boolean onDarkModeChanged(Preference preference, Object value) {
            if (preference instanceof SwitchPreference) {
                // Other preferences pass through untouched; the key must match the one used in the
                // preference XML.
                if (preference.getKey().equals("app_dark_mode")) {
                    boolean isDarkModePreferenceEnabled = (boolean) value;
                    if (isDarkModePreferenceEnabled) {
                        // setDefaultNightMode applies app-wide, and AppCompat recreates started
                        // activities so the new theme shows.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }
            }
            // Returning true lets the preference framework save every change.
            return true;
        }

        private void bindPreferenceSummary(Preference preference, Object defaultValue) {
            preference.setOnPreferenceChangeListener(onPreferenceChange);
            // Invokes the listener directly with the stored value, or the default, to apply it
            // now; this direct call writes nothing to SharedPreferences.
            if (defaultValue instanceof Boolean) {
                onPreferenceChange.onPreferenceChange(preference,  PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(preference.getKey(), (Boolean) defaultValue));
            }
            // For the two string preferences the listener takes no action, so this call only
            // serves to attach it.
            if (defaultValue instanceof String) {
                onPreferenceChange.onPreferenceChange(preference,  Objects.requireNonNull(PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), (String) defaultValue)));
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.app_preferences, rootKey);
            final AppHelper alertHelper = new AppHelper(getContext());
            // getPreference returns an Object, and the casts expect boolean values under these
            // keys.
            boolean rcDarkModeEnabled = (boolean) alertHelper.getPreference("rc_app_dark_mode", false);
            boolean rcLightModeEnabled = (boolean) alertHelper.getPreference("rc_app_light_mode", false);
            // A theme forced by remote config disables the dark mode switch
            if (rcDarkModeEnabled || rcLightModeEnabled) {
                // This assumes the key belongs to a SwitchPreference.
                final SwitchPreference appDarkMode = findPreference(getString(R.string.preference_app_dark_mode));
                appDarkMode.setEnabled(false);
            }
            // Missing stored values default to false for the dark-mode switch and to an empty
            // string for the two reminder values.
            bindPreferenceSummary(Objects.requireNonNull(findPreference(getString(R.string.preference_app_dark_mode))), false);
            bindPreferenceSummary(Objects.requireNonNull(findPreference("remainder_total")), "");
            bindPreferenceSummary(Objects.requireNonNull(findPreference("remainder_duration")), "");
        }
    }
}
