package com.youdao.note.sdk.openapi;

import android.content.Intent;

/** Stand-in for the Youdao note app's SDK: see YNoteAPIFactory. */
public interface IYNoteAPI {
	boolean isRegistered();

	boolean registerApp();

	void handleIntent(Intent intent, IYNoteEventHandler handler);

	boolean sendRequest(SendNoteRequest request);
}
