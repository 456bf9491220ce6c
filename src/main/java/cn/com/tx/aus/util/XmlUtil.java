package cn.com.tx.aus.util;

public class XmlUtil {

	/**
	 * An emoticon: its id, the text it stands for and its drawable.
	 */
	public static class BiaoqingDo {
		public Integer id;
		public String value;
		public int res;
	}
}
