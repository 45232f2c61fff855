/*
 * Uploads an image and creates a note over OAuth, using one client that every instance shares
 * through static state. An instance collects a title, HTML content and an image path through its
 * setters. share() then works on a new thread: it loads any stored access token, uploads the image
 * and appends its resource tag to the content. It then creates the note and reports the outcome as
 * a message code to the caller's Handler.
 */
package com.zenvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.zenvinor.constant.BillingConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.oauth.OAuthConsumer;
import net.oauth.OAuthServiceProvider;

import ynote.open.client.YNoteClient;
import ynote.open.client.YNoteException;
import ynote.open.data.Note;
import ynote.open.data.Resource;

public class YoudaoShareUtil {
	private static final OAuthServiceProvider SERVICE_PROVIDER;
	private static final OAuthServiceProvider SANDBOX_SERVICE_PROVIDER;
	private static final OAuthConsumer CONSUMER;
	/**
	 * Static and mutable: an access token set through any instance applies to every later call on
	 * this client.
	 */
	private static YNoteClient client;

	static {
		// Production and sandbox endpoints are both built, but only SERVICE_PROVIDER is passed to
		// the consumer the client uses.
		SERVICE_PROVIDER = new OAuthServiceProvider(
				"http://note.youdao.com/oauth/request_token",
				"http://note.youdao.com/oauth/authorize",
				"http://note.youdao.com/oauth/access_token");
		SANDBOX_SERVICE_PROVIDER = new OAuthServiceProvider(
				"http://sandbox.note.youdao.com/oauth/request_token",
				"http://sandbox.note.youdao.com/oauth/authorize",
				"http://sandbox.note.youdao.com/oauth/access_token");

		CONSUMER = new OAuthConsumer(null,
				BillingConstant.CONSUMER_KEY,
				BillingConstant.CONSUMER_SECRET, SERVICE_PROVIDER);
		client = new YNoteClient(CONSUMER);
	}

	public Context context;

	public YoudaoShareUtil(Context c) {
		context = c;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE);
		String accessToken = sharedPreferences.getString("youdao_accessToken",
				null);
		String tokenSecret = sharedPreferences.getString("youdao_tokenSecret",
				null);
		// The token is applied only when both values are stored; otherwise the client keeps
		// whatever token it already had.
		if (accessToken != null && tokenSecret != null) {
			client.setAccessToken(accessToken, tokenSecret);
		}
	}

	private String title;
	private String content = "";
	private String imagePath;
	private Note note;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static YNoteClient getClient() {
		return client;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void share(final Handler handler) {

		new Thread() {
			@Override
			public void run() {
				super.run();
				// Prefs are read again on the worker thread, so a token saved after construction
				// is still picked up before the upload.
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("share", Context.MODE_PRIVATE);
				String accessToken = sharedPreferences.getString(
						"youdao_accessToken", null);
				String tokenSecret = sharedPreferences.getString(
						"youdao_tokenSecret", null);
				if (accessToken != null && tokenSecret != null) {
					Log.i("YoudaoShareUtil", "已授权");
					client.setAccessToken(accessToken, tokenSecret);
				}
				note = new Note();
				try {
					// A null imagePath makes the File constructor throw NullPointerException. Like
					// any failure that is not a YNoteException, it is only printed, and the note
					// is still created without an image.
					Resource resource = uploadResource(new File(imagePath));
					content += "<br>" + resource.toResourceTag();
				} catch (Exception e) {
					e.printStackTrace();
					// A YNoteException sends its error code to the handler and returns, so no note
					// is created.
					if (e instanceof YNoteException) {
						handler.sendEmptyMessage(((YNoteException) e)
								.getErrorCode());
						return;
					}
				}
				note.setContent(content);
				note.setTitle(title);
				try {
					// The message what is 0 on success and -1 when createNote caught any other
					// exception, while a YNoteException sends its error code instead. The handler
					// processes it on its own thread, not this worker.
					handler.sendEmptyMessage(createNote(note) ? 0 : -1);
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof YNoteException) {
						handler.sendEmptyMessage(((YNoteException) e)
								.getErrorCode());
					}
				}
			};
		}.start();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private Resource uploadResource(File file) throws Exception {
		Resource r = null;
		try {
			r = client.uploadResource(file);
		} catch (YNoteException e) {
			// The failure is reported to MobclickAgent before being rethrown to share(), which
			// turns it into a handler code.
			MobclickAgent.reportError(context, e);
			e.printStackTrace();
			throw e;
		}
		return r;
	}

	private boolean createNote(Note note) throws Exception {
		try {
			client.createNote("", note);
		} catch (Exception e) {
			if (e instanceof YNoteException) {
				throw e;
			} else {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

}
