package com.zenvinor.base;

import org.json.JSONObject;

/**
 * 把服务器返回的 JSONObject 解析为 bean；解析失败时返回 ErrorBean。
 */
public abstract class BaseJSONObjectHandler {

	public abstract Object parseJSON(JSONObject response);
}
