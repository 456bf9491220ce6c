package cn.com.tx.aus.dao.domain;

/**
 * Base of the kinds of chat content that travel as JSON in ChatDo.content: 2 photo, 3 voice,
 * 4 heart. A plain text chat carries its text as it is.
 */
public class ChatType {

	protected Integer chatType;

	public Integer getChatType() {
		return chatType;
	}

	public void setChatType(Integer chatType) {
		this.chatType = chatType;
	}
}
