/*
 * Works out image proportions in two ways. The first reads a local file's width-to-height ratio
 * without decoding its pixels. The second loads a picture by URL through Glide and, once the
 * bitmap arrives, sizes a cover container and shows the bitmap. The container's width is one of
 * count equal columns across an 864dp row with 10dp gaps, and its height follows the picture's
 * ratio. That sizing happens later, on the load callback, not before the method returns.
 */
package com.lorrorex.study.tv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrorex.study.tv.widgets.ImgConstraintLayout;
import com.sd.lib.common.constant.RuntimeData;

public class ImageInfoUtil {
    public static float getImageAspectRatio(String path) {
        float ratio;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no pixels are allocated, so the null bitmap
        // returned by decodeFile is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        ratio = 0;
        // Non-positive bounds, as after a failed decode, give 0; a 1920x1080 file gives about
        // 1.778.
        if (w > 0 && h > 0) {
            ratio = (float) w / h;
        }
        return ratio;
    }

    public static void automaticallyCalculateImageHeight(String pic, int count, ImgConstraintLayout mainWrap, ImageView mIvPoster) {
        // pic must be non-null, since isEmpty is called on it.
        if (!pic.isEmpty() && mainWrap != null && mIvPoster != null) {

            /* 根据图片宽高比例 计算item宽高 */
            Glide.with(RuntimeData.getInstance().getContext()).asBitmap().load(pic).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    try {
                        float width = resource.getWidth();
                        float height = resource.getHeight();
                        //宽高比例
                        float ratio = width / height;

                        //item总宽度
                        float itemTotalWidth = 864;
                        int itemSpacing = 10;

                        //算出item宽度
                        float itemValue = itemTotalWidth - itemSpacing * (count - 1);
                        float num = itemValue / count;
                        float numPx = FontDisplayUtil.dip2px(RuntimeData.getInstance().getContext(), num);

                        // The params object is changed in place on the container, not replaced.
                        ViewGroup.LayoutParams linearParams = mainWrap.getLayoutParams();//每个item封面容器

                        //根据图片宽高比设置密度图宽高
                        linearParams.width = (int) (numPx);
                        linearParams.height = (int) (numPx / ratio);
                        mIvPoster.setImageBitmap(resource);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }
}
