/*
 * Builds and shows the app's common dialogs: two-button and one-button confirmations and a
 * full-screen text box on LDialog, plus a bottom choice list and a single-line input box on QMUI
 * builders. Each method fills the layout's views, wires click handling for the listed ids and
 * shows the dialog at once. It then reports the user's action through one of the nested callback
 * interfaces. The confirmation builders return the shown LDialog; when the context is null they
 * show nothing and return null.
 */
package com.sd.lib.common.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet.BottomListSheetBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog.EditTextDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sd.lib.common.R;
import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.dialogutil.LDialog;

import java.util.List;

public class CommonDialogUtil {

	/**
	 * 统一弹出一个带两个个按钮的对话框
	 *
	 */
	public static LDialog createTwoBtnConfirmDialog(Context context, String content, String cancleStr, String confirmStr, OnTwoBtnListener listener) {
		// Without a context no dialog can be built, so the user sees a toast and the caller
		// receives null instead of a dialog.
		if (null == context) {
			// 传入的 context 为空，改用全局 context 取提示文字
			ToastUtil.toastShortMessage(RuntimeData.getInstance().getContext().getString(R.string.dialog_not_allow));
			return null;
		}
		final LDialog mLDialog = new LDialog(context, R.layout.dialog_confirm_two_btn).with();
		TextView tvContent = (TextView) mLDialog.getView(R.id.tvContent);
		// Content is parsed as HTML, so tags in it style the text rather than showing as
		// characters.
		tvContent.setText(Html.fromHtml(content));
		TextView tvCancle = (TextView) mLDialog.getView(R.id.tvCancel);
		tvCancle.setText(cancleStr);
		TextView tvConfirm = (TextView) mLDialog.getView(R.id.tvConfirm);
		tvConfirm.setText(confirmStr);
		mLDialog.setBgColorRes(R.color.trans);
		// Only the ids listed after the listener report clicks to it.
		mLDialog.setGravity(Gravity.CENTER).setWidthRatio(0.8).setAnimationsStyle(R.style.dialog_translate).setOnClickListener((view, dialog) -> {
			if (view.getId() == R.id.tvConfirm) {
				/**
				 * 点击确认按钮，回调确认，及关闭对话框；
				 */
				dialog.dismiss();
				if (null != listener) {
					listener.onConfirmBtnClick();
				}
			} else if (view.getId() == R.id.tvCancel) {
				/**
				 * 点击取消按钮，回调取消，及关闭对话框；
				 */
				if (null != listener) {
					listener.onCancleBtnClick();
				}
				dialog.dismiss();
			}
		}, R.id.tvCancel, R.id.tvConfirm).show();
		return mLDialog;
	}

	/**
	 * 统一弹出一个带一个个按钮的对话框
	 */
	public static LDialog createOneBtnConfirmDialog(Context context, String content, String confirmStr, boolean isCancle, OnOneBtnListener listener) {
		if (null == context) {
			// 传入的 context 为空，改用全局 context 取提示文字
			ToastUtil.toastShortMessage(RuntimeData.getInstance().getContext().getString(R.string.dialog_not_allow));
			return null;
		}
		// Uses tvContent, tvConfirm and ivClose from this layout. Content is set as plain text
		// here, unlike the HTML parsing in the two-button dialog.
		final LDialog mLDialog = new LDialog(context, R.layout.dialog_confirm_one_btn_with_pic).with();
		TextView tvContent = (TextView) mLDialog.getView(R.id.tvContent);
		tvContent.setText(content);
		TextView tvConfirm = (TextView) mLDialog.getView(R.id.tvConfirm);
		tvConfirm.setText(confirmStr);
        // isCancle goes straight to LDialog.setCancelable; the close icon dismisses either way.
        mLDialog.setCancelable(isCancle);
		mLDialog.setBgColorRes(R.color.trans);
		mLDialog.setGravity(Gravity.CENTER).setWidthRatio(0.9).setAnimationsStyle(R.style.dialog_translate).setOnClickListener(new LDialog.DialogOnClickListener() {
			@Override
			public void onClick(View view, LDialog dialog) {
				if (view.getId() == R.id.tvConfirm) {
					/**
					 * 点击确认按钮，回调确认，及关闭对话框；
					 */
					dialog.dismiss();
					if (null != listener) {
						listener.onConfirmBtnClick();
					}

				} else if (view.getId() == R.id.ivClose) {
					/**
					 * 点击关闭按钮，关闭对话框；
					 */
					dialog.dismiss();
				}
			}
		}, R.id.tvConfirm,R.id.ivClose).show();
		return mLDialog;
	}

