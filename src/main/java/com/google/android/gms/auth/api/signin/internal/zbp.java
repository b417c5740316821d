package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that zbo dispatches to; neither method takes arguments.
 */
public interface zbp extends IInterface {
  void z0() throws RemoteException;
  
  void Y0() throws RemoteException;
}
