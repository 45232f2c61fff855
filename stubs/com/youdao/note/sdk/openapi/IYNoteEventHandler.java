package com.youdao.note.sdk.openapi;

import android.content.Intent;

/** Stand-in for the Youdao note app's SDK: takes what the note app sends to this app. */
public interface IYNoteEventHandler {
	void handleRequest(Intent requestIntent);

	void handleResponse(Intent responseIntent);
}
