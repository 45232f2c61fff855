/*
 * Carries what to share, namely a title, text and image path, plus the target share platform.
 */
package com.zenvinor.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

public class ShareBean implements Serializable {

	public static final String SHARE_BEAN = "share_bean";

	public SHARE_MEDIA shareMedia;
	public String content;
	public String imagePath;
	public String title;

}
