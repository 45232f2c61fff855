package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK: the platforms this app shares to. */
public enum SHARE_MEDIA {
	SINA, TENCENT
}
