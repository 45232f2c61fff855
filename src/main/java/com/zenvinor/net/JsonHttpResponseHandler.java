package com.zenvinor.net;

import org.json.JSONObject;

/**
 * AsyncHttpClient 的回调，在主线程执行：应答是 JSON 对象时 onSuccess，网络错误、HTTP 错误或
 * 应答不是 JSON 对象时 onFailure。
 */
public class JsonHttpResponseHandler {

	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
