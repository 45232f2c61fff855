package com.youdao.note.sdk.openapi;

/** Stand-in for the Youdao note app's SDK: a request to save a note. */
public class SendNoteRequest {
	YNoteContent content;

	public void setYNoteContent(YNoteContent content) {
		this.content = content;
	}
}
