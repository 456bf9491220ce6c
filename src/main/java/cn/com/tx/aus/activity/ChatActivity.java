/*
 * Shows the chat between the logged-in user and the friend passed as extra "kf", starting from the
 * history in ChatDao. receiveMessage keeps only this friend's chats, appends them on the UI thread
 * and marks the chat read again. Sending builds a ChatDo, hands it to ChatService with the same
 * DAO and appends it at once. The static FLAG_SWITCH is true from onCreate and onResume until
 * onDestroy.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.jq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.MessageAdapter;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.List;

/**
 * The chat with one user (extra "kf"): the history, a text field, and the chats that come in.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * True while a chat screen is open, so the profile screen's message button goes back to it.
	 */
	public static boolean FLAG_SWITCH = false;

	/**
	 * Required: onCreate reads its uid and nick straight away.
	 */
	UserDo friend;
	ChatDao chatDao;
	/**
	 * The adapter's backing list; it is changed only on the UI thread, and each change is followed
	 * by notifyDataSetChanged.
	 */
	List<ChatDo> chats;
	BaseAdapter adapter;
	ListView list;
	EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FLAG_SWITCH = true;
		setContentView(R.layout.aus_chat);
		friend = (UserDo) getIntent().getSerializableExtra("kf");
		chatDao = new ChatDao(this);
		chats = chatDao.getAllChats(F.user.getUid(), friend.getUid());
		((TextView) findViewById(R.id.title_name)).setText(friend.getNick());
		ImageView face = (ImageView) findViewById(R.id.face);
		ImageUtil.setImageFast(friend.getFace(), face, ImageUtil.PhotoType.SMALL);
		content = (EditText) findViewById(R.id.content);
		list = (ListView) findViewById(R.id.list);
		adapter = new BaseAdapter() {
			public int getCount() {
				return chats.size();
			}

			public Object getItem(int position) {
				return chats.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Every row is a plain TextView, so a recycled convertView can always be cast and
				// reused.
				TextView row = convertView == null ? new TextView(ChatActivity.this) : (TextView) convertView;
				ChatDo chat = chats.get(position);
				row.setPadding(24, 12, 24, 12);
				// Received chats sit on the left and the user's own chats on the right.
				row.setGravity(chat.getReceive() ? Gravity.LEFT : Gravity.RIGHT);
				row.setText(MessageAdapter.showText(chat.getContent()));
				return row;
			}
		};
		list.setAdapter(adapter);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.title_name).setOnClickListener(this);
		face.setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
		// The conversation is marked read on opening, since its whole history is now on screen.
		read();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume because another chat screen's onDestroy may have cleared the shared
		// static flag while this one was in the background.
		FLAG_SWITCH = true;
	}

	@Override
	protected void onDestroy() {
		FLAG_SWITCH = false;
		super.onDestroy();
	}

	/**
	 * Marks the conversation read here and on the server (off the UI thread).
	 */
	private void read() {
		chatDao.readLocalChat(friend.getUid());
		final Integer fuid = friend.getUid();
		ThreadUtil.execute(new Runnable() {
			public void run() {
				// Runs off the UI thread; its result is not checked.
				ChatService.getInstance().readByUid(fuid);
			}
		});
	}

	@Override
	public void receiveMessage(Object obj) {
		// Other message types, and chats whose fuid is not this friend, are ignored.
		if (obj instanceof ChatDo && friend.getUid().equals(((ChatDo) obj).getFuid())) {
			final ChatDo chat = (ChatDo) obj;
			// The list and adapter are changed on the UI thread. Marking read again covers the
			// chat that just arrived on the open screen.
			runOnUiThread(new Runnable() {
				public void run() {
					chats.add(chat);
					adapter.notifyDataSetChanged();
					read();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.title_name:
		case R.id.face:
			Intent intent = new Intent(this, PersonalInfoActivity.class);
			intent.putExtra(PersonalInfoActivity.KEY_USER, friend);
			startActivity(intent);
			break;
		case R.id.send:
			String text = content.getText().toString();
			// Blank text sends nothing and leaves the field as typed.
			if (StringUtil.isBlank(text)) {
				return;
			}
			ChatDo chat = new ChatDo();
			chat.setUid(F.user.getUid());
			chat.setFuid(friend.getUid());
			chat.setContent(text);
			// An outgoing chat is stored as not received and already read, with state false.
			chat.setReceive(false);
			chat.setRead(true);
			chat.setState(false);
			chat.setCtime(System.currentTimeMillis());
			new UserDao(this).addUser(friend);
			ChatService.getInstance().send(chatDao, chat);
			// Appended as soon as ChatService.send returns, without waiting for any delivery
			// result.
			chats.add(chat);
			adapter.notifyDataSetChanged();
			content.setText("");
			break;
		}
	}
}
