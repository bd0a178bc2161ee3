// Stand-in for XDroidMvp's ApiSubscriber (library not served): errors reach onFail as a NetError.
package cn.droidlover.xdroidmvp.net;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    protected abstract void onFail(NetError error);

    @Override
    public void onError(Throwable e) {
        onFail(NetError.of(e));
    }

    @Override
    public void onComplete() {
    }
}
