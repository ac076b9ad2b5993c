/*
 * Builder-style Dialog over one inflated layout. The constructor inflates the layout and makes a
 * white GradientDrawable, and with() installs both as the content and the window background. The
 * setters then change that drawable or the window's attributes, and each returns the dialog for
 * chaining.
 */
package com.sd.lib.common.dialogutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.sd.lib.common.R;

/**
 * A dialog made from a layout. with() sets the layout as content; the setters shape the window
 * (background colour and corner radius, size, dim, gravity, animation) and return the dialog.
 */
public class LDialog extends Dialog {
    private final View mContentView;
    /**
     * The same drawable stays installed after with(), so later colour or radius calls change what
     * is shown.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public LDialog(Context context, int layoutId) {
        super(context, R.style.ldialog_style);
        // Inflated with no parent, so the root view's own layout_ size attributes are dropped;
        // setWidth and the ratio setters size the window instead.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        mBackground.setColor(Color.WHITE);
    }

    public LDialog with() {
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(mBackground);
        return this;
    }

    public View getView(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * @param radius 圆角，单位 dp
     */
    public LDialog setBgRadius(int radius) {
        // The radius is converted from dp to pixels: radius 8 at density 2 is 16 px.
        mBackground.setCornerRadius(dp2px(radius));
        return this;
    }

    public LDialog setBgColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    public LDialog setBgColorRes(int colorRes) {
        return setBgColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * @param width 宽度，单位 dp
     */
    public LDialog setWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dp2px(width);
        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * @param ratio 宽度占屏幕宽度的比例
     */
    public LDialog setWidthRatio(double ratio) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The ratio is multiplied by the screen width in pixels: 0.8 on a 1920 px wide screen
        // gives 1536 px.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * ratio);
        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * @param ratio 高度占屏幕高度的比例
     */
    public LDialog setHeightRatio(double ratio) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * ratio);
        getWindow().setAttributes(lp);
        return this;
    }

    /**
     * @param value 背后遮罩的透明度，0 不遮，1 全黑
     */
    public LDialog setMaskValue(float value) {
        // The dim amount only shows while FLAG_DIM_BEHIND is set, so the flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(value);
        return this;
    }

    public LDialog setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public LDialog setAnimationsStyle(int style) {
        getWindow().setWindowAnimations(style);
        return this;
    }

    /**
     * Each listed view's click reaches the listener together with this dialog.
     */
    public LDialog setOnClickListener(DialogOnClickListener listener, int... ids) {
        for (int id : ids) {
            // Every id must be in the content layout, since getView returns null for one that
            // isn't.
            getView(id).setOnClickListener(view -> listener.onClick(view, this));
        }
        return this;
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5, which gives 8 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface DialogOnClickListener {
        void onClick(View view, LDialog dialog);
    }
}
