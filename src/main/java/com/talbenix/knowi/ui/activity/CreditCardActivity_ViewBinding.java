/*
 * Connects CreditCardActivity's ButterKnife fields and click handlers to the views of its layout,
 * and undoes that in unbind. The constructor looks up each id in the source view, assigns the
 * typed view to the activity field, and attaches a debouncing listener that forwards the click to
 * the matching activity method. unbind nulls those fields and detaches the listeners.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;

public class CreditCardActivity_ViewBinding<T extends CreditCardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View functionTvView;

  private View noCardView;

  private View bacRelaView;

  @UiThread
  public CreditCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when this id is missing from the layout.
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
    target.card_list = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'card_list'", ListView.class);
    view = Utils.findRequiredView(source, R.id.no_card, "method 'noCard'");
    noCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCard();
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
    // A second unbind fails, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.function_tv = null;
    target.title = null;
    target.card_list = null;

    // Removing the listeners stops these views from keeping the activity reachable after unbind.
    functionTvView.setOnClickListener(null);
    functionTvView = null;
    noCardView.setOnClickListener(null);
    noCardView = null;
    bacRelaView.setOnClickListener(null);
    bacRelaView = null;

    this.target = null;
  }
}
