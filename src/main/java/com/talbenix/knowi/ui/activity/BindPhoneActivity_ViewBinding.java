/*
 * Butter Knife binding for BindPhoneActivity. The constructor fills the phone, code and checkbox
 * fields and attaches debounced click listeners that call sendcode and bindPhone. Any missing view
 * id throws at once. unbind detaches both listeners and clears every reference.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View sendCodeTvView;

  private View bindButView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.ck_text = Utils.findRequiredViewAsType(source, R.id.ck_text, "field 'ck_text'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_code_tv, "method 'sendcode'");
    sendCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendcode();
      }
    });
    // The local view variable is reused for the second button, and its reference is kept in
    // bindButView for unbind.
    view = Utils.findRequiredView(source, R.id.bind_but, "method 'bindPhone'");
    bindButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails if unbind was already called, because target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.et_code = null;
    target.ck_text = null;

    sendCodeTvView.setOnClickListener(null);
    sendCodeTvView = null;

    bindButView.setOnClickListener(null);
    bindButView = null;

    this.target = null;
  }
}
