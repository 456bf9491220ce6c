package cn.com.tx.aus.socket.domain;

/**
 * A chat on the socket (transType 3): mid is the sender's local chat id, uid the sender, fuid the
 * receiver.
 */
public class TransChatDo {

	private Byte transType = 3;
	private Long mid;
	private Integer uid;
	private Integer fuid;
	private String content;
	private Long ctime;

	public Byte getTransType() {
		return transType;
	}

	public void setTransType(Byte transType) {
		this.transType = transType;
	}

	public Long getMid() {
		return mid;
	}

	public void setMid(Long mid) {
		this.mid = mid;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
}
