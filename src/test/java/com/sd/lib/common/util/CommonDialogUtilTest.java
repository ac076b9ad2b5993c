/*
 * Opens each CommonDialogUtil dialog on a resumed Activity, clicks its buttons as a user would,
 * and checks that the dialog closes and what reached the listeners. Every listener appends to
 * calls, so the last assertion of each test checks both which listeners fired and in what order.
 * The layout dialogs are reached by view id, and the QMUI ones by searching the window's views for
 * a type and a text.
 */
package com.sd.lib.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sd.lib.common.R;
import com.sd.lib.common.dialogutil.LDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogUtilTest {
    /**
     * Starts empty in every test, since JUnit makes a new instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LDialog twoButtons() {
        // The content is passed as HTML, and the shown text has the <b> tags removed, which the
        // first assertion below checks. The dialog is already showing when it is returned.
        LDialog dialog = CommonDialogUtil.createTwoBtnConfirmDialog(activity, "<b>是否退出？</b>", "取消", "确认退出",
                new CommonDialogUtil.OnTwoBtnListener() {
                    @Override
                    public void onConfirmBtnClick() {
                        calls.add("confirm");
                    }

                    @Override
                    public void onCancleBtnClick() {
                        calls.add("cancel");
                    }
                });
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Each button of the layout dialogs reaches its listener (ivClose has none) and closes the dialog. */
    @Test
    public void layoutDialogButtonsReachTheirListenersAndClose() {
        LDialog dialog = twoButtons();
        assertEquals("是否退出？", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("确认退出", ((TextView) dialog.findViewById(R.id.tvConfirm)).getText().toString());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        dialog = twoButtons();
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());

        dialog = CommonDialogUtil.createOneBtnConfirmDialog(activity, "提示", "知道了", false, () -> calls.add("one"));
        // ivClose closes the dialog without calling its listener, which is why "one" never appears
        // in calls.
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());

        CommonDialogUtil.LongInputDialog(activity, calls::add);
        // LongInputDialog returns nothing, so the dialog is taken from ShadowDialog as the latest
        // one shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.content)).setText("一段很长的意见");
        input.findViewById(R.id.tv_confirm).performClick();
        assertFalse(input.isShowing());
        assertEquals(Arrays.asList("cancel", "confirm", "一段很长的意见"), calls);
    }

    /**
     * Searches depth-first from root for the first view of the given type whose text equals text;
     * a null text matches any view of that type. A non-null text casts to TextView, so type must
     * then be a TextView kind. Returns null when nothing matches.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The QMUI dialogs: the input one refuses empty text, then hands the text on; the sheet hands on the item. */
    @Test
    public void qmuiDialogsReachTheirListeners() {
        CommonDialogUtil.InputDialog(activity, "请输入", calls::add);
        Dialog input = ShadowDialog.getLatestDialog();
        View root = input.getWindow().getDecorView();
        // With the field empty, confirming shows a toast and the dialog stays open. Only after
        // text is set does confirm close the dialog and pass the text on.
        find(root, TextView.class, "确定").performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        find(root, EditText.class, null).setText("三年级");
        find(root, TextView.class, "确定").performClick();
        assertFalse(input.isShowing());

        CommonDialogUtil.createBottomSheet(activity, Arrays.asList("语文", "数学"), calls::add);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Runs pending main-looper work so that the sheet's item views exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        View item = find(sheet.getWindow().getDecorView(), TextView.class, "数学");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // Advances the main looper two seconds so that work posted with a delay after the click
        // has run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("三年级", "数学"), calls);
    }
}
