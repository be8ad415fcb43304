/*
 * Connects the login layout's two buttons to the fragment. bind finds the required btnFacebook and
 * btnGoogle views in the source and gives each one a debouncing click listener. That listener
 * passes the clicked view on to onFacebookLogin or onGoogleLogin.
 */
package com.jalveto.cblite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnFacebook, "method 'onFacebookLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnGoogle, "method 'onGoogleLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLogin(p0);
      }
    });
  }

  /**
   * There is nothing to release here, since no view is stored on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
