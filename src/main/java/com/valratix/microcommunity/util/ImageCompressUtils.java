package com.valratix.microcommunity.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressUtils {
	/**
	 * Decodes the image at path scaled down to about width x height and writes it as a JPEG into
	 * the app folder on external storage. Returns the new file's path, or null on failure.
	 */
	public static String compressImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "MicroCommunity");
		dir.mkdirs();
		File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			return out.getAbsolutePath();
		} catch (IOException e) {
			Log.e("ImageCompressUtils", "compress failed", e);
			return null;
		} finally {
			bitmap.recycle();
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
