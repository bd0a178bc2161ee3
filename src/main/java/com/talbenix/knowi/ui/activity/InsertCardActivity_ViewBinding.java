/*
 * Binds InsertCardActivity's views and click handlers by id, and releases them in unbind. The
 * constructor assigns each required view to its typed field. The save, delete and back views each
 * get a debouncing listener that calls addCard, delCard or bacView. unbind nulls every field and
 * removes those listeners.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class InsertCardActivity_ViewBinding<T extends InsertCardActivity> implements Unbinder {
  protected T target;

  /**
   * Stored only so that unbind can detach its listener.
   */
  private View functionTvView;

  private View delCardView;

  private View bacRelaView;

  @UiThread
  public InsertCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // When the id is absent from the layout, the lookup fails with an error that names this field
    // and method.
    view = Utils.findRequiredView(source, R.id.function_tv, "field 'function_tv' and method 'addCard'");
    target.function_tv = Utils.castView(view, R.id.function_tv, "field 'function_tv'", TextView.class);
    functionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title_tv_base, "field 'title'", TextView.class);
    target.card_title_tv = Utils.findRequiredViewAsType(source, R.id.card_title_tv, "field 'card_title_tv'", TextView.class);
    target.c1_tv = Utils.findRequiredViewAsType(source, R.id.c1_tv, "field 'c1_tv'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_card_title, "field 'et_title'", EditText.class);
    target.et_c1 = Utils.findRequiredViewAsType(source, R.id.et_card_c1, "field 'et_c1'", EditText.class);
    // del_card is both a field and a click target. It is bound even in create mode, where the
    // activity only hides it.
    view = Utils.findRequiredView(source, R.id.del_card, "field 'del_tv' and method 'delCard'");
    target.del_tv = Utils.castView(view, R.id.del_card, "field 'del_tv'", TextView.class);
    delCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.bac_rela, "method 'bacView'");
    bacRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bacView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.function_tv = null;
    target.title = null;
    target.card_title_tv = null;
    target.c1_tv = null;
    target.et_title = null;
    target.et_c1 = null;
    target.del_tv = null;

    // Detaching the listeners stops the views from holding on to the activity after unbind.
    functionTvView.setOnClickListener(null);
    functionTvView = null;
    delCardView.setOnClickListener(null);
    delCardView = null;
    bacRelaView.setOnClickListener(null);
    bacRelaView = null;

    this.target = null;
  }
}
