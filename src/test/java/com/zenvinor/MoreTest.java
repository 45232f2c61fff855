/*
 * Robolectric tests for the screens reached from the more tab: help pages, about, feedback, the
 * app list with its downloads, and clearing all data. openMore starts the app, switches to the
 * more tab and keeps the main controller in a field. Each test clicks a row on that tab and takes
 * the screen it starts. The clear-data test also guards the process exit that clearing triggers
 * and then checks the app state after a new start.
 */
package com.zenvinor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.zenvinor.dao.AccountDAO;
import com.zenvinor.youdao.AboutActivity;
import com.zenvinor.youdao.FeedBackActivity;
import com.zenvinor.youdao.HelpActivity;
import com.zenvinor.youdao.MainActivity;
import com.zenvinor.youdao.MoreActivity;
import com.zenvinor.youdao.MoreAppActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AppTestBase {
	private ActivityController<MainActivity> app;

	/**
	 * Starts the app and switches to the more tab; the returned activity is the tab's content,
	 * whose rows the tests click.
	 */
	private MoreActivity openMore() {
		app = startApp();
		click(app.get(), R.id.radiobtn_more);
		return (MoreActivity) currentTab(app.get());
	}

	@Test
	public void helpPagesEndWithAButtonThatCloses() {
		MoreActivity more = openMore();
		click(more, R.id.more_page_row3);
		HelpActivity help = startNext(more, HelpActivity.class);
		ViewPager pager = (ViewPager) help.findViewById(R.id.what_youdao_note_viewpager);
		// Help has three pages; the button on the last page (index 2) closes the help screen.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2, false);
		idle();
		click(help, R.id.startBtn);
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsTheManifestVersion() throws Exception {
		MoreActivity more = openMore();
		click(more, R.id.more_page_row7);
		AboutActivity about = startNext(more, AboutActivity.class);
		// The version is read from the package info, so the label stays tied to the manifest's
		// versionName with a V prefix.
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("V" + version, ((TextView) about.findViewById(R.id.textView_version)).getText());
	}

	@Test
	public void feedbackNeedsTextAndIsKept() throws Exception {
		MoreActivity more = openMore();
		click(more, R.id.more_page_row4);
		FeedBackActivity feedback = startNext(more, FeedBackActivity.class);
		// Submitting with empty content keeps the screen open and sets an error on the content
		// field.
		click(feedback, R.id.btnSubmit);
		assertFalse(feedback.isFinishing());
		assertNotNull(((EditText) feedback.findViewById(R.id.editFeedContent)).getError());

		((EditText) feedback.findViewById(R.id.editFeedContent)).setText("good app");
		((EditText) feedback.findViewById(R.id.email)).setText("a@b.c");
		click(feedback, R.id.btnSubmit);
		assertTrue(feedback.isFinishing());
		assertEquals("反馈已提交，谢谢", lastToast());
		// An accepted submission finishes the screen and leaves one line in the record file in the
		// app's files directory: the email, a tab, the text, then a newline.
		File record = new File(feedback.getFilesDir(), FeedbackAgent.RECORD_FILE);
		assertEquals("a@b.c\tgood app\n", new String(Files.readAllBytes(record.toPath()),
				StandardCharsets.UTF_8));
	}

	@Test
	public void moreAppsListsThreeAppsAndDownloadsOne() {
		MoreActivity more = openMore();
		click(more, R.id.more_page_row6);
		MoreAppActivity apps = startNext(more, MoreAppActivity.class);
		ListView list = (ListView) apps.findViewById(R.id.moreapp_list);
		// Three rows are laid out; rows 1 and 2 carry the titles and descriptions checked below.
		assertEquals(3, list.getChildCount());
		assertEquals("有道云笔记", ((TextView) list.getChildAt(1).findViewById(R.id.txt1)).getText());
		assertEquals("全新云图书，一站式的英语学习平台",
				((TextView) list.getChildAt(2).findViewById(R.id.txt2)).getText());

		list.getChildAt(1).findViewById(R.id.moreapp_download).performClick();
		// The download button on row 1 queues exactly one request with the shadowed
		// DownloadManager.
		ShadowDownloadManager downloads = shadowOf((DownloadManager) apps.getSystemService(
				Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		// The request id is read back from the download_id preferences, whose keys are ids stored
		// as strings; the first key is parsed and used to fetch the queued request.
		long id = apps.getSharedPreferences("download_id", Context.MODE_PRIVATE).getAll().keySet()
				.stream().mapToLong(Long::parseLong).findFirst().getAsLong();
		DownloadManager.Request request = downloads.getRequest(id);
		assertEquals("有道云笔记", shadowOf(request).getTitle());
		// The request keeps the app's title and a download URI with the expected prefix.
		assertTrue(shadowOf(request).getUri().toString().startsWith("http://m.note.youdao.com/noteproxy/download?"));
	}

	@Test
	public void clearDataRemovesEverythingAndRestarts() throws Exception {
		// Saves one bill and turns psw_switch on, so clearing must remove both the database and
		// the preferences.
		addBill(startApp(), 1, "9", 0, "");
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("MyUerInfo", Context.MODE_PRIVATE).edit().putBoolean("psw_switch", true)
				.commit();
		MoreActivity more = openMore();
		click(more, R.id.more_page_row8);
		// Cancelling the confirm dialog keeps the single bill.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertEquals(1, AccountDAO.getAccountCount());

		click(more, R.id.more_page_row8);
		SecurityManager old = System.getSecurityManager();
		// Clearing ends the process with an exit call; this temporary SecurityManager turns
		// checkExit into a SecurityException so the test keeps running, and its empty
		// checkPermission allows every other check, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
			// Reached only if clearing returns without attempting to exit.
			fail("the process should end");
		} catch (SecurityException expected) {
		} finally {
			// Always restores the previous SecurityManager, so later tests exit normally.
			System.setSecurityManager(old);
		}
		// Before exiting, clearing schedules MainActivity to start again.
		Intent restart = shadowOf(more).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// The database file and the MyUerInfo preferences are both gone.
		assertFalse(context.getDatabasePath("youdao").exists());
		assertTrue(context.getSharedPreferences("MyUerInfo", Context.MODE_PRIVATE).getAll().isEmpty());

		// After a new process start there are no bills, 16 built-in categories across income and
		// expenses, and no screen is opened from the bills tab because psw_switch no longer
		// exists.
		freshProcess();
		MainActivity main = startApp().get();
		assertEquals(0, AccountDAO.getAccountCount());
		assertEquals(16, com.zenvinor.dao.CategoryDAO.getIncomeCategoryCount()
				+ com.zenvinor.dao.CategoryDAO.getExpensesCategoryCount());
		assertEquals(null, shadowOf(currentTab(main)).getNextStartedActivity());
	}
}
