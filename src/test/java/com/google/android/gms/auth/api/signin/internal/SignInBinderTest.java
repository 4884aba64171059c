/*
 * Exercises this package's sign-in classes under Robolectric through a client that connectedClient
 * builds and connects to SignInService anew for each use. The tests run requests through that
 * client, then check the status codes and what Storage holds afterwards. They also send raw
 * parcels to a callback binder and check that the client works on its own copy of the options.
 * Tests that need a signed-in state first pass the account and options to zbn.
 */
package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SignInBinderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GoogleSignInOptions options = new GoogleSignInOptions.Builder().requestEmail().requestIdToken("server").build();
    private final GoogleSignInAccount account = new GoogleSignInAccount("7", "token", "a@b", "A", "");

    private zbe connectedClient() {
        // The settings carry a single email scope while the options request none; the last test
        // relies on this difference.
        zbe client = new zbe(context, Looper.getMainLooper(), new ClientSettings(Collections.singleton(new Scope("email"))), options, null, null);
        client.connect(new SignInService(context));
        return client;
    }

    @Test
    public void silentSignInRoundTripsThroughTheServiceAndTheCallbacks() {
        // Before any account has been handed over, the run is expected to yield no account and
        // status code 4.
        GoogleSignInResult none = (GoogleSignInResult) new b_2(null, context, options).run(connectedClient());
        assertNull(none.getSignInAccount());
        assertEquals(4, none.getStatus().getStatusCode());

        zbn.c(context).e(options, account);
        GoogleSignInResult found = (GoogleSignInResult) new b_2(null, context, options).run(connectedClient());
        assertEquals("7", found.getSignInAccount().getId());
        assertEquals(0, found.getStatus().getStatusCode());
        // A successful run is also expected to leave the request options, with their server client
        // id, saved in Storage.
        assertEquals("server", Storage.getInstance(context).getSavedDefaultGoogleSignInOptions().getServerClientId());
    }

    @Test
    public void revokeAndSignOutCompleteWithTheServiceStatus() {
        zbn.c(context).e(options, account);
        assertEquals(0, ((Status) new d_2(null).run(connectedClient())).getStatusCode());
        assertNull(Storage.getInstance(context).getSavedDefaultGoogleSignInAccount());
        // The account is handed over again because the first request left none saved.
        zbn.c(context).e(options, account);
        assertEquals(0, ((Status) new f_2(null).run(connectedClient())).getStatusCode());
        assertNull(Storage.getInstance(context).getSavedDefaultGoogleSignInAccount());
    }

    @Test
    public void callbacksDispatchKnownCodesOnly() throws Exception {
        Status[] got = new Status[1];
        zba callbacks = new zba() {
            @Override
            public void B0(Status status) {
                got[0] = status;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
        com.google.android.gms.internal.auth_api.zbc.c(data, new Status(5, "x"));
        // Rewinding to position 0 before each transact makes each call read from the interface
        // token onward.
        data.setDataPosition(0);
        // Code 104 is expected to be refused, returning false without reaching B0, while code 102
        // reaches the override with the status carrying code 5.
        assertFalse(callbacks.transact(104, data, reply, 0));
        data.setDataPosition(0);
        callbacks.transact(102, data, reply, 0);
        assertEquals(5, got[0].getStatusCode());
    }

    @Test
    public void theClientMergesTheSettingsScopesIntoACopyOfTheOptions() {
        GoogleSignInOptions merged = connectedClient().getSignInOptions();
        assertEquals(Collections.singleton(new Scope("email")), merged.getScopes());
        // The original options keep zero scopes and no log session id, so the client merged the
        // scope into a copy.
        assertEquals(0, options.getScopes().size());
        assertNotNull(merged.getLogSessionId());
        assertNull(options.getLogSessionId());
    }

    @Test
    public void revocationRefusesCallersOtherThanPlayServices() {
        zbn.c(context).e(options, account);
        zbt revocation = new zbt(context);
        // While the process uid is not mapped to the Play services package, R1 is expected to
        // throw SecurityException and leave the saved account in place.
        assertThrows(SecurityException.class, revocation::R1);
        assertNotNull(Storage.getInstance(context).getSavedDefaultGoogleSignInAccount());

        shadowOf(context.getPackageManager()).setPackagesForUid(Process.myUid(), "com.google.android.gms");
        revocation.R1();
        assertNull(Storage.getInstance(context).getSavedDefaultGoogleSignInAccount());
        zbn.c(context).e(options, account);
        // The account was handed over again just before, so finding none after o1 shows that this
        // call clears it too.
        revocation.o1();
        assertNull(Storage.getInstance(context).getSavedDefaultGoogleSignInAccount());
    }
}
