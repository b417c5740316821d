package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Operation sent through e0 with the options from the client; the result arrives through zbj.
 */
final class zbk extends zbl {
    @Override
    public final void r(Api.AnyClient client) throws RemoteException {
        // The client must be a zbe, or the cast throws.
        zbe signInClient = (zbe)client;
        ((zbs)signInClient.getService()).e0(new zbj(this), signInClient.O());
    }

    public zbk(GoogleApiClient client) {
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
