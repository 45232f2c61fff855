package com.umeng.socialize.media;

/** Stand-in for the Umeng social SDK: media given as bytes. */
public class UMRichMedia extends UMediaObject {
	public final byte[] data;
	public final MediaType type;

	public UMRichMedia(byte[] data, MediaType type) {
		this.data = data;
		this.type = type;
	}
}
