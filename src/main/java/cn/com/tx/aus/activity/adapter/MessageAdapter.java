/*
 * Lists the conversations of the messages tab. getView recycles rows, stores each row's ChatFo in
 * the row's tag, and picks between two looks with Protocol.isSysMessage on the sender uid. System
 * rows show only the content; user rows add face, nick, time and an unread badge. The adapter is
 * every row's click listener: a system row is marked read in ChatDao and, when the host is
 * Tab3MessageActivity, the tab is refreshed. A user row opens ChatActivity with that user.
 * showText is public static and turns JSON chat contents into short labels.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.Protocol;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.ChatActivity;
import cn.com.tx.aus.activity.Tab3MessageActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatFo;
import cn.com.tx.aus.dao.domain.ChatType;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the messages tab: a user's row opens the chat, a system row is its text.
 */
public class MessageAdapter extends BaseAdapter implements View.OnClickListener {

	private BaseActivity activity;
	private List<ChatFo> data;

	public MessageAdapter(BaseActivity activity, List<ChatFo> data) {
		this.activity = activity;
		setData(data);
	}

	public void setData(List<ChatFo> data) {
		// A null list becomes an empty one, so getCount and getView never meet null.
		this.data = data == null ? new ArrayList<ChatFo>() : data;
	}

	/**
	 * A chat's content as a line of text: its kind for a heart, photo or voice, else the text.
	 */
	public static String showText(String content) {
		// Only text starting with a brace is parsed as JSON; any other text, and null, is returned
		// unchanged.
		ChatType type = content != null && content.startsWith("{") ? JsonUtil.Json2T(content, ChatType.class) : null;
		if (type == null || type.getChatType() == null) {
			return content;
		}
		// Types 2, 3 and 4 map to the picture, voice and heart labels. Any other type returns the
		// raw content, so JSON with chatType 1 shows as the JSON text itself.
		switch (type.getChatType()) {
		case 2:
			return "[图片]";
		case 3:
			return "[语音]";
		case 4:
			return "心动";
		}
		return content;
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.aus_message_item, parent, false);
			// The listener is set only once, when the row is created; the tag set on every bind
			// tells onClick which conversation the row shows now.
			convertView.setOnClickListener(this);
		}
		ChatFo fo = data.get(position);
		convertView.setTag(fo);
		ImageView face = (ImageView) convertView.findViewById(R.id.face);
		TextView nick = (TextView) convertView.findViewById(R.id.nick);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView news = (TextView) convertView.findViewById(R.id.news);
		((TextView) convertView.findViewById(R.id.content)).setText(showText(fo.getContent()));
		boolean sys = Protocol.isSysMessage(fo.getFuid());
		face.setVisibility(sys ? View.GONE : View.VISIBLE);
		nick.setVisibility(sys ? View.GONE : View.VISIBLE);
		time.setVisibility(sys ? View.GONE : View.VISIBLE);
		// A null unread count counts as 0, and 0 hides the badge.
		int n = fo.getNews() == null ? 0 : fo.getNews();
		news.setVisibility(sys || n == 0 ? View.GONE : View.VISIBLE);
		// Only user rows fill these views. System rows have them hidden above, so text left over
		// from recycling is not visible.
		if (!sys) {
			ImageUtil.setImageFast(fo.getFface(), face, ImageUtil.PhotoType.SMALL);
			nick.setText(fo.getFnick());
			time.setText(fo.getCtime() == null ? "" : DateUtil.formatTime(fo.getCtime()));
			news.setText(String.valueOf(n));
		}
		return convertView;
	}

	/**
	 * A user's row opens the chat with that user; a system row is marked read.
	 */
	@Override
	public void onClick(View v) {
		ChatFo fo = (ChatFo) v.getTag();
		if (Protocol.isSysMessage(fo.getFuid())) {
			// Marks the system message read by its mid. When the host is the messages tab, its
			// refreshData and refreshView then run so the list reflects the change.
			new ChatDao(activity).readLocalChatById(fo.getMid());
			if (activity instanceof Tab3MessageActivity) {
				((Tab3MessageActivity) activity).refreshData();
				((Tab3MessageActivity) activity).refreshView();
			}
			return;
		}
		UserDo friend = new UserDao(activity).getUserByUid(fo.getFuid());
		// A sender not found in the local user store gets a minimal UserDo with only the uid, nick
		// and face taken from the conversation.
		if (friend == null) {
			friend = new UserDo();
			friend.setUid(fo.getFuid());
			friend.setNick(fo.getFnick());
			friend.setFace(fo.getFface());
		}
		Intent intent = new Intent(activity, ChatActivity.class);
		// The friend is passed to ChatActivity in the extra kf.
		intent.putExtra("kf", friend);
		activity.startActivity(intent);
	}
}
