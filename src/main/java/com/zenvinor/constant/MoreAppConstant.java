/*
 * Builds a new list of three promoted-app entries on every call, in a fixed order. Each entry is a
 * map with the keys img (a drawable resource id), t1 (name), t2 (tagline), btn (button label) and
 * url (download address). Values are typed Object, so readers must cast them, for example img to
 * Integer.
 */
package com.zenvinor.constant;

import com.youdao.billing.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreAppConstant {

	public static ArrayList<HashMap<String, Object>> getMorappInfo() {
		ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hs = new HashMap<String, Object>();
		hs.put("img", R.drawable.moreapp_icon_a);
		hs.put("t1", "网易公开课");
		hs.put("t2", "随时随地上名校公开课");
		hs.put("btn", "安装");
		hs.put("url", "http://file.ws.126.net/3g/client/netease_open_androidphone.apk");
		listData.add(hs);

		HashMap<String, Object> hs1 = new HashMap<String, Object>();
		hs1.put("img", R.drawable.moreapp_icon_b);
		hs1.put("t1", "有道云笔记");
		hs1.put("t2", "手机电脑轻松同步，彻底告别数据线，支持多种记录方式");
		hs1.put("btn", "安装");
		hs1.put("url",
				"http://m.note.youdao.com/noteproxy/d" +
						"ownload?todo=download&platform=android&keyfrom=landing_page&vendor=youdaoweb");
		listData.add(hs1);

		HashMap<String, Object> hs2 = new HashMap<String, Object>();
		hs2.put("img", R.drawable.moreapp_icon_c);
		hs2.put("t1", "有道词典");
		hs2.put("t2", "全新云图书，一站式的英语学习平台");
		hs2.put("btn", "安装");
		hs2.put(
				"url",
				"http://m.youdao.com/requestlog?c=MOBILE_DOWNLOAD&keyfrom=soft.download.web&url=youdaodict_android_deluxe_4.0.3.apk&wid=AAAAAFP%2Fhz0");
		listData.add(hs2);

		return listData;
	}
}
