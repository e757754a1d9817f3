/*
 * Assigns the web view, progress bar and toolbar of the privacy-policy layout to fields of a
 * PrivacPolicyActivity. No views get listeners, so unbind only sets those fields and target back
 * to null.
 */
package com.quarovan.chrpandroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarovan.chrpandroid.R;

public class PrivacPolicyActivity_ViewBinding<T extends PrivacPolicyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrivacPolicyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a WebView, so the
    // layout must provide all three views.
    target.mWebViewAboutus = Utils.findRequiredViewAsType(source, R.id.webView_aboutus, "field 'mWebViewAboutus'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.mLayoutToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mLayoutToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebViewAboutus = null;
    target.progressbar = null;
    target.mLayoutToolbar = null;

    this.target = null;
  }
}
