/* Stand-in for the Google Play services client (not the real SDK): only the members the app calls. */
package com.google.android.gms.common.util;

import android.content.Context;

public final class UidVerifier {
    private UidVerifier() {
    }

    /** True when one of the packages that run under uid is Google Play services. */
    public static boolean isGooglePlayServicesUid(Context context, int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String name : packages) {
                if ("com.google.android.gms".equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
