package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.UidVerifier;

/**
 * Binder service that acts on stored sign-in state, but only for callers whose UID passes the
 * check in Z.
 */
public final class zbt extends zbo {

    public final Context a;

    @Override
    public final void Y0() {
        // The caller check runs first, so a rejected caller never reaches the stored account.
        Z();
        Storage storage = Storage.b(a);
        GoogleSignInAccount googleSignInAccount = storage.c();
        // Default options apply when no account is stored; otherwise the stored options are used.
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.l;
        if (googleSignInAccount != null) {
            googleSignInOptions = storage.d();
        }
        GoogleSignInClient googleSignInClient = GoogleSignIn.a(a, googleSignInOptions);
        // With a stored account, r is called; without one, s is called.
        if (googleSignInAccount != null) {
            googleSignInClient.r();
        } else {
            googleSignInClient.s();
        }
    }

    // Rejects callers whose UID does not belong to Google Play services.
    public final void Z() {
        if (!UidVerifier.a(a, Binder.getCallingUid())) {
            throw new SecurityException("Calling UID " + Binder.getCallingUid() + " is not Google Play services.");
        }
    }

    @Override
    public final void z0() {
        // Same caller check as in Y0, done before zbn is touched.
        Z();
        zbn.a(a).b();
    }

    public zbt(Context context) {
        this.a = context;
    }
}
