package com.youdao.note.sdk.openapi;

/** Stand-in for the Youdao note app's SDK: an image file of a note. */
public class YNoteImageContent extends YNoteContentObject {
	final String path;

	public YNoteImageContent(String path) {
		this.path = path;
	}
}
