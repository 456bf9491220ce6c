package cn.com.tx.aus.runnable;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;

/**
 * Uploads the photo of a chat, then sends the chat holding its URL; a failed upload leaves the
 * chat stored unsent.
 */
public class ChatUploadPhotoRunnable implements Runnable {

	private ChatDao chatDao;
	private ChatDo chat;
	private ChatPhotoDo photo;

	public ChatUploadPhotoRunnable(ChatDao chatDao, ChatDo chat, ChatPhotoDo photo) {
		this.chatDao = chatDao;
		this.chat = chat;
		this.photo = photo;
	}

	@Override
	public void run() {
		UserPhotoDo up = upload(photo.getPhotoLocal());
		if (up != null) {
			photo.setPhoto(up.getPhoto());
		}
		send(chatDao, chat, photo, up != null);
	}

	/**
	 * Uploads a chat's local file (photo or voice); the server's answer holds its URL as photo.
	 * Null when the upload fails.
	 */
	static UserPhotoDo upload(String local) {
		AusResultDo r = UserService.getInstance().uploadPhoto(F.user.getUid(), F.user.getSkey(), new File(local));
		return r.isError() ? null : JsonUtil.Json2T(String.valueOf(r.getResut()), UserPhotoDo.class);
	}

	/**
	 * The chat takes the JSON of its item; it is sent when the upload worked, else stored unsent.
	 */
	static void send(ChatDao chatDao, ChatDo chat, Object item, boolean uploaded) {
		chat.setContent(JsonUtil.Object2Json(item));
		if (uploaded) {
			ChatService.getInstance().send(chatDao, chat);
		} else {
			chatDao.addChat(chat);
		}
	}
}
