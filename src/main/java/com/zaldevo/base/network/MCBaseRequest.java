/*
 * Mutable request description read by MCNetwork: the target URL, form fields, files for a
 * multipart upload, and the listener that receives the reply.
 */
package com.zaldevo.base.network;

import org.apache.http.NameValuePair;

import java.util.List;
import java.util.Map;

public class MCBaseRequest {
	public String requestUrl;
	public Map<String, String> requestParams;
	//上传的文件：表单字段名和文件路径
	public List<NameValuePair> fileParams;
	public MCNetworkBackListener listener;
}
