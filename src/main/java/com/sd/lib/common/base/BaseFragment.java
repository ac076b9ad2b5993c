/*
 * Fragment counterpart of the base activity. It registers with RxBus in onCreate and inflates and
 * binds its root view in onCreateView. In onActivityCreated it attaches the model and runs
 * initView, initData and initListener. onDestroy releases the view, model, bus registration and
 * bindings, while onResume and onPause report page start and end to UMeng under the class name.
 */
package com.sd.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sd.lib.common.base.delegate.IFragment;
import com.sd.lib.common.mvc.BaseModel;
import com.sd.lib.common.mvc.IView;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.util.LoadingDialogUtil;
import com.sd.lib.common.util.TUtil;
import com.sd.lib.sdk.umeng.UMengSDK;

import javax.inject.Inject;

public abstract class BaseFragment<M extends BaseModel> extends Fragment implements IFragment, IView {
    protected final String TAG = getClass().getSimpleName();
    @Inject
    protected M mModel;
    protected View mRootView;

    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(onBindLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so bound views and mRootView exist when the init hooks use
        // them.
        injectModel();
        initView();
        initData();
        initListener();
    }

    public void injectModel() {
        // Overwrites whatever mModel held with the result of TUtil.getT; null leaves the fragment
        // without a model.
        mModel = (M) TUtil.getT(this);
        if (mModel != null) {
            mModel.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRootView = null;
        if (mModel != null) {
            mModel.onDestroy();
        }
        RxBus.get().unRegister(this);
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with fragmentPageEnd in onPause under the same TAG, so start and end always match
        // for this class.
        UMengSDK.fragmentPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengSDK.fragmentPageEnd(TAG);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.create(getActivity(), "");
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismiss();
    }
}
