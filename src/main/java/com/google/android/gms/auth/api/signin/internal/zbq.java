package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
    public zbq() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    /**
     * Maps codes to callbacks: 101 to p2 with an account and a status, 102 to N, 103 to k2. Each
     * case reads its values in write order before calling zbc.b on the parcel. Unknown codes
     * return false and write no reply.
     */
    @Override
    public final boolean Q(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        GoogleSignInAccount account;
        Status status;
        switch (code) {
            case 101:
                account = (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.a(data, GoogleSignInAccount.CREATOR);
                status = (Status) com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.b(data);
                this.p2(account, status);
                break;
            case 102:
                status = (Status) com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.b(data);
                this.N(status);
                break;
            case 103:
                status = (Status) com.google.android.gms.internal.auth_api.zbc.a(data, Status.CREATOR);
                com.google.android.gms.internal.auth_api.zbc.b(data);
                this.k2(status);
                break;
            default:
                return false;
        }

        // Reached only for a handled code, so the caller gets a reply free of exceptions.
        reply.writeNoException();
        return true;
    }
}
