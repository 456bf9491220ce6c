package cn.com.tx.aus.util.alipay;

// SKELETON: signature only; its owner fills it in.
public class Result {

	public Result(String result) {
	}

	public String getResult() {
		return null;
	}
}
