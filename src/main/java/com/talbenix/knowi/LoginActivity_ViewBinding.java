/*
 * Connects LoginActivity to its layout: the constructor finds five views under source, stores them
 * in the activity's fields, and routes clicks to pwsLogin, fw and wxLogin. unbind reverses all of
 * it.
 */
package com.talbenix.knowi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View pwsLoginTvView;

  private View fwTvView;

  private View wxButView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout mismatch fails at bind time.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.ck_text = Utils.findRequiredViewAsType(source, R.id.ck_text, "field 'ck_text'", CheckBox.class);
    target.code_but = Utils.findRequiredViewAsType(source, R.id.code_but, "field 'code_but'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pws_login_tv, "field 'pws_login_tv' and method 'pwsLogin'");
    target.pws_login_tv = Utils.castView(view, R.id.pws_login_tv, "field 'pws_login_tv'", TextView.class);
    pwsLoginTvView = view;
    // A DebouncingOnClickListener ignores a click arriving right after another, so a double tap
    // runs pwsLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pwsLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.fw_tv, "method 'fw'");
    fwTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fw();
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_but, "method 'wxLogin'");
    wxButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.et_code = null;
    target.ck_text = null;
    target.code_but = null;
    target.pws_login_tv = null;

    // The listeners capture target, so detaching them stops the views from keeping the activity
    // reachable.
    pwsLoginTvView.setOnClickListener(null);
    pwsLoginTvView = null;
    fwTvView.setOnClickListener(null);
    fwTvView = null;
    wxButView.setOnClickListener(null);
    wxButView = null;

    this.target = null;
  }
}
