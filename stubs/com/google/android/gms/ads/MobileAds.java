/* Stand-in for the Google Mobile Ads SDK (not the real SDK): no ads are fetched or shown. */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
