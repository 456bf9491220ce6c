package cn.com.tx.aus.dao.domain;

/**
 * A photo chat: the local file to upload and the URL the server gives it.
 */
public class ChatPhotoDo extends ChatType {

	private String photo;
	private String photoLocal;

	public ChatPhotoDo() {
		this.chatType = 2;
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
}
