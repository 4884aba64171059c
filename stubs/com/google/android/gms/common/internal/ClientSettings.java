/* Stand-in for the Google Play services client (not the real SDK): only the members the app calls. */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ClientSettings {
    private final Set<Scope> scopes;

    public ClientSettings(Set<Scope> scopes) {
        this.scopes = new LinkedHashSet<>(scopes);
    }

    /** The scopes every call of the client asks for. */
    public Set<Scope> getAllRequestedScopes() {
        return Collections.unmodifiableSet(scopes);
    }
}
