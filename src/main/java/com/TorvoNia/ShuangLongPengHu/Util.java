/*
 * Encodes a Bitmap into bytes through one private helper: PNG or JPEG at quality 100, recycling
 * the bitmap afterwards if asked. There is also a JPEG search that re-encodes at a lower quality
 * each time until the bytes fit a size limit.
 */
package com.TorvoNia.ShuangLongPengHu;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes bitmaps for WeChat thumbnails.
 */
public class Util {
	public static byte[] bmpToPNGByteArray(Bitmap bmp, boolean needRecycle) {
		return bmpToByteArray(bmp, Bitmap.CompressFormat.PNG, 100, needRecycle);
	}

	public static byte[] bmpToJPEGByteArray(Bitmap bmp, boolean needRecycle) {
		return bmpToByteArray(bmp, Bitmap.CompressFormat.JPEG, 100, needRecycle);
	}

	// Lowers the JPEG quality step by step until the data fits in maxSize. The caller recycles bmp.
	public static byte[] compressBitmapToJpgData(Bitmap bmp, int maxSize) {
		int quality = 100;
		byte[] data = bmpToByteArray(bmp, Bitmap.CompressFormat.JPEG, quality, false);
		// Quality goes 100, 90, … 0, so there are at most eleven encodings; if even quality 0 is
		// over maxSize, that oversized data is returned.
		while (data.length > maxSize && quality > 0) {
			quality -= 10;
			data = bmpToByteArray(bmp, Bitmap.CompressFormat.JPEG, quality, false);
		}
		return data;
	}

	private static byte[] bmpToByteArray(Bitmap bmp, Bitmap.CompressFormat format, int quality, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(format, quality, output);
		// Recycled only after compress, once the bytes are already in output.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
