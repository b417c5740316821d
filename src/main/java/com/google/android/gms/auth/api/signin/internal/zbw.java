package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Loader callbacks that, once loading finishes, return the activity's result and close it.
 */
final class zbw implements LoaderManager.LoaderCallbacks<Void> {
  public final SignInHubActivity a;
  
  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    return new zbc(this.a, GoogleApiClient.h());
  }

  @Override
  public final void onLoadFinished(Loader<Void> loader, Void result) {
    // setResult must come before finish, or the result does not reach the calling activity.
    SignInHubActivity activity = this.a;
    activity.setResult(SignInHubActivity.d(activity), SignInHubActivity.e(activity));
    this.a.finish();
  }

  public zbw(SignInHubActivity activity, zbv accessMarker) {
    this.a = activity;
  }
  
  @Override
  public final void onLoaderReset(Loader loader) {}
}
