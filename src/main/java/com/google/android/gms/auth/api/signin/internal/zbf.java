package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * Completes its zbg with the sign-in result.
 */
final class zbf extends zba {

    public final zbg a;

    @Override
    public final void p2(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException {
        // The account goes to zbn storage only when one arrived; the result is delivered either
        // way.
        if (googleSignInAccount != null) {
            zbn.a(a.t).c(a.u, googleSignInAccount);
        }
        a.a(new GoogleSignInResult(googleSignInAccount, status));
    }

    public zbf(zbg operation) {
        this.a = operation;
    }
}
