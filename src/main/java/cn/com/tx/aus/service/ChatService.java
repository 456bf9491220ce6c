/*
 * Sends chat messages and queries chat-link state for the current user. Text and heart messages
 * are stored through ChatDao and then pushed over the socket, while voice and photo sends are
 * handed to ThreadUtil as upload runnables. The three HTTP calls post uid and skey from F.user
 * together with a friend uid, so F.user must be set before any of them is called.
 */
package cn.com.tx.aus.service;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatHeartDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.runnable.ChatUploadPhotoRunnable;
import cn.com.tx.aus.runnable.ChatUploadVoiceRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatService extends BaseService {

	private static ChatService instance;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ChatService getInstance() {
		if (instance == null) {
			instance = new ChatService();
		}
		return instance;
	}

	private ChatService() {

	}

	public void send(ChatDao chatDao, ChatDo chat) {
		// The chat is stored first so that the row id returned by addChat is already on the object
		// when SocketManager sends it.
		long _id = chatDao.addChat(chat);
		chat.set_id(_id);
		SocketManager.getInstance().sendP2PChat(chat);
	}

	public void sendVoice(ChatDao chatDao, ChatDo chat, ChatVoiceDo cv) {
		ThreadUtil.execute(new ChatUploadVoiceRunnable(chatDao, chat, cv));
	}

	public void sendPhoto(ChatDao chatDao, ChatDo chat, ChatPhotoDo cp) {
		ThreadUtil.execute(new ChatUploadPhotoRunnable(chatDao, chat, cp));
	}

	public void sendHeart(UserDo friend) {

		ChatDao chatDao = new ChatDao(F.APPLICATION);
		UserDao userDao = new UserDao(F.APPLICATION);

		ChatHeartDo ch = new ChatHeartDo();

		// The heart is an outgoing chat whose content is the JSON of a fresh ChatHeartDo, marked
		// as read, with state false.
		ChatDo chat = new ChatDo();
		chat.setContent(JsonUtil.Object2Json(ch));
		chat.setCtime(System.currentTimeMillis());
		chat.setFuid(friend.getUid());
		chat.setReceive(false);
		chat.setState(false);
		chat.setRead(true);
		chat.setUid(F.user.getUid());

		ChatService.getInstance().send(chatDao, chat);
		// The friend is inserted when getUserSo finds nothing for the uid; otherwise the stored
		// user is updated with the passed object.
		if (userDao.getUserSo(friend.getUid()) == null) {
			userDao.addUser(friend);
		} else {
			userDao.updateUser(friend);
		}

	}

	public AusResultDo readByUid(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());

		return execute(readFriendMessage, map);
	}

	public AusResultDo hasLink(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());

		return execute(hasLink, map);
	}

	public AusResultDo buyLink(Integer friendUid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", F.user.getUid().toString());
		map.put("skey", F.user.getSkey());
		map.put("fuid", friendUid.toString());

		return execute(buyLink, map);
	}

}
