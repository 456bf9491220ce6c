/*
 * Serializable bean that pairs a message id, text and time with an Integer count and the friend's
 * face and nick strings; every field is stored and returned as set, null until set, with nothing
 * computed here.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * One conversation of the messages tab: the last chat with a friend and its unread count.
 */
public class ChatFo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long like ChatDo's _id, so it can hold that row id without narrowing.
	 */
	private Long mid;
	private Integer uid;
	private Integer fuid;
	private String content;
	private Long ctime;
	/**
	 * Boxed, so an unset count is null rather than 0; unboxing it directly throws
	 * NullPointerException.
	 */
	private Integer news;
	private String fface;
	private String fnick;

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

	public Integer getNews() {
		return news;
	}

	public void setNews(Integer news) {
		this.news = news;
	}

	public String getFface() {
		return fface;
	}

	public void setFface(String fface) {
		this.fface = fface;
	}

	public String getFnick() {
		return fnick;
	}

	public void setFnick(String fnick) {
		this.fnick = fnick;
	}
}
