/*
 * Gives models a view reference and a lazily created pool of RxJava subscriptions. attachView
 * stores the view, addDispose collects disposables, and unDispose disposes them all together.
 */
package com.sd.lib.common.mvc;

import com.sd.lib.common.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseModel<V extends IView> implements IModel {
    protected final String TAG = getClass().getSimpleName();
    protected CompositeDisposable mCompositeDisposable;
    protected V mRootView;

    public BaseModel() {
    }

    public void attachView(final V rootView) {
        this.mRootView = rootView;
    }

    /**
     * 添加订阅
     *
     * @param disposable
     */
    public void addDispose(Disposable disposable) {
        // The container is created on the first add, so unDispose before any add does nothing.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 取消订阅
     */
    public void unDispose() {
        if (mCompositeDisposable != null) {
            // clear disposes every collected subscription but leaves the container usable for
            // later adds.
            mCompositeDisposable.clear();
        }
    }

    /**
     * 短吐司
     *
     * @param message
     */
    protected void showToast(String message) {
        ToastUtil.toastShortMessage(message);
    }


    /**
     * Leaves subscriptions alone; only unDispose releases them.
     */
    @Override
    public void onDestroy() {
        //do nothing
    }
}
