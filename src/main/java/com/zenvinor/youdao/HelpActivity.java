package com.zenvinor.youdao;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.constant.UMengConstant;
import com.umeng.analytics.MobclickAgent;
import com.youdao.billing.R;

/**
 * 帮助页面：三页说明，最后一页的按钮关闭页面。
 */
public class HelpActivity extends YoudaoBaseActivity {
	private static final int[] PAGES = { R.layout.activity_what1, R.layout.activity_what2,
			R.layout.activity_what3 };
	private final View[] views = new View[PAGES.length];

	@Override
	public void setContentLayout() {
		setContentView(R.layout.what_youdao_note_viewpager);
	}

	@Override
	public void findViewById() {
		for (int i = 0; i < PAGES.length; i++) {
			views[i] = View.inflate(this, PAGES[i], null);
		}
		views[PAGES.length - 1].findViewById(R.id.startBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ViewPager pager = (ViewPager) findViewById(R.id.what_youdao_note_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
	}

	@Override
	public void getDataFromServer() {
		MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.HELP);
	}
}
