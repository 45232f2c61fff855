package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Umeng social SDK and the weibo services behind it, which can't be had here.
 * Sign-in grants the platform at once with a made-up uid, kept in the "umeng_stub_oauth"
 * preferences until deleteOauth. A post is kept in files/umeng_posts/ of the app's data folder,
 * its text as NAME.txt and its image as NAME.jpg, and answers 200; a platform not signed in gets
 * -101. Callbacks come on the main thread, after the call returns.
 */
public class UMSocialService {
	private static final String PREFS = "umeng_stub_oauth";
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	static String uid(Context context, SHARE_MEDIA platform) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(platform.name(),
				null);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		final String uid = platform.name().toLowerCase() + "_" + System.currentTimeMillis();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(platform.name(), uid).commit();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(platform.name())
				.commit();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, entity);
			}
		});
	}

	public void postShare(Context context, final SHARE_MEDIA platform, UMShareMsg msg,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		int code = 200;
		if (uid(context, platform) == null) {
			code = -101;
		} else {
			File dir = new File(context.getFilesDir(), "umeng_posts");
			dir.mkdirs();
			String name = platform.name().toLowerCase() + "_" + System.currentTimeMillis();
			try {
				write(new File(dir, name + ".txt"), msg.text.getBytes("UTF-8"));
				if (msg.getMediaData() != null && msg.getMediaData().data != null) {
					write(new File(dir, name + ".jpg"), msg.getMediaData().data);
				}
			} catch (IOException e) {
				code = 500;
			}
		}
		final int stCode = code;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, stCode, entity);
			}
		});
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}
