/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.json.JSONException;

/** The signed-in account and its options, kept in the app's private preferences. */
public final class Storage {
    private final SharedPreferences preferences;

    private Storage(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static Storage getInstance(Context context) {
        return new Storage(context.getApplicationContext());
    }

    /** The stored account, or null. */
    public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        String json = preferences.getString("defaultGoogleSignInAccount", null);
        try {
            return json == null ? null : GoogleSignInAccount.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The stored account's options, or null. */
    public GoogleSignInOptions getSavedDefaultGoogleSignInOptions() {
        String json = preferences.getString("defaultGoogleSignInOptions", null);
        try {
            return json == null ? null : GoogleSignInOptions.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    void saveDefaultGoogleSignInAccount(GoogleSignInAccount account, GoogleSignInOptions options) {
        preferences.edit().putString("defaultGoogleSignInAccount", account.toJson())
                .putString("defaultGoogleSignInOptions", options.toJson()).commit();
    }

    void clear() {
        preferences.edit().clear().commit();
    }
}
