package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMRichMedia;

/** Stand-in for the Umeng social SDK: the text and media of one post. */
public class UMShareMsg {
	public String text;
	private UMRichMedia media;

	public void setMediaData(UMRichMedia media) {
		this.media = media;
	}

	public UMRichMedia getMediaData() {
		return media;
	}
}
