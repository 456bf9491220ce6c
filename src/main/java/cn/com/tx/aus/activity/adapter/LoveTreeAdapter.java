/*
 * Backs a list of love tree posts, one row each, inflated from aus_love_item and recycled when
 * possible. Data is swapped in with setData. Each bind stores the post's UserDo as a tag on the
 * face image, and this adapter is the face's click listener. onClick reads that tag to open that
 * user's PersonalInfoActivity.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.dao.domain.LoveTreeDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * The love tree rows: the poster's face (opens the profile), nick, age, the text and its time.
 */
public class LoveTreeAdapter extends BaseAdapter implements View.OnClickListener {

	private BaseActivity activity;
	private List<LoveTreeDo> data;

	public LoveTreeAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public void setData(List<LoveTreeDo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Before setData is called, or after null is set, the list has no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads data directly, so it is only valid for positions below getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.aus_love_item, null);
		}
		LoveTreeDo post = data.get(position);
		UserDo user = post.getUser();
		ImageView face = (ImageView) convertView.findViewById(R.id.face);
		ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL);
		face.setTag(user);
		// The tag and listener are set on every bind, so a recycled row opens the user it shows
		// now, not the one it first held.
		face.setOnClickListener(this);
		((TextView) convertView.findViewById(R.id.nick)).setText(user.getNick());
		((TextView) convertView.findViewById(R.id.age)).setText(user.getBirth() == null ? "" : DateUtil.birth2Age(user.getBirth()) + "岁");
		((TextView) convertView.findViewById(R.id.content)).setText(post.getContent());
		((TextView) convertView.findViewById(R.id.time)).setText(DateUtil.formatTime(post.getCtime()));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PersonalInfoActivity.class);
		intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo) v.getTag());
		activity.startActivity(intent);
	}
}
