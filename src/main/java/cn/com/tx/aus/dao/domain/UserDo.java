/*
 * Serializable bean for a user's profile: identity and login fields, profile choices held as
 * integer ids, location, sync times, a balance and flags. Every field is a nullable wrapper, null
 * until its setter runs, and each getter returns just what was stored. The Integer profile fields
 * can be passed to the matching lookups in the enums package, such as SexEnum.getSex or
 * InterestWrap.getInterestDesc, which give null or an empty string for an id they do not know.
 * Nothing here checks ranges or relations between fields.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * A user, one row of the user table; it travels in intents and JSON.
 */
public class UserDo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer; an unset uid is null, and unboxing it to compare or index throws
	 * NullPointerException.
	 */
	private Integer uid;
	private String skey;
	private String password;
	private String nick;
	private String face;
	/**
	 * Kept apart from face; setting one never changes the other.
	 */
	private String faceLocal;
	private String photo;
	/**
	 * SexEnum.getSex takes an int, so this must be non-null before passing; 1 gives MALE, 2 gives
	 * FEMALE, any other id gives null.
	 */
	private Integer sex;
	/**
	 * A Long rather than an Integer, so values beyond 2147483647 fit.
	 */
	private Long birth;
	/**
	 * Read through EduEnum.getEdu, 3 gives BACHELOR, while 0 or 6 gives null.
	 */
	private Integer edu;
	private Integer province;
	private Integer city;
	private Integer district;
	private Integer height;
	private Integer weight;
	/**
	 * Read through BloodEnum.getBlood, 4 gives AB and any id outside 1 to 4 gives null.
	 */
	private Integer blood;
	private Integer income;
	private Integer job;
	private Integer beauty;
	private Integer house;
	private Integer rmtLove;
	/**
	 * LikeMaleEnum and LikeFemaleEnum both use ids 1 to 4, so the same value reads as a different
	 * label depending on which lookup a caller picks.
	 */
	private Integer like;
	private Integer msex;
	private Integer withFamily;
	private Integer wantBaby;
	private Integer marry;
	/**
	 * Read by InterestWrap.rstToInterests as a bitmask: 5 is 1 plus 4, giving TRAVEL and MOVIE;
	 * null gives an empty list.
	 */
	private Integer interest;
	/**
	 * PersonalWrap.getPersonalDesc reads this as a bitmask; 3 sets bits 1 and 2, giving CHEERFUL
	 * then GENTLE joined by one space.
	 */
	private Integer personal;
	private Integer latitude;
	private Integer longitude;
	private String summary;
	private Integer vip;
	private Long userSync;
	private Long wantSync;
	private Long photoSync;
	/**
	 * Boolean wrapper, so an unset value is null rather than false; Boolean.TRUE.equals(getIsMe())
	 * avoids an unboxing NullPointerException.
	 */
	private Boolean isMe;
	private Integer coin;
	private Long lastLogin;
	private Long messageSync;
	private Integer bright;
	private String phone;
	/**
	 * Under the JavaBeans naming rule getVId names a property VId, not vId, because its first two
	 * letters are capitals; the same holds for getVPhone, so a tool that maps by property name
	 * sees those spellings.
	 */
	private Boolean vId;
	private Boolean vPhone;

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

	public String getFaceLocal() {
		return faceLocal;
	}

	public void setFaceLocal(String faceLocal) {
		this.faceLocal = faceLocal;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Long getBirth() {
		return birth;
	}

	public void setBirth(Long birth) {
		this.birth = birth;
	}

	public Integer getEdu() {
		return edu;
	}

	public void setEdu(Integer edu) {
		this.edu = edu;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getDistrict() {
		return district;
	}

	public void setDistrict(Integer district) {
		this.district = district;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getBlood() {
		return blood;
	}

	public void setBlood(Integer blood) {
		this.blood = blood;
	}

	public Integer getIncome() {
		return income;
	}

	public void setIncome(Integer income) {
		this.income = income;
	}

	public Integer getJob() {
		return job;
	}

	public void setJob(Integer job) {
		this.job = job;
	}

	public Integer getBeauty() {
		return beauty;
	}

	public void setBeauty(Integer beauty) {
		this.beauty = beauty;
	}

	public Integer getHouse() {
		return house;
	}

	public void setHouse(Integer house) {
		this.house = house;
	}

	public Integer getRmtLove() {
		return rmtLove;
	}

	public void setRmtLove(Integer rmtLove) {
		this.rmtLove = rmtLove;
	}

	public Integer getLike() {
		return like;
	}

	public void setLike(Integer like) {
		this.like = like;
	}

	public Integer getMsex() {
		return msex;
	}

	public void setMsex(Integer msex) {
		this.msex = msex;
	}

	public Integer getWithFamily() {
		return withFamily;
	}

	public void setWithFamily(Integer withFamily) {
		this.withFamily = withFamily;
	}

	public Integer getWantBaby() {
		return wantBaby;
	}

	public void setWantBaby(Integer wantBaby) {
		this.wantBaby = wantBaby;
	}

	public Integer getMarry() {
		return marry;
	}

	public void setMarry(Integer marry) {
		this.marry = marry;
	}

	public Integer getInterest() {
		return interest;
	}

	public void setInterest(Integer interest) {
		this.interest = interest;
	}

	public Integer getPersonal() {
		return personal;
	}

	public void setPersonal(Integer personal) {
		this.personal = personal;
	}

	public Integer getLatitude() {
		return latitude;
	}

	public void setLatitude(Integer latitude) {
		this.latitude = latitude;
	}

	public Integer getLongitude() {
		return longitude;
	}

	public void setLongitude(Integer longitude) {
		this.longitude = longitude;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Long getUserSync() {
		return userSync;
	}

	public void setUserSync(Long userSync) {
		this.userSync = userSync;
	}

	public Long getWantSync() {
		return wantSync;
	}

	public void setWantSync(Long wantSync) {
		this.wantSync = wantSync;
	}

	public Long getPhotoSync() {
		return photoSync;
	}

	public void setPhotoSync(Long photoSync) {
		this.photoSync = photoSync;
	}

	public Boolean getIsMe() {
		return isMe;
	}

	public void setIsMe(Boolean isMe) {
		this.isMe = isMe;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}

	public Long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public Long getMessageSync() {
		return messageSync;
	}

	public void setMessageSync(Long messageSync) {
		this.messageSync = messageSync;
	}

	public Integer getBright() {
		return bright;
	}

	public void setBright(Integer bright) {
		this.bright = bright;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Boolean getVId() {
		return vId;
	}

	public void setVId(Boolean vId) {
		this.vId = vId;
	}

	public Boolean getVPhone() {
		return vPhone;
	}

	public void setVPhone(Boolean vPhone) {
		this.vPhone = vPhone;
	}
}
