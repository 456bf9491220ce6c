/*
 * Shows users one per cell, each with a face thumbnail, an age label and a heart toggle. Users
 * arrive through setData. getView tags the face with its UserDo, and tags the heart layout with
 * both the user and its heart icon. onClick reads these tags back to open the profile or send a
 * heart. Hearted uids live in the PropertiesUtil singleton, which is read on bind and updated when
 * a heart is sent.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

import java.util.List;

public class TagUserAdapter extends BaseAdapter implements View.OnClickListener{
	List<UserDo> userList;
	PropertiesUtil prop = PropertiesUtil.getInstance();
	

	private BaseActivity activity;
	private LayoutInflater inflater;

	public TagUserAdapter(BaseActivity activity) {
		this.activity = activity;
		inflater=LayoutInflater.from(activity);
	}
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.face:{
			System.out.println("t1:"+JsonUtil.Object2Json(arg0.getTag()));
			Intent intent=new Intent(activity,PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo)arg0.getTag());
			activity.startActivity(intent);
			break;
		}
		// The icon is filled before the check, so a repeat tap keeps it filled and just shows a
		// toast. A first tap sends the heart through ChatService and records the uid.
		case R.id.sendheart:{
			final UserDo heartUser = (UserDo) arg0.getTag();
			((ImageView)arg0.getTag(R.id.heart)).setImageResource(R.drawable.heart_p);
			if (prop
					.isHearted(heartUser.getUid())) {
				// 已经心动过一次了
				Toast.makeText(activity, "您已经对" + heartUser.getNick()
						+ "心动过了哦~", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "心动已传达~", Toast.LENGTH_SHORT).show();
				ChatService.getInstance().sendHeart(heartUser);
				prop.addHeart(heartUser
						.getUid());
			}
			break;
		}
		}
	}

	/**
	 * The only way to supply users. getCount reads userList directly, so this must run before the
	 * adapter is asked for its count.
	 */
	public void setData(List<UserDo> userList) {
		this.userList = userList;
	}

	private class ViewHolder {
		RoundedCornerImageView face;
		ImageView heart;
		TextView age;
		RelativeLayout sendheart;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.aus_recommend_user,null);
			
			holder.face = (RoundedCornerImageView) convertView.findViewById(R.id.face);
			holder.heart = (ImageView) convertView.findViewById(R.id.heart);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.sendheart = (RelativeLayout) convertView
					.findViewById(R.id.sendheart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserDo userInfo = userList.get(position);

		// Set on both branches so a recycled cell doesn't keep the previous user's filled heart.
		if(prop.isHearted(userInfo.getUid())){
			holder.heart.setImageResource(R.drawable.heart_p);
		}else{
			holder.heart.setImageResource(R.drawable.heart);
		}
		
		ImageUtil.setImageFast(userInfo.getFace(), holder.face,ImageUtil.PhotoType.SMALL);
		holder.face.setTag(userInfo);
		holder.face.setOnClickListener(this);

		// A null birth writes a single space rather than hiding the label; otherwise the age is
		// followed by the 岁 suffix.
		String s = userInfo.getBirth() == null ? " " : DateUtil.birth2Age(userInfo.getBirth())+ "岁";
		holder.age.setText(s);
		holder.sendheart.setTag(userInfo);
		// The keyed tag lets onClick reach this cell's heart icon from the clicked layout.
		holder.sendheart.setTag(R.id.heart,holder.heart);
		holder.sendheart.setOnClickListener(this);
		
		return convertView;
	}
	
}
