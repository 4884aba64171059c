/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin.internal;

/** Marker that h_2's constructor takes; it carries nothing. */
final class zbv {
    private zbv() {
    }
}
