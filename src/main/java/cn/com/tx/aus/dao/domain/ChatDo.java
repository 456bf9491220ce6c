/*
 * Serializable bean for one chat row; each getter returns what its setter stored, null until set,
 * and no field is checked against another.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * A chat message, one row of the chat table: uid is the local user, fuid the friend.
 */
public class ChatDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The leading underscore carries into the accessors, get_id and set_id, so any code that maps
	 * rows or JSON by property name must use that spelling.
	 */
	private Long _id;
	private Integer uid;
	private Integer fuid;
	private String content;
	/**
	 * The three Boolean flags are boxed, so an unset flag is null rather than false;
	 * Boolean.TRUE.equals avoids an unboxing NullPointerException.
	 */
	private Boolean receive;
	private Long ctime;
	private Boolean read;
	private Boolean state;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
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

	public Boolean getReceive() {
		return receive;
	}

	public void setReceive(Boolean receive) {
		this.receive = receive;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}

	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public Boolean getState() {
		return state;
	}

	public void setState(Boolean state) {
		this.state = state;
	}
}
