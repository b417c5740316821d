package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Sign-in operation that sends its options to the service; the result arrives through zbf.
 */
final class zbg extends zbl {
  public Context t;
  
  public GoogleSignInOptions u;
  
  @Override
  public final void r(Api.AnyClient client) throws RemoteException {
    ((zbs)((zbe)client).getService()).G4(new zbf(this), this.u);
  }
  
  /**
   * A failed result carries only the status, with a null account.
   */
  @Override
  public final Result f(Status status) {
    return new GoogleSignInResult(null, status);
  }

  protected zbg() {
    super(null);
  }
}
