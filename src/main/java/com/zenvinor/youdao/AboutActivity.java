package com.zenvinor.youdao;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.constant.UMengConstant;
import com.umeng.analytics.MobclickAgent;
import com.youdao.billing.R;

/**
 * 关于页面，显示版本号。
 */
public class AboutActivity extends YoudaoBaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void findViewById() {
		findViewById(R.id.about_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView version = (TextView) findViewById(R.id.textView_version);
		try {
			version.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getDataFromServer() {
		MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.ABOUT);
	}
}
