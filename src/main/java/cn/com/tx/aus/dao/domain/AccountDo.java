/*
 * Serializable bean of five nullable fields; each getter returns whatever the matching setter last
 * stored, null until set, with no checks between fields.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * An account as the server issues it, with the chat socket's address.
 */
public class AccountDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;
	private String skey;
	private String password;
	private String ip;
	/**
	 * Boxed Integer, so an unset port reads as null; unboxing it to int without a check throws
	 * NullPointerException.
	 */
	private Integer port;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
}
