/*
 * Prepares head pictures: a temp file for the camera, crop or pick intents whose result is written
 * to a given output Uri, a Bitmap shrunk to fit a size and a byte limit, and saving a Bitmap as
 * JPEG. zipImage and saveJPEG both compress at F.DEFAULT_PHOTO_QUALITY, so zipImage checks its
 * size at the quality saveJPEG uses.
 */
package cn.com.tx.aus.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.com.tx.aus.F;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Head picture helpers: temp file, crop and pick intents, shrinking and saving.
 */
public class NewImageUtil {

	/**
	 * A new (not yet existing) file under F.USER_PIC_LOCAL.
	 */
	public static File getCaptureTempFile() {
		File dir = new File(F.USER_PIC_LOCAL);
		// Creates the folder when needed; the file name carries the current time in milliseconds.
		dir.mkdirs();
		return new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
	}

	public static Intent getCropIntent(Uri in, Uri out, boolean scale, int aspectX, int aspectY, int outX, int outY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		return cropExtras(intent, out, scale, aspectX, aspectY, outX, outY);
	}

	public static Intent getCropImageIntent(Uri in, Uri out, boolean scale, int aspectX, int aspectY, int outX, int outY) {
		return getCropIntent(in, out, scale, aspectX, aspectY, outX, outY);
	}

	public static Intent getPhotoPickIntent(Uri out, boolean scale, int aspectX, int aspectY, int outX, int outY) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return cropExtras(intent, out, scale, aspectX, aspectY, outX, outY);
	}

	private static Intent cropExtras(Intent intent, Uri out, boolean scale, int aspectX, int aspectY, int outX, int outY) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("scale", scale);
		// With EXTRA_OUTPUT set, "return-data" false asks for the result to be written to out
		// instead of returned as a Bitmap in the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * The picture scaled to fit w x h, smaller still until its JPEG is at most kb; null if it
	 * cannot be read.
	 */
	public static Bitmap zipImage(String path, int w, int h, int kb) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only decode: no pixels are loaded, only outWidth and outHeight, which stay at 0
		// or below when the file is not a readable image.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		// The smaller ratio keeps both sides at least w and h before the exact scale; 2000x1500
		// into 400x400 gives min(5, 3) = 3.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / w, options.outHeight / h));
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Capped at 1, so a picture already smaller than w x h is never enlarged.
		float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
		while (true) {
			// Each round scales the decoded bitmap, not the last result, by the current scale,
			// which falls by a factor of 0.8 per round.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			scaled.compress(Bitmap.CompressFormat.JPEG, F.DEFAULT_PHOTO_QUALITY, out);
			// With kb = 100 the limit is 102400 bytes; the width-1 check ends the loop once the
			// picture cannot shrink further.
			if (out.size() <= kb * 1024 || scaled.getWidth() <= 1) {
				return scaled;
			}
			scale *= 0.8f;
		}
	}

	public static void saveJPEG(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, F.DEFAULT_PHOTO_QUALITY, out);
			out.close();
		} catch (IOException e) {
			// A failed save is only logged; the caller gets no signal.
			Log.e("NewImageUtil", "saveJPEG " + path, e);
		}
	}
}
