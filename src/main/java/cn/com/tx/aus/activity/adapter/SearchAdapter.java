/*
 * Binds a search result list in which each row shows one user's face, nick, age/height/income
 * line, interests, phone-verified mark, level badge and heart state. The first six users of the
 * shared list are skipped, so row n shows data[n + 6]. Each clickable view is tagged with its
 * UserDo. onClick branches on the view id to send a heart, open a chat, start a phone exchange
 * gated by the current user's SVIP status and stored phone, open the VIP purchase screen, or open
 * the profile. Hearted uids are read from and written to the PropertiesUtil singleton.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.OldBuySvipActivity;
import cn.com.tx.aus.activity.BuyVipActivity;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.Calendar;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements
		View.OnClickListener {
	Calendar c = Calendar.getInstance();
	PropertiesUtil prop=PropertiesUtil.getInstance();
	// 列表中跳过的前几个用户数
	private static final int showNum=6;

	private BaseActivity activity;
	List<UserDo> data;

	public SearchAdapter(BaseActivity activity,List<UserDo> data) {
		this.activity = activity;
		this.data=data;
	}

	public void setData(List<UserDo> data){
		this.data=data;
	}

	@Override
	public int getCount() {
		// Counts only users past the first showNum: 10 users give 4 rows, and six or fewer give
		// none.
		return data.size()>showNum?data.size()-showNum:0;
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
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	private View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates once and caches the child views in a holder on the row's tag; recycled rows
		// reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.search_item, null);
			viewHolder = new ViewHolder();
			viewHolder.face = (RoundedCornerImageView) convertView
					.findViewById(R.id.face);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.tip = (TextView) convertView.findViewById(R.id.tip);
			viewHolder.interest1=(TextView) convertView.findViewById(R.id.interest1);
			viewHolder.interest2=(TextView) convertView.findViewById(R.id.interest2);
			viewHolder.noheart = (TextView) convertView
					.findViewById(R.id.noheart);
			viewHolder.sendHeart = (FrameLayout) convertView
					.findViewById(R.id.sendHeart);
			viewHolder.heart = (ImageView) convertView.findViewById(R.id.heart);
			viewHolder.bright=(ImageView) convertView.findViewById(R.id.bright);
			viewHolder.sendMsg=(TextView) convertView.findViewById(R.id.sendMsg);
			viewHolder.sendPhone = (TextView) convertView.findViewById(R.id.sendPhone);
			viewHolder.online = (ImageView) convertView.findViewById(R.id.online);
			viewHolder.notline = (ImageView) convertView.findViewById(R.id.notline);
			viewHolder.vId=(ImageView) convertView.findViewById(R.id.vId);
			viewHolder.vPhone = (ImageView) convertView.findViewById(R.id.vPhone);
			viewHolder.face.setRoundness(5.0f);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Uses the same showNum offset as getCount: row 0 binds data[6], and the last row binds
		// the last user.
		UserDo user=data.get(position+showNum);
		ImageUtil.setImageFast(user.getFace(),viewHolder.face,ImageUtil.PhotoType.SMALL);
		viewHolder.nick.setText(StringUtil.deHtml(user.getNick()));
		viewHolder.tip.setText(AusUtil.getAgeHeightIncome(user));
		// A null or zero interest value hides both labels; INVISIBLE rather than GONE keeps their
		// space, so the row layout stays the same.
		if (NumericUtil.isNullOr0(user.getInterest())) {
			viewHolder.interest1.setVisibility(View.INVISIBLE);
			viewHolder.interest2.setVisibility(View.INVISIBLE);
		} else {
			List<InterestWrap.InterestEnum> interests = InterestWrap.rstToInterests(user
					.getInterest());
			// One interest fills only the first label. With two or more, the first two are shown
			// and any others are not.
			if (interests.size() == 1) {
				viewHolder.interest1.setText(interests.get(0).value);
				viewHolder.interest1.setVisibility(View.VISIBLE);
				viewHolder.interest2.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.interest1.setText(interests.get(0).value);
				viewHolder.interest2.setText(interests.get(1).value);
				viewHolder.interest1.setVisibility(View.VISIBLE);
				viewHolder.interest2.setVisibility(View.VISIBLE);
			}
		}
		// The verified-phone mark shows only for a true value. Both false and null hide it, and
		// every path sets visibility so recycled rows are reset.
		if (user.getVPhone()!=null) {
			if (user.getVPhone()) {
				viewHolder.vPhone.setVisibility(View.VISIBLE);
			}else {
				viewHolder.vPhone.setVisibility(View.GONE);
			}
		}else {
			viewHolder.vPhone.setVisibility(View.GONE);
		}
		// A nonzero level shows the badge with the drawable for levels 1 to 5. Level 6 ends with
		// the badge hidden, and a null or zero level hides it too.
		if (!NumericUtil.isNullOr0(user.getBright())) {
			viewHolder.bright.setVisibility(View.VISIBLE);
			switch (user.getBright()) {
			case 1:
				viewHolder.bright.setImageDrawable(activity.getResources().getDrawable(R.drawable.bright1));
				break;
			case 2:
				viewHolder.bright.setImageDrawable(activity.getResources().getDrawable(R.drawable.bright2));
				break;
			case 3:
				viewHolder.bright.setImageDrawable(activity.getResources().getDrawable(R.drawable.bright3));
				break;
			case 4:
				viewHolder.bright.setImageDrawable(activity.getResources().getDrawable(R.drawable.bright4));
				break;
			case 5:
				viewHolder.bright.setImageDrawable(activity.getResources().getDrawable(R.drawable.bright5));
				break;
			case 6:
				viewHolder.bright.setImageDrawable(activity.getResources().getDrawable(R.drawable.bright6));
				viewHolder.bright.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}else {
			viewHolder.bright.setVisibility(View.GONE);
		}

		viewHolder.face.setOnClickListener(this);
		viewHolder.face.setTag(user);

		// Both branches set the click listener and the user tag. Only the not-yet-hearted branch
		// also tags the holder, which onClick reads only in that case to swap the icons.
		if(prop.isHearted(user.getUid())){
			viewHolder.heart.setVisibility(View.VISIBLE);
			viewHolder.noheart.setVisibility(View.GONE);
			viewHolder.sendHeart.setOnClickListener(this);
			viewHolder.sendHeart.setTag(user);
		}else{
			viewHolder.sendHeart.setOnClickListener(this);
			viewHolder.heart.setVisibility(View.GONE);
			viewHolder.noheart.setVisibility(View.VISIBLE);
			viewHolder.sendHeart.setTag(user);
			viewHolder.sendHeart.setTag(R.id.sendHeart, viewHolder);
		}
		// Tapping the tip line leads to the VIP purchase screen, not to the profile.
		viewHolder.tip.setOnClickListener(this);
		viewHolder.sendMsg.setOnClickListener(this);
		viewHolder.sendPhone.setOnClickListener(this);
		viewHolder.sendMsg.setTag(user);
		viewHolder.sendPhone.setTag(user);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The hearted state is checked again at click time, so a second tap only shows a toast. A
		// first tap swaps the icons in place, sends the heart through ChatService and records the
		// uid, so later binds draw the filled heart.
		case R.id.sendHeart:{
			UserDo heartUser = (UserDo) v.getTag();
			ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.sendHeart);
			if (PropertiesUtil
					.getInstance().isHearted(heartUser.getUid())) {
				// 已经心动过一次了
				Toast.makeText(activity, "您已经对" + heartUser.getNick()
						+ "心动过了哦~", Toast.LENGTH_SHORT).show();
			} else {
				viewHolder.heart.setVisibility(View.VISIBLE);
				viewHolder.noheart.setVisibility(View.GONE);
				Toast.makeText(activity, "心动已传达~", Toast.LENGTH_SHORT).show();
				ChatService.getInstance().sendHeart(heartUser);
				PropertiesUtil.getInstance().addHeart(heartUser
						.getUid());
			}
			break;
		}
		case R.id.sendMsg:{
			Intent sm=new Intent(activity,ChatActivity.class);
			// Passes the tapped user to ChatActivity under the "kf" key.
			sm.putExtra("kf", (UserDo)v.getTag());
			activity.startActivity(sm);
			break;
		}
		// Only SVIP users can ask to swap phones. If the current user has no phone stored, a
		// dialog asks for it with the target uid set. Otherwise an AskPhoneRunnable with an
		// AskPhoneHandler bound to the activity runs through ThreadUtil. Non-SVIP users get a
		// dialog whose button opens OldBuySvipActivity.
		case R.id.sendPhone:
			if(VipUtil.isSvipUser(F.user.getVip())){
				if (StringUtil.isBlank(F.user.getPhone())) {
					new ExchangePhoneDialog(activity).builder().setMsg("请输入电话号码，该信息不对外公开").setTuid(((UserDo)v.getTag()).getUid()).show();
				}else {
					ThreadUtil.execute(new AskPhoneRunnable(new AskPhoneHandler(activity),
							((UserDo)v.getTag()).getUid()));
				}
			}else {
				new ExchangePhoneDialog(activity).builder().setMsg("开通SVIP才能互换手机号码哦~").setNegativeButton("开通SVIP", new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Intent goBuy=new Intent(activity,OldBuySvipActivity.class);
						activity.startActivity(goBuy);
					}
				}).show();
			}
			break;
		case R.id.tip:{
			Intent goVip=new Intent(activity,BuyVipActivity.class);
			activity.startActivity(goVip);
			break;
		}
		// The face view has no case of its own, so its clicks land here and open the profile with
		// the user and the person_next flag.
		default:
			System.out.println("t2:"+JsonUtil.Object2Json(v.getTag()));
			Intent intent=new Intent(activity,PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, (UserDo)v.getTag());
			intent.putExtra("person_next", true);
			activity.startActivity(intent);
			break;
		}
	}
	private ImageView vip_image;
	
	private void startImageAnimation() {
        //加载动画
        Animation myAnimation = AnimationUtils.loadAnimation(activity,R.anim.slide_left_in);
        //动画的时长
        myAnimation.setDuration(500);
        //设置动画执行次数
        myAnimation.setRepeatCount(0);
        vip_image.setAnimation(myAnimation);
    }

	private void stopImageAnimation() {
		//加载动画
        Animation myAnimation = AnimationUtils.loadAnimation(activity,R.anim.slide_left_out);
        //动画的时长
        myAnimation.setDuration(500);
        //设置动画执行次数
        myAnimation.setRepeatCount(0);
        vip_image.setAnimation(myAnimation);
    }
	
	
	static class ViewHolder {
		RoundedCornerImageView face;
		TextView nick;
		TextView tip;
		TextView interest1;
		TextView interest2;
		TextView noheart;
		FrameLayout sendHeart;
		ImageView heart;
		ImageView bright;
		TextView sendMsg;
		TextView sendPhone;
		ImageView online;
		ImageView notline;
		ImageView vId;
		ImageView vPhone;
	}
}
