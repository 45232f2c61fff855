package com.youdao.note.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the Youdao note app's SDK, which can't be had here. Registration is remembered per
 * app key in the "ynote_sdk" preferences. handleIntent passes the intent on to the handler.
 * sendRequest hands the note to the note app as an activity Intent ACTION_SEND_NOTE with the
 * extras EXTRA_APP_KEY, EXTRA_TITLE, EXTRA_HTML (the HTML parts joined) and EXTRA_IMAGES (the
 * image paths); it answers false when the app is not registered or no note app takes it.
 */
public class YNoteAPIFactory {
	public static final String ACTION_SEND_NOTE = "com.youdao.note.openapi.action.SEND_NOTE";
	public static final String EXTRA_APP_KEY = "app_key";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_HTML = "html";
	public static final String EXTRA_IMAGES = "images";

	public static IYNoteAPI getYNoteAPI(final Context context, final String appKey) {
		return new IYNoteAPI() {
			@Override
			public boolean isRegistered() {
				return context.getSharedPreferences("ynote_sdk", Context.MODE_PRIVATE)
						.getBoolean(appKey, false);
			}

			@Override
			public boolean registerApp() {
				return context.getSharedPreferences("ynote_sdk", Context.MODE_PRIVATE).edit()
						.putBoolean(appKey, true).commit();
			}

			@Override
			public void handleIntent(Intent intent, IYNoteEventHandler handler) {
				handler.handleRequest(intent);
			}

			@Override
			public boolean sendRequest(SendNoteRequest request) {
				if (!isRegistered()) {
					return false;
				}
				StringBuilder html = new StringBuilder();
				ArrayList<String> images = new ArrayList<String>();
				for (YNoteContentObject o : request.content.objects) {
					if (o instanceof YNoteHtmlTextContent) {
						html.append(((YNoteHtmlTextContent) o).html);
					} else if (o instanceof YNoteImageContent) {
						images.add(((YNoteImageContent) o).path);
					}
				}
				Intent intent = new Intent(ACTION_SEND_NOTE);
				intent.putExtra(EXTRA_APP_KEY, appKey);
				intent.putExtra(EXTRA_TITLE, request.content.title);
				intent.putExtra(EXTRA_HTML, html.toString());
				intent.putStringArrayListExtra(EXTRA_IMAGES, images);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
