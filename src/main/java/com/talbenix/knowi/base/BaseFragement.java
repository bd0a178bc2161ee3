/*
 * Template for fragments: onCreateView inflates the subclass layout, binds views to it, attaches
 * the presenter when bindPresent returns one, and runs initView, setListener and initAfter before
 * returning the view.
 */
package com.talbenix.knowi.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragement<P extends XPresent> extends RxFragment {
    protected String TAG = getClass().getSimpleName();
    private P p;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment's host, not here.
        View view = inflater.inflate(bindLayout(), container, false);
        ButterKnife.bind(this, view);
        p = bindPresent();
        if (p != null) {
            p.attachV(this);
        }
        // The hooks run before the view is returned, so it is not yet attached to the container.
        initView();
        setListener();
        initAfter();
        return view;
    }

    public abstract void initView();

    public abstract void setListener();

    public abstract void initAfter();

    public abstract int bindLayout();

    public abstract P bindPresent();

    public abstract void widgetClick(View v);

    public P getP() {
        return p;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
