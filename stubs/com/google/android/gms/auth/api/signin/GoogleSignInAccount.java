/* Stand-in for Google Sign-In (not the real SDK): a plain local account, no network. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount implements Parcelable {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String photoUrl;

    /** photoUrl is "" when the account has no photo. */
    public GoogleSignInAccount(String id, String idToken, String email, String displayName, String photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** The account id. */
    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    /** The display name. */
    public String getDisplayName() {
        return displayName;
    }

    /** Null when the account has no photo. */
    public Uri getPhotoUrl() {
        return photoUrl.isEmpty() ? null : Uri.parse(photoUrl);
    }

    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("idToken", idToken).put("email", email)
                    .put("displayName", displayName).put("photoUrl", photoUrl).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        return new GoogleSignInAccount(o.getString("id"), o.getString("idToken"), o.getString("email"),
                o.getString("displayName"), o.getString("photoUrl"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The account crosses a parcel as one JSON string, unlike the real SDK, which writes each
        // field of the account separately. The two formats can't read each other's parcels.
        dest.writeString(toJson());
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel source) {
            try {
                return fromJson(source.readString());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
