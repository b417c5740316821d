package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Callbacks dispatched by zbq; the account given to p2 may be null, which zbf allows for.
 */
public interface zbr extends IInterface {
    void N(Status status) throws RemoteException;

    void k2(Status status) throws RemoteException;

    void p2(GoogleSignInAccount account, Status status) throws RemoteException;
}
