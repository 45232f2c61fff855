/*
 * Robolectric tests for the four-digit password lock: turning it on from the more tab, cancelling
 * it, and when the lock screen appears. type writes digits into the last child of the
 * PasswordView, which the screens act on once four digits are present. Settings are checked in the
 * MyUerInfo preferences, and a new process start is used to see the lock at launch.
 */
package com.zenvinor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvinor.utils.MD5Utils;
import com.zenvinor.youdao.AddEditActivity;
import com.zenvinor.youdao.MainActivity;
import com.zenvinor.youdao.MoreActivity;
import com.zenvinor.youdao.PasswordLoginActivity;
import com.zenvinor.youdao.PasswordSettingActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestBase {

	/**
	 * The last child of the password view is its input field; setting four digits there is enough
	 * to submit them, and idle runs what the screen posts in response.
	 */
	private static void type(Activity a, String digits) {
		ViewGroup view = (ViewGroup) a.findViewById(R.id.PasswordView);
		((EditText) view.getChildAt(view.getChildCount() - 1)).setText(digits);
		idle();
	}

	private static String typed(Activity a) {
		ViewGroup view = (ViewGroup) a.findViewById(R.id.PasswordView);
		// Reads the input field back, used to confirm it was cleared after a wrong entry.
		return ((EditText) view.getChildAt(view.getChildCount() - 1)).getText().toString();
	}

	/**
	 * The lock is on when psw_switch in MyUerInfo is true; a missing key counts as off.
	 */
	private static boolean passwordOn() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyUerInfo", Context.MODE_PRIVATE)
				.getBoolean("psw_switch", false);
	}

	/** Opens the password setting screen from the more tab. */
	private static PasswordSettingActivity openSetting(ActivityController<MainActivity> app) {
		click(app.get(), R.id.radiobtn_more);
		MoreActivity more = (MoreActivity) currentTab(app.get());
		click(more, R.id.more_page_row_psw);
		return startNext(more, PasswordSettingActivity.class);
	}

	/**
	 * Turns the lock on by entering the same digits twice in setting mode.
	 */
	private static void setPassword(String digits) {
		ActivityController<MainActivity> app = startApp();
		PasswordSettingActivity setting = openSetting(app);
		type(setting, digits);
		type(setting, digits);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void passwordIsSetThenCancelled() {
		ActivityController<MainActivity> app = startApp();
		PasswordSettingActivity setting = openSetting(app);
		assertEquals("设置密码", titleText(setting));
		type(setting, "1234");
		// The first entry only moves the hint to the second step; the second matching entry turns
		// the lock on.
		assertEquals("请再次输入四位数密码", ((TextView) setting.findViewById(R.id.textView_hint)).getText());
		type(setting, "1234");
		assertEquals("密码保护开启", lastToast());
		assertTrue(setting.isFinishing());
		assertTrue(passwordOn());
		// The password is stored as the MD5 of the digits under pwd2, not as plain digits.
		assertEquals(MD5Utils.md5("1234"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("MyUerInfo", Context.MODE_PRIVATE).getString("pwd2", null));

		setting = openSetting(app);
		// With the lock on, the setting screen opens in cancel mode, and one correct entry turns
		// the lock off.
		assertEquals("取消密码", titleText(setting));
		type(setting, "1234");
		assertEquals("密码已取消", lastToast());
		assertFalse(passwordOn());
	}

	@Test
	public void lockShowsAtStartBackgroundAndScreenOffAndLetsTheRightPasswordIn() {
		setPassword("1234");
		// A new process start means the lock must appear when the app launches.
		freshProcessQuietly();
		ActivityController<MainActivity> app = startApp();
		Activity bills = currentTab(app.get());
		ActivityController<PasswordLoginActivity> lockScreen = nextController(bills, PasswordLoginActivity.class);
		PasswordLoginActivity lock = lockScreen.get();
		assertEquals("密码保护", titleText(lock));
		// A wrong code toasts, changes the hint and clears the input field for a retry.
		type(lock, "0000");
		assertEquals("密码错误", lastToast());
		assertEquals("密码错误，请重新输入密码", ((TextView) lock.findViewById(R.id.textView_hint)).getText());
		assertEquals("", typed(lock));
		type(lock, "1234");
		assertTrue(lock.isFinishing());
		// The finished lock screen is taken down so the main screen is in front again.
		lockScreen.pause().stop().destroy();

		// Switching tabs inside the app must not bring up the lock.
		click(app.get(), R.id.radiobtn_journaling);
		click(app.get(), R.id.radiobtn_detailed);
		click(bills, R.id.btn_add);
		// This order mirrors the system covering the main screen with the add screen and then
		// returning: main paused, add started, main stopped, add paused, main restarted and
		// resumed, add destroyed. Coming back from the app's own screen starts no lock.
		app.pause();
		ActivityController<AddEditActivity> add = nextController(bills, AddEditActivity.class);
		app.stop();
		add.pause();
		app.restart().resume();
		add.stop().destroy();
		idle();
		assertNull(shadowOf(bills).getNextStartedActivity());

		// Sending the whole app to the background and back shows the lock again.
		app.pause().stop();
		app.restart().resume();
		idle();
		nextController(bills, PasswordLoginActivity.class).pause().stop().destroy();

		// A screen-off broadcast also starts the lock screen.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		lock = startNext(bills, PasswordLoginActivity.class);
		// Back on the lock screen finishes both the lock and the main screen, so the app cannot be
		// entered without the code.
		lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(lock.isFinishing());
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void noLockWithoutPassword() {
		// The lock is set, then cancelled with one correct entry; after a new process start no
		// lock screen opens.
		setPassword("1234");
		PasswordSettingActivity setting = openSetting(startApp());
		type(setting, "1234");
		freshProcessQuietly();
		Activity bills = currentTab(startApp().get());
		assertNull(shadowOf(bills).getNextStartedActivity());
	}

	@Test
	public void mismatchAsksAgainAndWrongPasswordDoesNotCancel() {
		ActivityController<MainActivity> app = startApp();
		PasswordSettingActivity setting = openSetting(app);
		type(setting, "1234");
		// Different second digits toast a mismatch and reset the hint to the first step, and the
		// lock stays off.
		type(setting, "5678");
		assertEquals("两次密码不一致,请重新输入", lastToast());
		assertEquals("请输入四位数密码", ((TextView) setting.findViewById(R.id.textView_hint)).getText());
		assertFalse(passwordOn());
		type(setting, "4321");
		type(setting, "4321");
		assertTrue(passwordOn());

		setting = openSetting(app);
		// In cancel mode a wrong code only toasts; the screen stays open and the lock stays on.
		type(setting, "1234");
		assertEquals("密码错误，请重新输入", lastToast());
		assertFalse(setting.isFinishing());
		assertTrue(passwordOn());
	}

	private void freshProcessQuietly() {
		// Wraps freshProcess's checked exception as an AssertionError, so tests without throws
		// clauses can call it.
		try {
			freshProcess();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
