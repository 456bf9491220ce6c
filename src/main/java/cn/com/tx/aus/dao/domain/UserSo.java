/*
 * Serializable bean with five of UserDo's fields under the same names and types: uid, nick, face,
 * sex and vip; nothing here copies them from a UserDo, so a caller must set each one.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * The short form of a stored user that lists show.
 */
public class UserSo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;
	private String nick;
	private String face;
	private Integer sex;
	private Integer vip;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}
}
