/*
 * Serializable bean for one set of partner criteria keyed by uid: a province, age and height
 * bounds, and a minimum income and education. Fields are stored as given; nothing enforces minAge
 * at or below maxAge or minHeight at or below maxHeight.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * What a user looks for in a partner, one row of the userWant table.
 */
public class UserWantDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer uid;
	private Integer province;
	/**
	 * Plain Integer ages, so AgeSelector's 18 to 60 fit without the 127 cap of SearchDo's Byte
	 * ages.
	 */
	private Integer minAge;
	private Integer maxAge;
	private Integer minHeight;
	private Integer maxHeight;
	/**
	 * Read through IncomeEnum.getIncome or EduEnum.getEdu, 1 is the lowest band and an id outside
	 * that enum gives null.
	 */
	private Integer minIncome;
	private Integer minEdu;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public Integer getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(Integer minHeight) {
		this.minHeight = minHeight;
	}

	public Integer getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(Integer maxHeight) {
		this.maxHeight = maxHeight;
	}

	public Integer getMinIncome() {
		return minIncome;
	}

	public void setMinIncome(Integer minIncome) {
		this.minIncome = minIncome;
	}

	public Integer getMinEdu() {
		return minEdu;
	}

	public void setMinEdu(Integer minEdu) {
		this.minEdu = minEdu;
	}
}
