/*
 * Lays out users three to a row, each slot showing a rounded face thumbnail, an age label and a
 * heart toggle. getView reads users at indices row*3, row*3+1 and row*3+2 of the shared list and
 * tags each clickable view with its UserDo. onClick reads that tag back to open the profile
 * screen, or hands the heart view to HeartTask. Heart state lives in the PropertiesUtil singleton:
 * rows read it when bound, and HeartTask updates it when a heart is sent.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.util.Log;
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

public class RecommendCellAdpter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Singleton that records which uids have been hearted; getView reads it to pick the heart
	 * drawable and HeartTask writes to it.
	 */
	PropertiesUtil prop=PropertiesUtil.getInstance();


	private BaseActivity activity;
	List<UserDo> data;

	public RecommendCellAdpter(BaseActivity activity, List<UserDo> data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * Only swaps the list reference; the list view redraws once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<UserDo> data){
		this.data=data;
	}

	@Override
	public int getCount() {
		// Integer division counts only complete triples, so a trailing partial group is dropped: 8
		// users give 2 rows, and users 6 and 7 are not shown. A null list gives no rows.
		return data == null ? 0 : data.size()/3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates the row once and caches its child views in a ViewHolder stored as the view's
		// tag, so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.aus_recommend_cell, null);
			viewHolder = new ViewHolder();
			viewHolder.image1 = (RoundedCornerImageView) convertView
					.findViewById(R.id.image1);
			viewHolder.image1.setRoundness(5.0f);
			viewHolder.age1 = (TextView) convertView.findViewById(R.id.age1);
			
			viewHolder.heart1 = (ImageView) convertView.findViewById(R.id.heart1);
			viewHolder.heart1_layout = (RelativeLayout) convertView
					.findViewById(R.id.heart1_layout);

			viewHolder.image2 = (RoundedCornerImageView) convertView
					.findViewById(R.id.image2);
			viewHolder.image2.setRoundness(5.0f);
			viewHolder.age2 = (TextView) convertView.findViewById(R.id.age2);
			viewHolder.heart2 = (ImageView) convertView.findViewById(R.id.heart2);
			viewHolder.heart2_layout = (RelativeLayout) convertView
					.findViewById(R.id.heart2_layout);

			viewHolder.image3 = (RoundedCornerImageView) convertView
					.findViewById(R.id.image3);
			viewHolder.image3.setRoundness(5.0f);
			viewHolder.age3 = (TextView) convertView.findViewById(R.id.age3);
			viewHolder.heart3 = (ImageView) convertView.findViewById(R.id.heart3);
			viewHolder.heart3_layout = (RelativeLayout) convertView
					.findViewById(R.id.heart3_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Log.d("TAG", getCount()+"##########");
		// Row 2 reads indices 6, 7 and 8; getCount keeps these in range by counting only full
		// triples.
		UserDo user1=data.get(position*3);
		UserDo user2=data.get(position*3+1);
		UserDo user3=data.get(position*3+2);

		// 头像1
		ImageUtil.setImageFast(user1.getFace(), viewHolder.image1,ImageUtil.PhotoType.SMALL);
		// Visibility is set on both branches so a recycled cell doesn't keep the state left by the
		// previous user; a null birth removes the label from the layout.
		if (user1.getBirth() == null) {
			viewHolder.age1.setVisibility(View.GONE);
		} else {
			viewHolder.age1.setVisibility(View.VISIBLE);
			viewHolder.age1.setText(""+ DateUtil.birth2Age(user1.getBirth())+ "岁");
		}
		// Set on both branches so a recycled cell never keeps the filled heart of the user it
		// showed before.
		if(prop.isHearted(user1.getUid())){
			viewHolder.heart1.setImageResource(R.drawable.heart_p);
		}else{
			viewHolder.heart1.setImageResource(R.drawable.heart);
		}
		viewHolder.heart1_layout.setOnClickListener(this);
		// The plain tag carries the user and the keyed tag carries this slot's heart icon, so
		// HeartTask can update the icon from the clicked layout alone.
		viewHolder.heart1_layout.setTag(user1);
		viewHolder.heart1_layout.setTag(R.id.heart1, viewHolder.heart1);
		viewHolder.image1.setOnClickListener(this);
		viewHolder.image1.setTag(user1);


		// 头像2
		ImageUtil.setImageFast(user2.getFace(), viewHolder.image2,ImageUtil.PhotoType.SMALL);
		if (user2.getBirth() == null) {
			viewHolder.age2.setVisibility(View.GONE);
		} else {
			viewHolder.age2.setVisibility(View.VISIBLE);
			viewHolder.age2.setText(""+ DateUtil.birth2Age(user2.getBirth())+ "岁");
		}
		if(prop.isHearted(user2.getUid())){
			viewHolder.heart2.setImageResource(R.drawable.heart_p);
		}else{
			viewHolder.heart2.setImageResource(R.drawable.heart);
		}
		viewHolder.heart2_layout.setOnClickListener(this);
		viewHolder.heart2_layout.setTag(user2);
		viewHolder.heart2_layout.setTag(R.id.heart2, viewHolder.heart2);
		viewHolder.image2.setOnClickListener(this);
		viewHolder.image2.setTag(user2);


		// 头像3
		ImageUtil.setImageFast(user3.getFace(), viewHolder.image3,ImageUtil.PhotoType.SMALL);
		if (user3.getBirth() == null) {
			viewHolder.age3.setVisibility(View.GONE);
		} else {
			viewHolder.age3.setVisibility(View.VISIBLE);
			viewHolder.age3.setText(""+ DateUtil.birth2Age(user3.getBirth())+ "岁");
		}
		if(prop.isHearted(user3.getUid())){
			viewHolder.heart3.setImageResource(R.drawable.heart_p);
		}else{
			viewHolder.heart3.setImageResource(R.drawable.heart);
		}
		viewHolder.heart3_layout.setOnClickListener(this);
		viewHolder.heart3_layout.setTag(user3);
		viewHolder.heart3_layout.setTag(R.id.heart3, viewHolder.heart3);
		viewHolder.image3.setOnClickListener(this);
		viewHolder.image3.setTag(user3);
		
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Face clicks in all three slots share one branch that opens PersonalInfoActivity with the
		// tapped user; each heart layout passes its own heart icon to HeartTask.
		switch (v.getId()) {
		case R.id.image1:
		case R.id.image2:
		case R.id.image3:{
			System.out.println("t1:"+JsonUtil.Object2Json(v.getTag()));
			Intent intent=new Intent(activity,PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo)v.getTag());
			activity.startActivity(intent);
			break;
		}
		case R.id.heart1_layout:
			HeartTask(v,v.getTag(R.id.heart1));
			break;
		case R.id.heart2_layout:
			HeartTask(v,v.getTag(R.id.heart2));
			break;
		case R.id.heart3_layout:
			HeartTask(v,v.getTag(R.id.heart3));
			break;
		default:
			break;
		}
	}

	/**
	 * The icon is filled before the state check, so a repeat tap keeps it filled and only shows a
	 * toast. A first tap sends the heart through ChatService, then records the uid so later binds
	 * and taps see the user as hearted.
	 */
	private void HeartTask(View v,Object obj){
		final UserDo heartUser = (UserDo) v.getTag();
		((ImageView)obj).setImageResource(R.drawable.heart_p);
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
	}

	static class ViewHolder {
		RoundedCornerImageView image1;
		ImageView heart1;
		TextView age1;
		RelativeLayout heart1_layout;
		RoundedCornerImageView image2;
		ImageView heart2;
		TextView age2;
		RelativeLayout heart2_layout;
		RoundedCornerImageView image3;
		ImageView heart3;
		TextView age3;
		RelativeLayout heart3_layout;
	}

}
