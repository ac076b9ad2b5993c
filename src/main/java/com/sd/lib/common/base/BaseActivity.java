/*
 * Base for full-screen, landscape activities that bind their layout, views and model. onCreate
 * inflates onBindLayout, registers with RxBus, binds ButterKnife views and attaches the model. It
 * then calls initView, initData and initListener, and onDestroy undoes each step.
 */
package com.sd.lib.common.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sd.lib.common.base.delegate.IActivity;
import com.sd.lib.common.mvc.BaseModel;
import com.sd.lib.common.mvc.IView;
import com.sd.lib.common.rxbus2.RxBus;
import com.sd.lib.common.util.LoadingDialogUtil;
import com.sd.lib.common.util.StatusBarUtil;
import com.sd.lib.common.util.TUtil;

public abstract class BaseActivity<M extends BaseModel> extends AppCompatActivity implements IView, IActivity {
    protected final String TAG = getClass().getSimpleName();
    private Unbinder mUnbinder;
    /**
     * Set in injectModel. It stays null when TUtil.getT gives nothing, so subclasses must
     * null-check it.
     */
    public M mModel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must exist before ButterKnife.bind below, which looks up views in it.
        setContentView(onBindLayout());
        //固定横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RxBus.get().register(this);
        mUnbinder = ButterKnife.bind(this);
        // Runs before initView and initData, so those hooks can already use mModel.
        injectModel();
        initView();
        initData();
        initListener();
    }

    public void injectModel() {
        mModel = (M) TUtil.getT(this);
        if (mModel != null) {
            mModel.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);

        // Unbinder.EMPTY is ButterKnife's placeholder when nothing was bound; only a real binder
        // is unbound.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;

        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;

    }

    /**
     * 是否设置状态栏
     */
    protected void setStatusBar(boolean translucent, boolean dark) {
        //是否使用沉浸式状态栏
        StatusBarUtil.setTranslucentStatus(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep just
        // the translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && translucent) {
            //全透明状态栏,黑色字体
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        //是否是黑暗样式
        if (dark) {
            // If dark status-bar text cannot be applied, the bar is tinted semi-transparent black
            // instead (ARGB alpha 0x55).
            if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                StatusBarUtil.setStatusBarColor(this, 0x55000000);
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.create(this, "");
    }

    public void showLoading(String msg) {
        LoadingDialogUtil.create(this, msg);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismiss();
    }
}
