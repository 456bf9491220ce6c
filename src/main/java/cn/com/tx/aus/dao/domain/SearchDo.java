/*
 * Serializable bean for one set of search filters: location ids, sex, income, age bounds and
 * height bounds; it only stores values, so nothing here checks that a minimum stays at or below
 * its maximum.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/**
 * The search tab's option, saved as JSON in the preferences.
 */
public class SearchDo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer locate;
	private Integer city;
	/**
	 * sex, income and both ages are Byte, so each holds -128 to 127; a larger int must be narrowed
	 * before it is set, and narrowing wraps, so 200 becomes -56.
	 */
	private Byte sex;
	private Byte income;
	private Byte minAge;
	private Byte maxAge;
	private Integer minHeight;
	private Integer maxHeight;

	public Integer getLocate() {
		return locate;
	}

	public void setLocate(Integer locate) {
		this.locate = locate;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Byte getIncome() {
		return income;
	}

	public void setIncome(Byte income) {
		this.income = income;
	}

	public Byte getMinAge() {
		return minAge;
	}

	public void setMinAge(Byte minAge) {
		this.minAge = minAge;
	}

	public Byte getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Byte maxAge) {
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
}
