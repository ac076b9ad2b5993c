/*
 * Writes blank PNG files of chosen pixel sizes and checks the two ImageInfoUtil results a poster
 * grid relies on: the width-to-height ratio read from a file, and the width and height set on a
 * wrapping layout once the poster image has loaded into its ImageView.
 */
package com.lorrorex.study.tv.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrorex.study.tv.AppHost;
import com.lorrorex.study.tv.widgets.ImgConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Job 15: ImageInfoUtil reads an image's width/height ratio and sizes a poster column from it. */
@RunWith(RobolectricTestRunner.class)
public class ImageInfoUtilTest {

    /**
     * Only the pixel size matters, since every pixel keeps its default value; each call makes a
     * new temp file.
     */
    private static File png(int width, int height) throws Exception {
        File file = Files.createTempFile("poster", ".png").toFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void aspectRatioIsWidthOverHeight() throws Exception {
        assertEquals(1920f / 1080f, ImageInfoUtil.getImageAspectRatio(png(1920, 1080).getPath()), 1e-6);
    }

    @Test
    public void sizesThePosterAsOneOfCountColumns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImgConstraintLayout wrap = new ImgConstraintLayout(context, null);
        wrap.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        ImageView poster = new ImageView(context);
        ImageInfoUtil.automaticallyCalculateImageHeight(png(320, 180).getPath(), 6, wrap, poster);
        // The wrap is sized only after the image loads, so the test waits until the ImageView
        // holds a drawable.
        AppHost.idleUntil(() -> poster.getDrawable() != null);

        float density = context.getResources().getDisplayMetrics().density;
        // The expected width is 864 less five gaps of 10, split six ways, scaled by density and
        // rounded. At density 1.0 this is 814 / 6 ≈ 135.67, plus 0.5, giving 136. The height is
        // then (int)(136 × 180 / 320) = 76.
        int width = (int) ((864 - 5 * 10) / 6f * density + 0.5f);
        assertEquals(width, wrap.getLayoutParams().width);
        assertEquals((int) (width * 180f / 320f), wrap.getLayoutParams().height);
    }
}
