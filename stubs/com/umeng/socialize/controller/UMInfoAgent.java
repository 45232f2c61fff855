package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK: whether a platform is signed in. */
public class UMInfoAgent {
	public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
		return UMSocialService.uid(context, platform) != null;
	}
}
