/*
 * Singleton that shows at most one loading dialog per context. Dialogs are tracked in a map with
 * weak keys, so a finished activity can still be collected.
 */
package com.renravik.bluebase.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renravik.bluebase.R;

import java.util.Map;
import java.util.WeakHashMap;

/** 加载中对话框 */
public class ProgressDialogUtils {
	private static final ProgressDialogUtils utils = new ProgressDialogUtils();
	private final Map<Context, Dialog> dialogs = new WeakHashMap<Context, Dialog>();

	public static ProgressDialogUtils getInstance() {
		return utils;
	}

	/** loding为"dialog"时提示提交中，否则提示加载中 */
	public void startProgressDialog(Context activity, String loding) {
		// Closes any dialog this class already shows for the same context before opening a new
		// one.
		stopProgressDialog(activity, loding);
		View view = View.inflate(activity, R.layout.loading_dialog, null);
		view.findViewById(R.id.img).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_animation));
		((TextView) view.findViewById(R.id.tipTextView)).setText("dialog".equals(loding) ? "请稍候..." : "加载中...");
		Dialog dialog = new Dialog(activity, R.style.loading_dialog);
		// Cancelable, so the back key dismisses it; the map entry then stays until the next start
		// or stop for that context.
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		dialogs.put(activity, dialog);
	}

	public void stopProgressDialog(Context activity, String loding) {
		Dialog dialog = dialogs.remove(activity);
		if (dialog != null && dialog.isShowing()) {
			// Dismiss errors are swallowed, for instance when the owning window is already gone.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
