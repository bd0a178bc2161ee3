/*
 * Connects the preview screen's video view to its activity field and sends clicks on four views to
 * the start, beauty, camera-flip and back methods. Only the video view is stored on the activity,
 * while the four click views are kept here so that unbind can detach their listeners. unbind
 * clears all of this and throws if called a second time.
 */
package com.talbenix.knowi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbenix.knowi.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TestLiveActivity_ViewBinding<T extends TestLiveActivity> implements Unbinder {
    protected T target;
    private View startLiveAuView;
    private View meiyanAuView;
    private View fanzhuanAuView;
    private View bacViewView;

    @UiThread
    public TestLiveActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view is not a
        // TXCloudVideoView.
        target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.anchor_video_view, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
        view = Utils.findRequiredView(source, R.id.start_live_au, "method 'start_live_au'");
        startLiveAuView = view;
        // A debouncing listener ignores a second tap that comes before the first is released, so
        // the start button does not request two rooms from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.start_live_au();
            }
        });
        view = Utils.findRequiredView(source, R.id.meiyan_au, "method 'meiyan_au'");
        meiyanAuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.meiyan_au();
            }
        });
        view = Utils.findRequiredView(source, R.id.fanzhuan_au, "method 'fanzhuan_au'");
        fanzhuanAuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fanzhuan_au();
            }
        });
        view = Utils.findRequiredView(source, R.id.bac_view, "method 'bacView'");
        bacViewView = view;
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
        // A second unbind finds target null and throws rather than clearing twice.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTXCloudVideoView = null;

        // Listeners are cleared before the references are dropped, because each listener captures
        // target and would keep the activity reachable through its view.
        startLiveAuView.setOnClickListener(null);
        startLiveAuView = null;
        meiyanAuView.setOnClickListener(null);
        meiyanAuView = null;
        fanzhuanAuView.setOnClickListener(null);
        fanzhuanAuView = null;
        bacViewView.setOnClickListener(null);
        bacViewView = null;

        this.target = null;
    }
}
