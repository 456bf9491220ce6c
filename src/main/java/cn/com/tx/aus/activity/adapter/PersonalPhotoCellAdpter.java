/*
 * Grid adapter for the user's own photos followed by one add cell. getCount is the photo count
 * plus one, and getItem returns null for that last position. Each getView call builds a new 90dp
 * square cell and does not reuse convertView. A photo cell is a center-cropped ImageView; the add
 * cell is white text on the cell colour.
 */
package cn.com.tx.aus.activity.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;

import java.util.List;

/**
 * One's own photos as square cells (the local file when there is one, else the photo URL),
 * followed by an "add" cell.
 */
public class PersonalPhotoCellAdpter extends BaseAdapter {

	private BaseActivity activity;
	private List<UserPhotoDo> data;

	public PersonalPhotoCellAdpter(BaseActivity activity, List<UserPhotoDo> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// With no photos the grid has exactly one cell, the add cell at position 0.
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so callers can recognise it by the null.
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, at density 1.5, 90dp gives 135 px on a side.
		int size = (int) (90 * activity.getResources().getDisplayMetrics().density);
		View cell;
		if (position < data.size()) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			UserPhotoDo photo = data.get(position);
			// A non-blank local path is loaded in place of the photo URL; both use F.PHOTO_DEFAULT
			// as the default image.
			if (StringUtil.isNotBlank(photo.getPhotoLocal())) {
				ImageUtil.setLocalImage(image, photo.getPhotoLocal(), F.PHOTO_DEFAULT);
			} else {
				ImageUtil.setViewImage(image, photo.getPhoto(), F.PHOTO_DEFAULT);
			}
			cell = image;
		} else {
			TextView add = new TextView(activity);
			add.setText("+\n添加照片");
			add.setGravity(Gravity.CENTER);
			add.setTextColor(activity.getResources().getColor(R.color.white));
			add.setBackgroundResource(R.color.cell);
			cell = add;
		}
		cell.setPadding(4, 4, 4, 4);
		// AbsListView.LayoutParams is the parameter type an AbsListView, such as a grid, expects
		// for its children.
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		return cell;
	}
}
