package com.zenvinor.base;

import android.app.Application;

/**
 * Application 基类，YoudaoApplication 继承它。
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
