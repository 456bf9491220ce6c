/*
 * Serializable bean bundling a UserDo, a UserWantDo and a list of UserPhotoDo for one profile. It
 * holds the references it is given, so nothing ties the wishes' or photos' uid to the user's uid,
 * and any part left unset reads as null.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A user with wishes and photos, as the server answers a profile.
 */
public class UserWrap implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserDo user;
	private UserWantDo userWant;
	private List<UserPhotoDo> photos;

	public UserDo getUser() {
		return user;
	}

	public void setUser(UserDo user) {
		this.user = user;
	}

	public UserWantDo getUserWant() {
		return userWant;
	}

	public void setUserWant(UserWantDo userWant) {
		this.userWant = userWant;
	}

	public List<UserPhotoDo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<UserPhotoDo> photos) {
		this.photos = photos;
	}
}
