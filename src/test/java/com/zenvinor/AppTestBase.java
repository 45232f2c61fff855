package com.zenvinor;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.db.MyDbHelper;
import com.zenvinor.youdao.MainActivity;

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

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		android.content.Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", next);
		org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, next).setup().get();
		idle();
		return a;
	}
}
