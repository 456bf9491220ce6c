/*
 * Puts pictures in ImageViews: remote urls through the shared ImageLoader with memory and disc
 * caching and defRes shown while loading or on failure, local files decoded directly with defRes
 * when that fails.
 */
package cn.com.tx.aus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.tx.aus.F;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures through the shared ImageLoader; a blank url shows the default image.
 */
public class ImageUtil {

	public enum PhotoType {
		SMALL, BIG
	}

	public static void setImageFast(String url, ImageView view, PhotoType type) {
		setViewImage(view, url, F.DEFAULT_AVT);
	}

	public static void setViewImage(ImageView view, String url, int defRes) {
		// A blank url never reaches ImageLoader; defRes is shown straight away.
		if (StringUtil.isBlank(url)) {
			view.setImageResource(defRes);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defRes)
				.showImageOnFail(defRes).cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	public static void setLocalImage(ImageView view, String path, int defRes) {
		// A blank path or a file BitmapFactory cannot decode shows defRes; the decode runs on the
		// calling thread at full size.
		Bitmap bitmap = StringUtil.isBlank(path) ? null : getBitmap(path);
		if (bitmap == null) {
			view.setImageResource(defRes);
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
