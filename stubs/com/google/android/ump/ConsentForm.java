/* Stand-in for the User Messaging Platform SDK (not the real SDK): consent is never required. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
