/*
 * Sends POST requests on a new background thread and hands the outcome to the request's listener
 * on the main thread. post sends URL-encoded form fields; upload sends the same fields plus files
 * as multipart form data. Any exception, including a non-200 status, becomes
 * MC_RESULT_CODE_NETWORK_FAILURE with null data. Otherwise the reply body is returned as UTF-8
 * text with a success code.
 */
package com.zaldevo.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zaldevo.base.model.MCCommonResult;
import com.zaldevo.base.model.MCCommonResult.MCResultCode;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * 网络请求：在后台线程发出，结果回到主线程交给 listener
 */
public class MCNetwork {

	/**
	 * Fixed separator written before each multipart part and, followed by --, after the last one.
	 */
	private static final String BOUNDARY = "----MCNetworkBoundary";

	/**
	 * Reports whether there is an active, connected network. post and upload do not call it, so
	 * callers check it themselves.
	 */
	public static boolean checkedNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void post(MCBaseRequest request, Context context) {
		send(request, false);
	}

	public static void upload(MCBaseRequest request, Context context) {
		send(request, true);
	}

	private static void send(final MCBaseRequest request, final boolean multipart) {
		// Each request gets its own new thread with no pool or queue, so concurrent requests run
		// side by side.
		new Thread() {
			@Override
			public void run() {
				MCCommonResult result;
				String data;
				try {
					data = request(request, multipart);
					result = new MCCommonResult(MCResultCode.MC_RESULT_CODE_SUCCESS, null);
				} catch (Exception e) {
					data = null;
					result = new MCCommonResult(MCResultCode.MC_RESULT_CODE_NETWORK_FAILURE, e.toString());
				}
				// Copied into final locals so the main-thread Runnable can capture them.
				final MCCommonResult backResult = result;
				final String backData = data;
				// Posting to the main looper lets the listener touch views directly.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						request.listener.onNetworkBackListener(backResult, backData);
					}
				});
			}
		}.start();
	}

	private static String request(MCBaseRequest request, boolean multipart) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.requestUrl).openConnection();
		// Waits up to 15 s to connect and 30 s between reads before throwing, which send reports
		// as a network failure.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// The whole body, file contents included, is built in memory first and then written in one
		// go.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (multipart) {
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			for (Map.Entry<String, String> entry : request.requestParams.entrySet()) {
				// Each text field becomes one part: --boundary, a Content-Disposition header
				// naming the field, a blank line, then the value and CRLF.
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			// fileParams must be non-null for uploads. In each pair, the name is the form field
			// and the value is the file path; the whole file is read into memory.
			for (NameValuePair pair : request.fileParams) {
				File file = new File(pair.getValue());
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				body.write(Files.readAllBytes(file.toPath()));
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			// The closing delimiter --boundary-- ends the body.
			body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} else {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : request.requestParams.entrySet()) {
				// Example: {a: "x y", b: "1"} gives a=x+y&b=1, in the map's iteration order; the &
				// is added only after the first pair.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			body.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try {
			OutputStream out = connection.getOutputStream();
			body.writeTo(out);
			out.close();
			// Any status other than 200, even another 2xx, is turned into an exception so that
			// send reports a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return text;
		} finally {
			connection.disconnect();
		}
	}
}
