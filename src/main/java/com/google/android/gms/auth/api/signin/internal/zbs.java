package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Proxy for ISignInService. Each call writes the callback binder, then the options, and sends them
 * under its own code: G4 uses 101, j2 uses 102, e0 uses 103.
 */
public final class zbs extends com.google.android.gms.internal.auth_api.zba {
  public final void G4(zbr callbacks, GoogleSignInOptions options) throws RemoteException {
    Parcel parcel = Q();
    com.google.android.gms.internal.auth_api.zbc.d(parcel, callbacks);
    com.google.android.gms.internal.auth_api.zbc.c(parcel, options);
    // The service side must read the values in this same order.
    Z(101, parcel);
  }
  
  public final void e0(zbr callbacks, GoogleSignInOptions options) throws RemoteException {
    Parcel parcel = Q();
    com.google.android.gms.internal.auth_api.zbc.d(parcel, callbacks);
    com.google.android.gms.internal.auth_api.zbc.c(parcel, options);
    Z(103, parcel);
  }
  
  public final void j2(zbr callbacks, GoogleSignInOptions options) throws RemoteException {
    Parcel parcel = Q();
    com.google.android.gms.internal.auth_api.zbc.d(parcel, callbacks);
    com.google.android.gms.internal.auth_api.zbc.c(parcel, options);
    Z(102, parcel);
  }

  public zbs(IBinder binder) {
    super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
  }
}
