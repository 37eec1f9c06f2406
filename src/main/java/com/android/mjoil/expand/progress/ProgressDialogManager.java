/*
 * Keeps at most one loading dialog at a time through a shared static instance. Each
 * showWithMessage or showWithProgress call first dismisses the current dialog, then builds a new
 * LoadingDialog from the layout and shows it. setCanceled, dismiss and isShowing all act on
 * whichever dialog the last show call created.
 */
package com.android.mjoil.expand.progress;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.mjoil.R;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Description: 进度条管理工具（鉴于不同的需求，可提供不同的显示效果）
 */
public class ProgressDialogManager {

	private static ProgressDialogManager instance = new ProgressDialogManager();
	/**
	 * Holds the dialog from the most recent show call; it is null before the first show and after
	 * dismiss.
	 */
	private LoadingDialog dialog;

	public static ProgressDialogManager getInstance() {
		return instance;
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// The reference is cleared only when the dialog was showing; a dialog whose show
			// failed stays referenced until the next show call replaces it.
			dialog = null;
		}
	}

	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	/**设置是否可点击取消*/
	public ProgressDialogManager setCanceled(boolean isCanceled) {
		// Settings apply only to the current dialog and are lost when the next show call builds a
		// new one, so chain this after showWithMessage or showWithProgress.
		if (dialog != null) {
			dialog.setCancelable(isCanceled);
		}
		return this;
	}

	/** 显示带文字的进度框*/
	public ProgressDialogManager showWithMessage(Context context, String message) {
		dismiss();
		dialog = new LoadingDialog(context, R.style.ProgressDialogStyle);
		dialog.showMessage(message);
		return this;
	}

	/** 通过进度条显示进度*/
	public ProgressDialogManager showWithProgress(Context context, float progress) {
		dismiss();
		dialog = new LoadingDialog(context, R.style.ProgressDialogStyle);
		dialog.showProgress(progress);
		return this;
	}

	private static class LoadingDialog extends Dialog {
		private TextView messageView;
		private ProgressWheel progressWheel;

		LoadingDialog(Context context, int theme) {
			super(context, theme);
			initView(context);
		}

		private void initView(Context context) {
			View layoutView = View.inflate(context, R.layout.progress_doalog_layout, null);
			messageView = (TextView) layoutView.findViewById(R.id.tv_progress_wheel);
			progressWheel = (ProgressWheel) layoutView.findViewById(R.id.progress_wheel);
			// Taps outside the dialog never close it; only the back key can, and only if
			// setCanceled(true) was called.
			setCanceledOnTouchOutside(false);
			setContentView(layoutView);
		}

		void showProgress(float progress) {
			// Any exception from setting progress or showing the window is printed and swallowed,
			// leaving the dialog unshown.
			try {
				progressWheel.setProgress(progress);
				super.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		void showMessage(String message) {
			try {
				if (!TextUtils.isEmpty(message)) {
					messageView.setText(message);
				} else {
					// A null or empty message hides the text view so only the wheel shows; each
					// show builds a fresh dialog, so this never carries over.
					messageView.setVisibility(View.GONE);
				}
				show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
