package com.zenvinor.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvinor.customview.DefaultDialogBuilder;
import com.zenvinor.utils.SettingUtil;
import com.zenvinor.youdao.MainActivity;
import com.zenvinor.youdao.PasswordLoginActivity;
import com.youdao.billing.R;

/**
 * 除 MainActivity 外所有页面的基类：onCreate 中依次调用 setContentLayout、findViewById、
 * getDataFromServer；提供进度对话框；开启密码保护时在启动和从后台返回时显示密码页。
 */
public abstract class YoudaoBaseActivity extends Activity {

	/**
	 * 下次有页面 onResume 时是否需要输入密码。启动时为 true，应用退到后台时再置为 true，
	 * 密码输入正确后为 false。
	 */
	public static boolean isNeedPassword = true;
	/** 已 onStart 未 onStop 的页面数，为 0 时应用在后台 */
	private static int startedCount = 0;

	private DefaultDialogBuilder processDialogBuilder;
	private boolean isProgressDialogShowing;

	public abstract void setContentLayout();

	public abstract void findViewById();

	public abstract void getDataFromServer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		findViewById();
		getDataFromServer();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount++;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedPassword && !(this instanceof PasswordLoginActivity)) {
			isNeedPassword = false;
			if (SettingUtil.isPasswordOn()) {
				startActivity(new Intent(this, PasswordLoginActivity.class));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (--startedCount <= 0) {
			startedCount = 0;
			isNeedPassword = true;
		}
	}

	/**
	 * 页面没有标题栏，setTitle 的标题显示在布局的标题文字 titleText 中（有的话）。
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView titleText = (TextView) findViewById(R.id.titleText);
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	public void showProcessDialog(int type) {
		showProcessDialog(getString(R.string.progress_content_message), type);
	}

	public void showProcessDialog(int messageId, int type) {
		showProcessDialog(getString(messageId), type);
	}

	public void showProcessDialog(String message, int type) {
		cancleProcessDialog();
		processDialogBuilder = new DefaultDialogBuilder(this, type);
		processDialogBuilder.getDefaultDialog().setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isProgressDialogShowing = false;
					}
				});
		processDialogBuilder.setTitle(R.string.dialog_title);
		processDialogBuilder.setMessage(message);
		processDialogBuilder.show();
		isProgressDialogShowing = true;
	}

	public void cancleProcessDialog() {
		if (processDialogBuilder != null) {
			processDialogBuilder.cancle();
			processDialogBuilder = null;
		}
		isProgressDialogShowing = false;
	}

	public boolean isProgressDialogShowing() {
		return isProgressDialogShowing;
	}

	/**
	 * 退出应用：结束主页面（及其中的标签页）和当前页面。
	 */
	public void exit() {
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().finish();
		}
		finish();
	}
}
