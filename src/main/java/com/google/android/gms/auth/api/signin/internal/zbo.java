package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class zbo extends com.google.android.gms.internal.auth_api.zbb implements zbp {
  public zbo() {
    super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
  }
  
  /**
   * Code 1 calls Y0 and code 2 calls z0; any other code returns false, leaving it unhandled.
   */
  @Override
  public final boolean Q(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != 1) {
      if (code != 2)
        return false; 
      z0();
      return true;
    } 
    Y0();
    return true;
  }
}
