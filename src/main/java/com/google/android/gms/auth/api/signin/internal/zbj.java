package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Completes its zbk with the status passed to k2.
 */
final class zbj extends zba {

    public final zbk a;

    public zbj(zbk operation) {
        this.a = operation;
    }

    @Override
    public final void k2(Status status) throws RemoteException {
        a.a(status);
    }
}
