/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.UUID;

/**
 * The account picker. The stand-in signs in a plain local account at once, stores it, and returns
 * it through the h_2 loader callbacks once the loader finishes.
 */
public final class SignInHubActivity extends FragmentActivity {
    private int resultCode = Activity.RESULT_CANCELED;
    private Intent resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = getIntent().getParcelableExtra("config");
        if (options == null) {
            options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        GoogleSignInAccount account = new GoogleSignInAccount(id, UUID.randomUUID().toString(),
                "pengguna@localhost", "Pengguna Lokal", "");
        zbn.c(this).e(options, account);
        resultCode = Activity.RESULT_OK;
        resultData = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        LoaderManager.getInstance(this).initLoader(0, null, new h_2(this, null));
    }

    static int Z(SignInHubActivity activity) {
        return activity.resultCode;
    }

    static Intent a0(SignInHubActivity activity) {
        return activity.resultData;
    }
}
