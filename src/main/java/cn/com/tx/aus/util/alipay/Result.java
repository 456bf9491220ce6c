/*
 * Splits AliPay's semicolon-separated key={value} answer into its status and memo, then maps the
 * status to the message shown to the user.
 */
package cn.com.tx.aus.util.alipay;

/**
 * The AliPay answer "resultStatus={9000};memo={...};result={...}" as a readable outcome.
 */
public class Result {

	public static final String SUCCESS = "支付成功";

	private String resultStatus;
	private String memo;

	public Result(String result) {
		for (String part : result.split(";")) {
			int eq = part.indexOf("={");
			// Parts without "={" or a closing brace are skipped, so stray pieces are ignored
			// rather than throwing.
			if (eq < 0 || !part.endsWith("}")) {
				continue;
			}
			String value = part.substring(eq + 2, part.length() - 1);
			String key = part.substring(0, eq).trim();
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
		}
	}

	public String getResult() {
		if ("9000".equals(resultStatus)) {
			return SUCCESS;
		}
		if ("6001".equals(resultStatus)) {
			return "用户取消";
		}
		// Any other status, including none, counts as a failure, with the memo appended when it is
		// present.
		return "支付失败" + (memo == null || memo.length() == 0 ? "" : "：" + memo);
	}
}