	/**
	 * 底部筛选弹窗
	 * @param context
	 * @param listener
	 */
	public static void createBottomSheet(Context context,List<String> datas,OnBottomSheetItemSelectListener<String> listener){
		// The click listener reads datas by position, so it relies on datas keeping the order in
		// which items are added below.
		BottomListSheetBuilder builder = new BottomListSheetBuilder(context);
		builder.setGravityCenter(true)
				.setSkinManager(QMUISkinManager.defaultInstance(context))
				.setTitle(context.getResources().getString(R.string.short_cut))
				.setAddCancelBtn(true)
				.setAllowDrag(true)
				.setNeedRightMark(false)
				.setOnSheetItemClickListener(new BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String text) {
              dialog.dismiss();
              if(listener != null){
                // Hands back the list element at that position rather than the displayed text,
                // though both come from the same entry.
                listener.onItemSelect(datas.get(position));
              }
            }
          });
		for (int i = 0; i < datas.size(); i++) {
		  builder.addItem(datas.get(i));
		}
		builder.build().show();
	}

	/**
	 *带输入的弹窗
	 * @param context
	 * @param placeholder
	 * @param listener
	 */
	public static void InputDialog(Context context,String placeholder,InputListener listener){
		// The builder is captured by the confirm action so it can read the edit text when clicked.
		EditTextDialogBuilder builder = new EditTextDialogBuilder(context);
		builder.addAction("取消", new QMUIDialogAction.ActionListener() {
			@Override
			public void onClick(QMUIDialog dialog, int index) {
				dialog.dismiss();
			}
		}).addAction("确定", new QMUIDialogAction.ActionListener() {
			@Override
			public void onClick(QMUIDialog dialog, int index) {
				CharSequence text = builder.getEditText().getText();
				// Empty input keeps the dialog open and shows a toast. The listener is called
				// without a null check, so it has to be non-null.
				if (text != null && text.length() > 0) {
					listener.onConfirm(text.toString());
					dialog.dismiss();
				} else {
					ToastUtil.toastShortMessage("输入内容不能为空");
				}
			}
		}).setPlaceholder(placeholder).create().show();
	}


	/**
	 * 长文本输入弹窗
	 * @param context
	 * @param listener
	 */
	public static void LongInputDialog(Context context, LongInputListener listener) {

		// The context is not checked for null here, unlike the confirmation dialogs.
		final LDialog mLDialog = new LDialog(context, R.layout.dialog_input).with();
		EditText content = mLDialog.findViewById(R.id.content);
		// Width and height ratios of 1 over a 0.70 mask; only tv_cancel and tv_confirm report
		// clicks.
		mLDialog.setMaskValue(0.70f)
				.setHeightRatio(1).setWidthRatio(1).setGravity(Gravity.CENTER)
				.setAnimationsStyle(R.style.dialog_translate)
				.setBgColor(Color.TRANSPARENT)
				.setOnClickListener((view, dialog) -> {
					int id = view.getId();
					if (id == R.id.tv_confirm) {
						if (listener != null) {
							// Passes the text even when it is empty, unlike InputDialog, which
							// rejects empty input.
							listener.onConfirm(content.getText().toString());
						}
						dialog.dismiss();
					} else if (id == R.id.tv_cancel) {
						dialog.dismiss();
					}
				}, R.id.tv_cancel, R.id.tv_confirm).show();
	}

		/**
		 * 统一弹出一个带两个个按钮的对话框的回调
		 *
		 */
	public interface OnTwoBtnListener {

		/**
		 * Called after the dialog has been dismissed.
		 */
		void onConfirmBtnClick();

		/**
		 * Called while the dialog is still showing, before it is dismissed.
		 */
		void onCancleBtnClick();

	}

	/**
	 * 统一弹出一个带一个个按钮的对话框的回调
	 */
	public interface OnOneBtnListener {

		/**
		 * Not called when the close icon dismisses the dialog.
		 */
		void onConfirmBtnClick();
	}

  /**
   * 带输入的弹窗回调
   */
  public interface InputListener {
      /**
       * Receives only non-empty text.
       */
      void onConfirm(String value);
  }

  /**
   * 底部筛选弹窗回调
   */
	public interface OnBottomSheetItemSelectListener<T> {
    /**
     * Receives the chosen element of the list passed to createBottomSheet.
     */
    void onItemSelect(T item);
  }

	/**
	 * 长文本输入弹窗回调
	 */
	public interface LongInputListener {
		/**
		 * Receives the text as typed, which may be empty.
		 */
		void onConfirm(String value);
	}

}
