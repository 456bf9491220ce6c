package cn.com.tx.aus.socket.domain;

/**
 * The receipt of a delivered chat (transType 5): mid is the sender's local chat id, fuid the
 * other side of that chat.
 */
public class TransMessageReceive {

	private Byte transType = 5;
	private Long mid;
	private Integer fuid;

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

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}
}
