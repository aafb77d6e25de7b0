/*
 * Immutable pair of a result code and an optional description. MCNetwork fills it with success or
 * network failure, and the services reuse the same codes for parsed outcomes.
 */
package com.zaldevo.base.model;

/**
 * 网络请求的结果：传输是否成功，失败时带错误信息
 */
public class MCCommonResult {

	public enum MCResultCode {
		MC_RESULT_CODE_SUCCESS, MC_RESULT_CODE_FAILURE, MC_RESULT_CODE_NETWORK_FAILURE
	}

	private MCResultCode resultCode;
	private String resultDesc;

	public MCCommonResult(MCResultCode resultCode, String resultDesc) {
		this.resultCode = resultCode;
		this.resultDesc = resultDesc;
	}

	public MCResultCode getResultCode() {
		return resultCode;
	}

	public String getResultDesc() {
		return resultDesc;
	}
}
