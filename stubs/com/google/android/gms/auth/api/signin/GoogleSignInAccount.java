// Stand-in for Google Sign-In's signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mId;

    public GoogleSignInAccount(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
