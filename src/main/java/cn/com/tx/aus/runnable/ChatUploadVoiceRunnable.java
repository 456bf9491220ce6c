package cn.com.tx.aus.runnable;

import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;
import cn.com.tx.aus.dao.domain.UserPhotoDo;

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
		UserPhotoDo up = ChatUploadPhotoRunnable.upload(voice.getVoiceLocal());
		if (up != null) {
			voice.setVoice(up.getPhoto());
		}
		ChatUploadPhotoRunnable.send(chatDao, chat, voice, up != null);
	}
}
