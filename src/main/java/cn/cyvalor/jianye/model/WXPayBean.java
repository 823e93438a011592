/*
 * Carries the fields of one payment request: ids, nonce, timestamp, signature and return status.
 * All are Strings, timestamp included, so each value is passed on exactly as received, with no
 * number parsing.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;

public class WXPayBean implements Serializable {

	private String appid;
	private String err_code_des;
	private String noncestr;
	private String partnerid;
	private String prepayid;
	/**
	 * return_code and err_code_des sit beside the request fields; nothing in this class checks
	 * them.
	 */
	private String return_code;
	private String sign;
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getErr_code_des() {
		return err_code_des;
	}

	public void setErr_code_des(String err_code_des) {
		this.err_code_des = err_code_des;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getReturn_code() {
		return return_code;
	}

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
