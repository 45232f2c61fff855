/*
 * Launches the app over its seeded database and walks the three tabs in one test. It checks that
 * the launcher resolves to MainActivity and that the first tab is the bills screen, headed by
 * today's date. Clicking the journaling and more radio buttons must switch the tab content. It
 * then checks the seeded category counts and the toast that a single back press shows. The
 * assertions run in this order on one MainActivity instance.
 */
package com.zenvinor;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvinor.dao.CategoryDAO;
import com.zenvinor.youdao.DetailedActivity;
import com.zenvinor.youdao.JournalingActivity;
import com.zenvinor.youdao.MainActivity;
import com.zenvinor.youdao.MoreActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensTabsOverSeededDatabase() {
		// The package is named literally here, so this assertion also fails if the application id
		// differs.
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
						.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.youdao.billing"), 0);
		assertEquals(MainActivity.class.getName(), launchers.get(0).activityInfo.name);

		MainActivity main = startApp().get();
		// The cast throws ClassCastException if the first tab is not DetailedActivity, so it
		// doubles as an assertion on the default tab.
		DetailedActivity bills = (DetailedActivity) currentTab(main);
		// The pattern writes the year, month and day with two-digit month and day, so on any run
		// date the header must start with the same text the pattern gives.
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertTrue(((TextView) bills.findViewById(R.id.detailed_txt_time)).getText().toString()
				.startsWith(today));
		// isShown is true only if this view and every ancestor are VISIBLE and attached to a
		// window.
		assertTrue(bills.findViewById(R.id.linearlayout5).isShown());

		click(main, R.id.radiobtn_journaling);
		assertTrue(currentTab(main) instanceof JournalingActivity);
		click(main, R.id.radiobtn_more);
		assertTrue(currentTab(main) instanceof MoreActivity);

		// The seeded data must hold exactly 5 income and 11 expense categories.
		assertEquals(5, CategoryDAO.getIncomeCategoryCount());
		assertEquals(11, CategoryDAO.getExpensesCategoryCount());

		// A single back key-down must not close the app; it must show the prompt toast compared
		// below.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("请再按一次退出", lastToast());
	}
}
