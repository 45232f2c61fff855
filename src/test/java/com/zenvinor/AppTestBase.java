package com.zenvinor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.db.MyDbHelper;
import com.zenvinor.youdao.AddEditActivity;
import com.zenvinor.youdao.MainActivity;
import com.youdao.billing.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test as a fresh install: the app's process-wide state is cleared, since Robolectric
 * keeps classes loaded between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void freshProcess() throws Exception {
		setStatic(MyDbHelper.class, "openHelper", null);
		setStatic(MyDbHelper.class, "mDb", null);
		setStatic(MyDbHelper.class, "isOpen", false);
		setStatic(YoudaoBaseActivity.class, "startedCount", 0);
		YoudaoBaseActivity.isNeedPassword = true;
		MainActivity.setInstance(null);
	}

	static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper on, past the screens' one-second click guards. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
	}

	/** Waits, running the main looper, for work done on other threads. */
	protected static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		org.junit.Assert.assertTrue("timed out", done.call());
	}

	protected static ActivityController<MainActivity> startApp() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return c;
	}

	protected static Activity currentTab(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of a screen's header, which shows the title the screen sets. */
	protected static String titleText(Activity a) {
		return ((android.widget.TextView) a.findViewById(R.id.titleText)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The cell at index on the category page the pager shows. */
	protected static View categoryCell(Activity addEdit, int index) {
		ViewGroup pager = (ViewGroup) addEdit.findViewById(R.id.category_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return ((GridView) page.getChildAt(0)).getChildAt(index);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Adds a bill from the bills tab's add button: type 0 income, 1 expenses. */
	protected static void addBill(ActivityController<MainActivity> app, int type, String amount,
			int categoryIndex, String memo) {
		Activity bills = currentTab(app.get());
		app.pause().stop();
		click(bills, R.id.btn_add);
		AddEditActivity add = startNext(bills, AddEditActivity.class);
		click(add, type == 0 ? R.id.income_btn : R.id.expenses_btn);
		((EditText) add.findViewById(R.id.add_edit_money)).setText(amount);
		categoryCell(add, categoryIndex).performClick();
		((EditText) add.findViewById(R.id.memo_edt)).setText(memo);
		click(add, R.id.btn_comit);
		org.junit.Assert.assertTrue(add.isFinishing());
		app.restart().resume();
		idle();
	}

	protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		return nextController(from, cls).get();
	}

	/** Starts the activity that from asked for last, as the system would. */
	protected static <T extends Activity> ActivityController<T> nextController(Activity from,
			Class<T> cls) {
		android.content.Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", next);
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
		idle();
		return c;
	}
}
