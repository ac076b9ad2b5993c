/*
 * Checks four leanback presenters for a stale-cover race. Each presenter gets one item whose cover
 * has already been loaded once and one item with a fresh cover file. A view holder bound to the
 * fresh item and then at once rebound to the loaded one must end up showing the loaded cover. The
 * covers are temp PNGs told apart only by their width, which posterWidth reads back from the
 * poster ImageView after the looper has been run.
 */
package com.lorrorex.study.tv;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.lorrorex.study.tv.ui.activity.course_class.adapter.CourseCataloguePresenter;
import com.lorrorex.study.tv.ui.activity.record_list.adapter.RecordListRightContentPresenter;
import com.lorrorex.study.tv.ui.activity.record_list.adapter.RecordListRightCollectPresenter;
import com.lorrorex.study.tv.ui.fragment.mine.adapter.MineHistoryPresenter;
import com.sd.lib.common.bean.study.ChildCategory;
import com.sd.lib.common.bean.study.CollectCategoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import javax.imageio.ImageIO;

/** Jobs 4, 8 and 12: a card or row bound again while its cover loads shows its new item's cover, not the old one's. */
@RunWith(RobolectricTestRunner.class)
public class CoverPresentersTest {

    /**
     * Writes a blank RGB PNG of the given width and height 10 to a new temp file and returns its
     * path. Each call therefore yields a distinct cover whose loaded bitmap width identifies it.
     */
    private static String png(int width) throws Exception {
        File file = Files.createTempFile("cover", ".png").toFile();
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /**
     * Returns the width of the bitmap now in the holder's poster view, or 0 when nothing is shown
     * or the drawable is not a bitmap. No test cover is 0 wide, so 0 always means "not loaded
     * yet".
     */
    private static int posterWidth(Presenter.ViewHolder vh, int posterId) {
        Drawable d = ((ImageView) vh.view.findViewById(posterId)).getDrawable();
        Bitmap shown = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return shown == null ? 0 : shown.getWidth();
    }

    /** The cached cover (20 wide) shows at once on the rebind; the slow one (30 wide) must not follow it. */
    private static void rebindShowsTheNewCover(Presenter p, int posterId, Function<String, Object> item) throws Exception {
        // The slow cover is 30 wide and the cached cover is 20 wide, so a width read tells them
        // apart.
        Object slow = item.apply(png(30)), cached = item.apply(png(20));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // warm only primes the cache, vh is the holder under test, and late only signals when a
        // load of the slow file has completed.
        Presenter.ViewHolder warm = p.onCreateViewHolder(parent), vh = p.onCreateViewHolder(parent), late = p.onCreateViewHolder(parent);
        // Loading the 20-wide cover once here is what lets the later rebind of vh find it already
        // loaded.
        p.onBindViewHolder(warm, cached);
        AppHost.idleUntil(() -> posterWidth(warm, posterId) == 20);
        // vh starts loading the 30-wide cover and is rebound to the 20-wide item straight away, so
        // the slow load is still in flight while vh already belongs to the other item.
        p.onBindViewHolder(vh, slow);
        p.onBindViewHolder(vh, cached);
        p.onBindViewHolder(late, slow);
        // Once late shows 30, a load of the same slow file has completed, so vh's earlier load of
        // it has had its chance to land. Only then is vh checked, and it must still show 20.
        AppHost.idleUntil(() -> posterWidth(late, posterId) == 30);
        assertEquals(20, posterWidth(vh, posterId));
    }

    private static CollectCategoryInfo record(String cover) {
        CollectCategoryInfo info = new CollectCategoryInfo();
        // Builds the item for the three record presenters by putting the cover path into the
        // coverUrl field of the JSON string set as extraInfo.
        info.setExtraInfo("{\"name\":\"课程\",\"coverUrl\":\"" + cover + "\"}");
        return info;
    }

    @Test
    public void aReboundCardOrRowKeepsItsNewCover() throws Exception {
        // The catalogue presenter's items are ChildCategory objects that carry the cover path
        // directly.
        rebindShowsTheNewCover(new CourseCataloguePresenter(), R.id.ivCover, cover -> {
            ChildCategory c = new ChildCategory();
            c.setCover(cover);
            return c;
        });
        rebindShowsTheNewCover(new RecordListRightContentPresenter(), R.id.mIvPoster, CoverPresentersTest::record);
        rebindShowsTheNewCover(new RecordListRightCollectPresenter(), R.id.mIvPoster, CoverPresentersTest::record);
        rebindShowsTheNewCover(new MineHistoryPresenter(), R.id.iv_poster, CoverPresentersTest::record);
    }
}
