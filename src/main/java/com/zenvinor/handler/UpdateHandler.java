/*
 * Turns an update-check JSON response into an UpdateBean, or into an ErrorBean when parsing fails.
 */
package com.zenvinor.handler;

import com.zenvinor.base.BaseJSONObjectHandler;
import com.zenvinor.bean.ErrorBean;
import com.zenvinor.bean.UpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据接收解析
 */
public class UpdateHandler extends BaseJSONObjectHandler {
	@Override
	public Object parseJSON(JSONObject response) {
		Object object;
		try {
			UpdateBean updateBean = new UpdateBean();
			updateBean.app = response.getString("app");
			updateBean.sdk = response.getString("sdk");
			updateBean.version = response.getString("version");
			updateBean.info = response.getString("info");
			updateBean.url = response.getString("url");
			object = updateBean;
		} catch (JSONException e) {
			// getString throws when any of the five keys is missing, so one absent field drops the
			// whole bean and the caller gets an ErrorBean holding the exception message instead.
			ErrorBean errorBean = new ErrorBean();
			errorBean.error_message = e.getMessage();
			e.printStackTrace();
			object = errorBean;
		}
		return object;
	}
}
