package cn.com.tx.aus;

import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.socket.domain.TransChatDo;

/**
 * Rules of the chat socket protocol.
 */
public class Protocol {

	/**
	 * Uids up to F.MAX_SYS_UID are system senders.
	 */
	public static boolean isSysMessage(Integer fuid) {
		return fuid != null && fuid <= F.MAX_SYS_UID;
	}

	/**
	 * A received chat as the receiver stores it: uid is the receiver, fuid the sender.
	 */
	public static ChatDo getChatFromTrans(TransChatDo trans) {
		if (trans == null) {
			return null;
		}
		ChatDo chat = new ChatDo();
		chat.setUid(trans.getFuid());
		chat.setFuid(trans.getUid());
		chat.setContent(trans.getContent());
		chat.setCtime(trans.getCtime());
		chat.setReceive(true);
		chat.setRead(false);
		chat.setState(true);
		return chat;
	}
}
