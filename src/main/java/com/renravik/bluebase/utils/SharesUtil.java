/*
 * Renders a scroll view's full content into a bitmap, and opens the system share chooser with
 * combined text.
 */
package com.renravik.bluebase.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

/** 截图与系统分享 */
public class SharesUtil {
	private static final SharesUtil sharesUtil = new SharesUtil();

	public static SharesUtil getIntentse() {
		return sharesUtil;
	}

	/** 截取ScrollView的全部内容 */
	public Bitmap getBitmapByView(ScrollView scrollView) {
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			// The height sums every child, so content below the visible area is captured too.
			h += scrollView.getChildAt(i).getHeight();
		}
		// Returns null before layout, while the width or height is still zero.
		if (h <= 0 || scrollView.getWidth() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// RGB_565 has no alpha, so the white fill gives transparent regions a white background.
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		return bitmap;
	}

	/** 打开系统分享，replyText为上传后图片的链接 */
	public void showShare(Context context, String text, String title, String replyText) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + replyText);
		Intent chooser = Intent.createChooser(intent, title);
		// NEW_TASK lets a context that is not an activity start the chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
