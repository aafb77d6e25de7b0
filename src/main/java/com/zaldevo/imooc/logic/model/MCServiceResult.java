/*
 * Service-level result created only through resultWithData; it adds no fields and gives
 * MCAnalyzeBackBlock callbacks their own type.
 */
package com.zaldevo.imooc.logic.model;

import com.zaldevo.base.model.MCCommonResult;

public class MCServiceResult extends MCCommonResult {

	private MCServiceResult(MCResultCode resultCode, String resultDesc) {
		super(resultCode, resultDesc);
	}

	public static MCServiceResult resultWithData(MCResultCode resultCode, String resultDesc) {
		return new MCServiceResult(resultCode, resultDesc);
	}
}
