package com.youdao.note.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Youdao note app's SDK: a note's title and parts. */
public class YNoteContent {
	String title;
	final List<YNoteContentObject> objects = new ArrayList<YNoteContentObject>();

	public void setTitle(String title) {
		this.title = title;
	}

	public void addObject(YNoteContentObject object) {
		objects.add(object);
	}
}
