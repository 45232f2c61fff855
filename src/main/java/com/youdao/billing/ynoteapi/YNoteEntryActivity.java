/*
 * Receives intents from the note SDK and lets the SDK call back into handleRequest or
 * handleResponse. When the request type is 3, it opens the add/edit screen with today's date. It
 * sets no layout of its own and closes as soon as the intent is handled.
 */
package com.youdao.billing.ynoteapi;

import android.content.Intent;
import android.os.Bundle;

import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.youdao.AddEditActivity;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.IYNoteEventHandler;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YNoteEntryActivity extends YoudaoBaseActivity implements IYNoteEventHandler {
	
	public static String HANDLE_YNOTE_REQUEST_ACTION = "com.youdao.note.sdk.handlerequest.action";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(this, "YOUR_YNOTE_APP_KEY");
		// handleIntent calls back into handleRequest on this activity.
		api.handleIntent(getIntent(), this);
		
		// Runs after handleIntent returns, so any screen started by handleRequest is already
		// launched.
		finish();
	}
	
	@Override
	public void handleRequest(Intent requestIntent) {
		int type = requestIntent.getExtras().getInt("com.yodao.note.openapi.message.type");
		switch (type) {
		
		// request to create a new note
		case 3:{
			Intent intent = new Intent(this,AddEditActivity.class);
			// Today's date is sent as a yyyy-MM-dd string in the default time zone. The action
			// tells the add/edit screen that the request came from the SDK.
			intent.putExtra("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			intent.setAction(HANDLE_YNOTE_REQUEST_ACTION);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleResponse(Intent reponseIntent) {
		
	}

	@Override
	public void setContentLayout() {
		
	}

	@Override
	public void findViewById() {
		
	}

	@Override
	public void getDataFromServer() {
		
	}
	
}
