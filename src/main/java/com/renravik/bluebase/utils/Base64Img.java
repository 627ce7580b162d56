/*
 * Singleton that turns a bitmap into Base64 text of its JPEG encoding at quality 80.
 */
package com.renravik.bluebase.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** 图片转Base64文本 */
public class Base64Img {
	private static final Base64Img base64Img = new Base64Img();

	public static Base64Img getInstance() {
		return base64Img;
	}

	public String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		// NO_WRAP keeps the output free of line breaks, so it fits in one form field.
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}
}
