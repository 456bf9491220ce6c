package cn.com.tx.aus.runnable;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.JsonUtil;

import java.io.File;

/**
 * Uploads the voice of a chat, then sends the chat holding its URL; a failed upload leaves the
 * chat stored unsent.
 */
public class ChatUploadVoiceRunnable implements Runnable {

	private ChatDao chatDao;
	private ChatDo chat;
	private ChatVoiceDo voice;

	public ChatUploadVoiceRunnable(ChatDao chatDao, ChatDo chat, ChatVoiceDo voice) {
		this.chatDao = chatDao;
		this.chat = chat;
		this.voice = voice;
	}

	@Override
	public void run() {
		AusResultDo r = UserService.getInstance().uploadPhoto(F.user.getUid(), F.user.getSkey(),
				new File(voice.getVoiceLocal()));
		UserPhotoDo up = r.isError() ? null : JsonUtil.Json2T(String.valueOf(r.getResut()), UserPhotoDo.class);
		if (up != null) {
			voice.setVoice(up.getPhoto());
		}
		chat.setContent(JsonUtil.Object2Json(voice));
		if (up != null) {
			ChatService.getInstance().send(chatDao, chat);
		} else {
			chatDao.addChat(chat);
		}
	}
}
