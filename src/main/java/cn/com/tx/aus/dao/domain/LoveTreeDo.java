/*
 * Serializable bean for one post: id, poster uid, text, two Long times and an embedded UserDo; uid
 * and user.getUid() are separate values that nothing here keeps in step.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * A love tree post with its poster.
 */
public class LoveTreeDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Integer uid;
	private String content;
	private Long ctime;
	private Long utime;
	/**
	 * The setter stores the reference it is given, so changes made through getUser() show in this
	 * post.
	 */
	private UserDo user;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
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

	public Long getUtime() {
		return utime;
	}

	public void setUtime(Long utime) {
		this.utime = utime;
	}

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}
}
