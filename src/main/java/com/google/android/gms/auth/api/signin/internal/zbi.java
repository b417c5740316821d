package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Operation sent through j2 with the options from the client; the result arrives through zbh.
 */
final class zbi extends zbl {
    @Override
    public final void r(Api.AnyClient client) throws RemoteException {
        // The client must be a zbe, or the cast throws.
        zbe signInClient = (zbe)client;
        ((zbs)signInClient.getService()).j2(new zbh(this), signInClient.O());
    }

    public zbi(GoogleApiClient client) {
        super(client);
    }

    /**
     * Status is itself a Result, so it is returned unchanged.
     */
    @Override
    public final Result f(Status status) {
        return status;
    }
}
