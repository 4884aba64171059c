/* Stand-in for the Google Mobile Ads SDK (not the real SDK): no ads are fetched or shown. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
