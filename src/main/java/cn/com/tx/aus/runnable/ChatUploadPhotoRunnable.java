package cn.com.tx.aus.runnable;

import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.ChatPhotoDo;

// SKELETON: signature only; its owner fills it in.
public class ChatUploadPhotoRunnable implements Runnable {

	public ChatUploadPhotoRunnable(ChatDao chatDao, ChatDo chat, ChatPhotoDo photo) {
	}

	@Override
	public void run() {
	}
}
