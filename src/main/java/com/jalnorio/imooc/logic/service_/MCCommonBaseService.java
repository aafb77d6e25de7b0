/*
 * Shared helpers for service classes. PreprocessParams adds the saved login token to a request's
 * parameters. analyzeDataWithResult turns a transport result and a JSON reply into an
 * MCServiceResult and a list of Gson-built models. On every path that does not throw, it calls the
 * callback once, and the list is never null.
 */
package com.jalnorio.imooc.logic.service_;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.model.MCCommonResult.MCResultCode;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.model.MCServiceResult;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.logic.service_.MCAnalyzeBackBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MCCommonBaseService {

	/**
	 * 请求参数中加入登录后保存的 loginToken
	 */
	public Map<String, String> PreprocessParams(Map<String, String> params, Context context) {
		// getUserInfo gives an empty value when no token is saved, so in that case the parameter
		// is left out instead of being sent blank.
		String loginToken = MCSaveData.getUserInfo(Contants.LOGINTOKEN, context).toString();
		if (!TextUtils.isEmpty(loginToken)) {
			// Changes the caller's map in place and returns that same map; an existing loginToken
			// entry is overwritten.
			params.put(Contants.LOGINTOKEN, loginToken);
		}
		return params;
	}

	/**
	 * 解析服务器返回的 {"success":..,"msg":..,"data":..}，data 按 modelClass 读出
	 */
	public void analyzeDataWithResult(MCCommonResult result, String responseData, Class modelClass,
			MCAnalyzeBackBlock resultBack) {
		List<Object> list = new ArrayList<Object>();
		// A transport failure, network failure included, passes its own code and description
		// through with an empty list, before any JSON is parsed.
		if (result.getResultCode() != MCResultCode.MC_RESULT_CODE_SUCCESS) {
			resultBack.OnAnalyzeBackBlock(MCServiceResult.resultWithData(result.getResultCode(),
					result.getResultDesc()), list);
			return;
		}
		JsonObject json = JsonParser.parseString(responseData).getAsJsonObject();
		// msg is optional: when it is absent or JSON null, the message is empty.
		String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
		// success=false becomes MC_RESULT_CODE_FAILURE carrying the server's msg.
		if (!json.get("success").getAsBoolean()) {
			resultBack.OnAnalyzeBackBlock(MCServiceResult.resultWithData(MCResultCode.MC_RESULT_CODE_FAILURE, msg), list);
			return;
		}
		JsonElement data = json.get("data");
		if (modelClass != null && data != null && !data.isJsonNull()) {
			Gson gson = new Gson();
			// An array gives one model per element, so data [{..},{..}] yields a two-element list.
			// An object gives a one-element list. A null modelClass, or missing or null data,
			// still reports success with an empty list.
			if (data.isJsonArray()) {
				for (JsonElement item : data.getAsJsonArray()) {
					list.add(gson.fromJson(item, modelClass));
				}
			} else {
				list.add(gson.fromJson(data, modelClass));
			}
		}
		resultBack.OnAnalyzeBackBlock(MCServiceResult.resultWithData(MCResultCode.MC_RESULT_CODE_SUCCESS, msg), list);
	}
}
