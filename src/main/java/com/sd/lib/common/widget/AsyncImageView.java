/*
 * Loading takes two steps. setUrl only stores the address and returns the view for chaining, and
 * load then hands that stored URL to Glide.
 */
package com.sd.lib.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An ImageView that loads its picture from a URL with Glide: setUrl(url).load().
 */
public class AsyncImageView extends AppCompatImageView {
    private String mUrl;

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView setUrl(String url) {
        mUrl = url;
        return this;
    }

    public void load() {
        // Glide.with(this) ties the request to the lifecycle of the view's host, so the request
        // pauses or clears along with that host.
        Glide.with(this).load(mUrl).into(this);
    }
}
