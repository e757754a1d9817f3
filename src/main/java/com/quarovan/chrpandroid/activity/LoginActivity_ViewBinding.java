/*
 * Connects the login layout's views to a LoginActivity. The constructor finds each view by
 * resource id within source and stores the ones the activity keeps as fields. The region-code row,
 * the code button and the login button all get click listeners that call the activity's one
 * onClick method. unbind reverses this: it clears the fields, removes the three listeners, and
 * drops target so that a second call throws.
 */
package com.quarovan.chrpandroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarovan.chrpandroid.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so that unbind can remove their listeners; code_btn and btn_login
   * are never stored on the activity.
   */
  private View rlRegionCodeView;

  private View codeBtnView;

  private View btnLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etRegionCode = Utils.findRequiredViewAsType(source, R.id.et_region_code, "field 'etRegionCode'", TextView.class);
    // The description string goes into the exception thrown when the id is missing, and it names
    // both the field and the method that need the view.
    view = Utils.findRequiredView(source, R.id.rl_region_code, "field 'rlRegionCode' and method 'onClick'");
    target.rlRegionCode = Utils.castView(view, R.id.rl_region_code, "field 'rlRegionCode'", RelativeLayout.class);
    rlRegionCodeView = view;
    // The three listeners all forward to the same onClick, so that method has to tell the clicked
    // views apart, for example by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.code_btn, "method 'onClick'");
    codeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so this check stops a second pass over views
    // that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etRegionCode = null;
    target.rlRegionCode = null;
    target.activityMain = null;

    // Each listener holds a reference to target, so removing the listeners here stops the views
    // from keeping the activity alive.
    rlRegionCodeView.setOnClickListener(null);
    rlRegionCodeView = null;
    codeBtnView.setOnClickListener(null);
    codeBtnView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;

    this.target = null;
  }
}
