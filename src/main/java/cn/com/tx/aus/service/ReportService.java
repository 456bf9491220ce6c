/*
 * Submits a user report through the shared POST helper, with the report text placed behind a fixed
 * prefix.
 */
package cn.com.tx.aus.service;

import java.util.HashMap;
import java.util.Map;

public class ReportService extends BaseService {

	private static ReportService instance = new ReportService();

	public static ReportService getInstance() {
		return instance;
	}

	private ReportService() {

	}

	public AusResultDo addReport(Integer uid, String skey, String content) {

		Map<String, String> map = new HashMap<String, String>();

		map.put("uid", uid.toString());
		map.put("skey", skey);
		// The prefix is followed by two spaces, so content "abc" is sent as the prefix plus "
		// abc".
		map.put("content", "【求激情】  " + content);

		return execute(addReport, map);
	}

}
