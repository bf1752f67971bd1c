package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Stand-in for the WeChat SDK: an image to share, as encoded bytes, a URL or a file path. */
public class WXImageObject {
	public byte[] imageData;
	public String imageUrl;
	public String imagePath;

	public WXImageObject() {
	}

	// Encoded at once: the callers recycle the bitmap right after.
	public WXImageObject(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		imageData = out.toByteArray();
	}

	public void setImagePath(String path) {
		imagePath = path;
	}

	@Override
	public String toString() {
		return "image url=" + imageUrl + " path=" + imagePath + " bytes=" + (imageData == null ? 0 : imageData.length);
	}
}
