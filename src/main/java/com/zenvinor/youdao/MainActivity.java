/*
 * Hosts three tabs, each running its own activity, and switches between them from a RadioGroup
 * whose checked button id maps to a tab tag. onCreate also stores the activity in the static
 * instance, which getInstance returns. Leaving the app takes two back presses about two seconds
 * apart or less: the first sets first and schedules MyTask, which clears it again.
 */
package com.zenvinor.youdao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.youdao.billing.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends TabActivity {
	private RadioGroup group;

	public static final String TAB_DETAILED = "tab_detailed";
	public static final String TAB_JOURNALING = "tab_journaling";
	public static final String TAB_MORE = "tab_more";

	private TabHost tabHost;

	/**
	 * Holds the most recently created MainActivity, set in onCreate or through setInstance.
	 */
	private static MainActivity instance;

	public static MainActivity getInstance() {
		return instance;
	}

	public static void setInstance(MainActivity instance) {
		MainActivity.instance = instance;
	}

	private boolean first = false;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		group = (RadioGroup) this.findViewById(R.id.main_radio);
		tabHost = this.getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec(TAB_DETAILED)
				.setIndicator(TAB_DETAILED)
				.setContent(new Intent(this, DetailedActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(TAB_JOURNALING)
				.setIndicator(TAB_JOURNALING)
				.setContent(new Intent(this, JournalingActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec(TAB_MORE)
				.setIndicator(TAB_MORE)
				.setContent(new Intent(this, MoreActivity.class)));

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写方法
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobtn_detailed:// 账目
					tabHost.setCurrentTabByTag(TAB_DETAILED);
					break;
				case R.id.radiobtn_journaling:// 报表
					tabHost.setCurrentTabByTag(TAB_JOURNALING);
					break;
				case R.id.radiobtn_more:// 更多
					tabHost.setCurrentTabByTag(TAB_MORE);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, so no key reaches super.onKeyDown; a back press while first is
		// true finishes and ends the process with System.exit(0).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (first) {
				this.finish();
				System.exit(0);
			} else {
				first = true;
				Toast.makeText(MainActivity.this, "请再按一次退出", Toast.LENGTH_SHORT)
						.show(); // Toast提示用户再按一次
				// MyTask runs on the Timer's thread after 2000 ms and resets first, which closes
				// the window for the second press.
				timer.schedule(new MyTask(), 2 * 1000);// 2秒内再按一次，视为退出
			}
		}
		return false;
	}

	class MyTask extends TimerTask {// 用Timer控制连续按两次退出app
		@Override
		public void run() {
			first = false;
		}
	}

}
