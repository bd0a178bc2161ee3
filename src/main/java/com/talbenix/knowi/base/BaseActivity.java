/*
 * Template for activities: onCreate sets the subclass layout, binds its views, creates and
 * attaches the presenter, then runs initView, setListener and initAfter in that order. Because of
 * this order, those hooks can use bound views and getP(). The class also forwards permission
 * results to XPermissionUtils and offers small navigation helpers.
 */
package com.talbenix.knowi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import butterknife.ButterKnife;
import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.talbenix.knowi.utils.XPermissionUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity<P extends XPresent> extends RxAppCompatActivity {
    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context context;
    private P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(bindLayout());
        // Must follow setContentView, since binding looks the views up in the content that was
        // just set.
        ButterKnife.bind(this);
        p = bindPresent();
        // bindPresent may return null for screens without a presenter; getP() then returns null.
        if (p != null) {
            p.attachV(this);
        }
        initView();
        setListener();
        initAfter();
    }

    public abstract void initView();

    public abstract void setListener();

    public abstract void initAfter();

    public abstract int bindLayout();

    public abstract P bindPresent();

    public P getP() {
        return p;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void onBack() {
        finish();
    }

    public void clearAct() {
        // Finishes this activity and those below it in the task that share its affinity.
        finishAffinity();
    }

    public void setTranslucentStatus(boolean on, Activity activity) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Super runs first, then the same arguments are passed on to XPermissionUtils.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
