package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Completes its zbi with the status passed to N.
 */
final class zbh extends zba {

    public final zbi a;

    @Override
    public final void N(Status status) throws RemoteException {
        a.a(status);
    }

    public zbh(zbi operation) {
        this.a = operation;
    }
}
