package cn.com.tx.aus.socket;

import cn.com.tx.aus.dao.domain.ChatDo;

// SKELETON: signature only; its owner fills it in.
public class SocketManager {

	private static final SocketManager instance = new SocketManager();

	public static SocketManager getInstance() {
		return instance;
	}

	public void start() {
	}

	public void stop() {
	}

	public void tryStop() {
	}

	public void sendP2PChat(ChatDo chat) {
	}
}
