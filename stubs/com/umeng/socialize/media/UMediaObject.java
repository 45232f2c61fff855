package com.umeng.socialize.media;

/** Stand-in for the Umeng social SDK: a media object of a post. */
public abstract class UMediaObject {
	public enum MediaType {
		IMAGE
	}
}
