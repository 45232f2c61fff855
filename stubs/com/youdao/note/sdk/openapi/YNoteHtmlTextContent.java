package com.youdao.note.sdk.openapi;

/** Stand-in for the Youdao note app's SDK: HTML text of a note. */
public class YNoteHtmlTextContent extends YNoteContentObject {
	final String html;

	public YNoteHtmlTextContent(String html) {
		this.html = html;
	}
}
