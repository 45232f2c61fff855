/*
 * Reads the psw_switch flag from the MyUerInfo preferences through the application singleton,
 * returning false when the flag was never saved.
 */
package com.zenvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvinor.base.YoudaoApplication;

public class SettingUtil {
	/**
	 * 判断是否打开密码
	 * @return true：打开    false:关闭
	 */
	public static boolean isPasswordOn() {
		SharedPreferences mSharedPreferences = YoudaoApplication.getInstance().getSharedPreferences("MyUerInfo", Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("psw_switch", false);
	}
}
