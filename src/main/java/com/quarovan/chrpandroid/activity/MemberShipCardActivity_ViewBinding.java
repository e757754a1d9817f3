/*
 * Connects the membership-card layout to a MemberShipCardActivity. tvTime and tvSave are stored as
 * fields and also get click listeners that call the activity's onClick. ivMember is only stored as
 * a field. unbind clears the three fields, removes both listeners and drops target. unbind can run
 * only once for each binding.
 */
package com.quarovan.chrpandroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarovan.chrpandroid.R;

public class MemberShipCardActivity_ViewBinding<T extends MemberShipCardActivity> implements Unbinder {
  protected T target;

  private View mTvTimeView;

  private View tvSaveView;

  @UiThread
  public MemberShipCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup here serves both the field and the listener, so a missing tvTime fails for
    // both of them at once.
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'mTvTime' and method 'onClick'");
    target.mTvTime = Utils.castView(view, R.id.tvTime, "field 'mTvTime'", TextView.class);
    mTvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ivMember has no listener, so no matching View field is kept for unbind to clear.
    target.ivMember = Utils.findRequiredViewAsType(source, R.id.ivMember, "field 'ivMember'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first call target is null, so a second call throws instead of calling
    // setOnClickListener on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.tvSave = null;
    target.ivMember = null;

    mTvTimeView.setOnClickListener(null);
    mTvTimeView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    this.target = null;
  }
}
