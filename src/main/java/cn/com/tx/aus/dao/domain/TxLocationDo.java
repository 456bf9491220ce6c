package cn.com.tx.aus.dao.domain;

/**
 * A place of the location picker, one row of the TxLocation table: fid is the parent's lid (0 for a
 * province).
 */
public class TxLocationDo {

	private Integer lid;
	private String name;
	private Integer fid;

	public Integer getLid() {
		return lid;
	}

	public void setLid(Integer lid) {
		this.lid = lid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getFid() {
		return fid;
	}

	public void setFid(Integer fid) {
		this.fid = fid;
	}
}
