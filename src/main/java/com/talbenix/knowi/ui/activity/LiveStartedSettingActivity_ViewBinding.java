/*
 * Binds the live-setup screen's views to fields of its activity and sends clicks on nine views to
 * activity methods. The constructor looks up each view by id in the given source view, and unbind
 * later reverses all of it. Four views (cover, location switch, start button, time) are both
 * stored on the activity and clickable. The other five are clickable only, so they are kept just
 * in this object. unbind must run at most once per binding, after the activity no longer needs its
 * views.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;
import com.talbenix.knowi.live.xiaozhibo.audience.TCCustomSwitch;

/**
 * T can be the activity or a subclass of it, so the same binding serves both.
 */
public class LiveStartedSettingActivity_ViewBinding<T extends LiveStartedSettingActivity> implements Unbinder {
    /**
     * A non-null target means the bindings are live, and unbind sets it to null as its last step.
     */
    protected T target;
    /**
     * Each clickable view is held here only so that unbind can detach its listener. Fields that
     * only point at a view need no entry here.
     */
    private View addThumbView;
    private View anchorBtnLocationView;
    private View startButView;
    private View timeTvView;
    private View bacRelaView;
    private View credRelaView;
    private View tjRelaView;
    private View addRelaView;
    private View liveTypeRelaView;

    @UiThread
    public LiveStartedSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_tv_base, "field 'title'", TextView.class);
        // This view is both a field and a click target, so it is found once and then cast.
        // castView throws if the view is not an ImageView, and findRequiredView throws if the id
        // is absent from source.
        view = Utils.findRequiredView(source, R.id.add_thumb, "field 'mIvCover' and method 'selPic'");
        target.mIvCover = Utils.castView(view, R.id.add_thumb, "field 'mIvCover'", ImageView.class);
        addThumbView = view;
        // The debouncing listener drops a click that arrives before the previous debounced click
        // has been released on the main thread, so a fast double tap calls selPic once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.anchor_btn_location, "field 'anchor_btn_location' and method 'pushOf'");
        // The location view must be a TCCustomSwitch, and its click runs pushOf.
        target.anchor_btn_location = Utils.castView(view, R.id.anchor_btn_location, "field 'anchor_btn_location'", TCCustomSwitch.class);
        anchorBtnLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pushOf();
            }
        });
        // These six views become fields only. No click handler is attached, so they need no entry
        // among the private views.
        target.shap_id_on_tv = Utils.findRequiredViewAsType(source, R.id.shap_id_on_tv, "field 'shap_id_on_tv'", TextView.class);
        target.shap_id_num_tv = Utils.findRequiredViewAsType(source, R.id.shap_id_num_tv, "field 'shap_id_num_tv'", TextView.class);
        target.live_title_tv = Utils.findRequiredViewAsType(source, R.id.live_title_tv, "field 'live_title_tv'", EditText.class);
        target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
        target.card_tv = Utils.findRequiredViewAsType(source, R.id.card_tv, "field 'card_tv'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.ck_text, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.start_but, "field 'start_but' and method 'startLive'");
        target.start_but = Utils.castView(view, R.id.start_but, "field 'start_but'", Button.class);
        startButView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startLive();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_tv, "field 'time_tv' and method 'selTime'");
        target.time_tv = Utils.castView(view, R.id.time_tv, "field 'time_tv'", TextView.class);
        timeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selTime();
            }
        });
        // The back area and the four rows after it are click targets only, so no activity field
        // receives them.
        view = Utils.findRequiredView(source, R.id.bac_rela, "method 'bacView'");
        bacRelaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bacView();
            }
        });
        view = Utils.findRequiredView(source, R.id.cred_rela, "method 'credCard'");
        credRelaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.credCard();
            }
        });
        view = Utils.findRequiredView(source, R.id.tj_rela, "method 'goTj'");
        tjRelaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goTj();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_rela, "method 'goAdd'");
        addRelaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.live_type_rela, "method 'type'");
        liveTypeRelaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.type();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null check and the field clearing use one value. A second unbind
        // call finds null and throws instead of silently doing nothing.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the activity's view fields stops the activity from holding views after
        // unbinding.
        target.title = null;
        target.mIvCover = null;
        target.anchor_btn_location = null;
        target.shap_id_on_tv = null;
        target.shap_id_num_tv = null;
        target.live_title_tv = null;
        target.type_tv = null;
        target.card_tv = null;
        target.checkBox = null;
        target.start_but = null;
        target.time_tv = null;

        // Each listener is removed before its view reference is dropped, because the anonymous
        // listeners capture target and would otherwise keep the activity reachable from the views.
        addThumbView.setOnClickListener(null);
        addThumbView = null;
        anchorBtnLocationView.setOnClickListener(null);
        anchorBtnLocationView = null;
        startButView.setOnClickListener(null);
        startButView = null;
        timeTvView.setOnClickListener(null);
        timeTvView = null;
        bacRelaView.setOnClickListener(null);
        bacRelaView = null;
        credRelaView.setOnClickListener(null);
        credRelaView = null;
        tjRelaView.setOnClickListener(null);
        tjRelaView = null;
        addRelaView.setOnClickListener(null);
        addRelaView = null;
        liveTypeRelaView.setOnClickListener(null);
        liveTypeRelaView = null;

        // Cleared last, so a failure partway through leaves target set and the guard still
        // reflects an incomplete unbind.
        this.target = null;
    }
}
