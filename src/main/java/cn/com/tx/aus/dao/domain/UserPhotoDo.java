/*
 * Serializable bean for one album photo: owner uid, a photo string, a separate local path string
 * and a Long time; each getter returns what its setter stored, null until set.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * A photo of a user's album, one row of the userPhoto table.
 */
public class UserPhotoDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;
	private String photo;
	/**
	 * Kept apart from photo; setting one never fills the other.
	 */
	private String photoLocal;
	private Long ctime;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotoLocal() {
		return photoLocal;
	}

	public void setPhotoLocal(String photoLocal) {
		this.photoLocal = photoLocal;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
}
