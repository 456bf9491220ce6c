package cn.com.tx.aus.runnable;

import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatVoiceDo;

// SKELETON: signature only; its owner fills it in.
public class ChatUploadVoiceRunnable implements Runnable {

	public ChatUploadVoiceRunnable(ChatDao chatDao, ChatDo chat, ChatVoiceDo voice) {
	}

	@Override
	public void run() {
	}
}
