/*
 * Adapter for a profile's photo strip. getCount is the size of the list, and each cell is an 80dp
 * square, center-cropped ImageView that loads the photo's SMALL image through
 * ImageUtil.setImageFast.
 */
package cn.com.tx.aus.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * The cells of a profile's photo strip: one square picture a photo.
 */
public class PersonInfoGalleryAdpter extends BaseAdapter {

	private BaseActivity activity;
	private List<UserPhotoDo> data;

	public PersonInfoGalleryAdpter(BaseActivity activity, List<UserPhotoDo> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only new cells get their size, scale type and
		// padding set.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// Converts 80dp to pixels; for example, at density 2.0 the cell is 160 px on a side,
			// cast down to int.
			int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
			image = new ImageView(activity);
			image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setPadding(4, 4, 4, 4);
		}
		// The image is reloaded on every bind, so a recycled cell shows its new photo.
		ImageUtil.setImageFast(data.get(position).getPhoto(), image, ImageUtil.PhotoType.SMALL);
		return image;
	}
}
