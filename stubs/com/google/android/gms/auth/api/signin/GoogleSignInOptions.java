/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** What a sign-in asks for: scopes, the email, an id token for a server client id. */
public final class GoogleSignInOptions implements Parcelable {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new Builder().requestScopes(new Scope("openid")).requestScopes(new Scope("profile")).build();

    private final Set<Scope> scopes;
    private final boolean emailRequested;
    private final String serverClientId;
    private final String logSessionId;

    private GoogleSignInOptions(Set<Scope> scopes, boolean emailRequested, String serverClientId, String logSessionId) {
        this.scopes = Collections.unmodifiableSet(new LinkedHashSet<>(scopes));
        this.emailRequested = emailRequested;
        this.serverClientId = serverClientId;
        this.logSessionId = logSessionId;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public String getLogSessionId() {
        return logSessionId;
    }

    public String toJson() {
        try {
            JSONArray scopeArray = new JSONArray();
            for (Scope scope : scopes) {
                scopeArray.put(scope.getScopeUri());
            }
            return new JSONObject().put("scopes", scopeArray).put("email", emailRequested)
                    .put("serverClientId", serverClientId).put("logSessionId", logSessionId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static GoogleSignInOptions fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Builder builder = new Builder();
        JSONArray scopeArray = object.getJSONArray("scopes");
        for (int i = 0; i < scopeArray.length(); i++) {
            builder.requestScopes(new Scope(scopeArray.getString(i)));
        }
        builder.emailRequested = object.getBoolean("email");
        builder.serverClientId = object.optString("serverClientId", null);
        builder.logSessionId = object.optString("logSessionId", null);
        return builder.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The options also cross a parcel as one JSON string, unlike the real SDK, which writes
        // each field separately.
        dest.writeString(toJson());
    }

    public static final Creator<GoogleSignInOptions> CREATOR = new Creator<GoogleSignInOptions>() {
        @Override
        public GoogleSignInOptions createFromParcel(Parcel source) {
            try {
                return fromJson(source.readString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public GoogleSignInOptions[] newArray(int size) {
            return new GoogleSignInOptions[size];
        }
    };

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private boolean emailRequested;
        private String serverClientId;
        private String logSessionId;

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            emailRequested = options.emailRequested;
            serverClientId = options.serverClientId;
            logSessionId = options.logSessionId;
        }

        /** Asks for the email address. */
        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        /** Asks for an id token for this server client id. */
        public Builder requestIdToken(String serverClientId) {
            // Any value is kept as given here, including null, empty, or a second different id.
            // The real SDK rejects an empty id and an id that differs from one already requested.
            this.serverClientId = serverClientId;
            return this;
        }

        /** Adds a scope. */
        public Builder requestScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /** Sets the log session id. */
        public Builder setLogSessionId(String logSessionId) {
            this.logSessionId = logSessionId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, emailRequested, serverClientId, logSessionId);
        }
    }
}
