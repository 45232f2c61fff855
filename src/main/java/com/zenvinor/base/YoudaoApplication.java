/*
 * On start-up the application keeps a static reference to itself, turns off debug logging and
 * listens for the screen turning off. On each screen-off broadcast it checks the password setting
 * and whether this app's package owns the top of the most recent task, and if both hold it starts
 * the password login screen so the user must unlock on return.
 */
package com.zenvinor.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenvinor.utils.LogMessage;
import com.zenvinor.utils.SettingUtil;
import com.zenvinor.youdao.PasswordLoginActivity;

import java.util.List;

public class YoudaoApplication extends BaseApplication {

	private static YoudaoApplication instance;
	private ScreenOffReceiver mScreenOffReceiver;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		LogMessage.setiSDebug(false);

		// 注册屏幕关闭广播
		mScreenOffReceiver = new ScreenOffReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Screen-off broadcasts reach only receivers registered at runtime, so this registration
		// is what makes the lock work.
		registerReceiver(mScreenOffReceiver, filter);
	}

	public static YoudaoApplication getInstance() {
		return instance;
	}

	class ScreenOffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (SettingUtil.isPasswordOn()
					&& !isApplicationBroughtToBackground(context)) {
				Intent pswIntent = new Intent(context,
						PasswordLoginActivity.class);
				// Needed because the activity is started from the application context rather than
				// from an activity.
				pswIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(pswIntent);
			}
		}
	}

	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// An empty task list counts as being in the foreground, so the method then returns false.
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
