/*
 * Puts text on the system clipboard through the app-wide context from RuntimeData, then shows a
 * long toast confirming the copy.
 */
package com.sd.lib.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sd.lib.common.constant.RuntimeData;

public class CopyUtils {
  /**
   * 复制内容到剪切板
   *
   * @param copyTest
   */
  public static void copyToClipboard( String copyTest) {

    // Uses the global context, so callers need not supply one.
    ClipboardManager clipboard = (ClipboardManager) RuntimeData.getInstance().getContext()
        .getSystemService(Context.CLIPBOARD_SERVICE);//获取系统剪贴板
    //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
    ClipData clipData = ClipData.newPlainText(copyTest, copyTest);
    //把数据集设置（复制）到剪贴板
    clipboard.setPrimaryClip(clipData);
    ToastUtil.toastLongMessage("复制成功！");
  }
}
