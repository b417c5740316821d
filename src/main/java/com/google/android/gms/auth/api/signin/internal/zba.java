package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Every callback throws, so a subclass overrides only the one it expects, and any other call fails
 * immediately.
 */
public class zba extends zbq {


    @Override
    public void N(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void k2(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void p2(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

}
