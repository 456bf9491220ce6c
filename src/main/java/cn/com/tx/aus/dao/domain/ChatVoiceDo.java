package cn.com.tx.aus.dao.domain;

/**
 * A voice chat: the local file to upload, the URL the server gives it and its length in seconds.
 */
public class ChatVoiceDo extends ChatType {

	private String voice;
	private String voiceLocal;
	private Integer length;

	public ChatVoiceDo() {
		this.chatType = 3;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoiceLocal() {
		return voiceLocal;
	}

	public void setVoiceLocal(String voiceLocal) {
		this.voiceLocal = voiceLocal;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}
}
