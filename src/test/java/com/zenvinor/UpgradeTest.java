/*
 * Exercises the app's update check and its download handling. Each check test writes a release
 * JSON to a temp file and starts stubs/update_server.py with python3 on the port of the app's
 * upgrade URL. It then taps the check row in More and runs AppUpgradeService by hand, because
 * Robolectric records started services without running them. The service's dialogs and toasts, and
 * the DownloadManager request it makes, are then asserted. The server Process field is shared
 * between serve and stopServer, which @After calls after each test. The last test sends
 * download-complete broadcasts directly to check the notification and installer intent.
 */
package com.zenvinor;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.zenvinor.customview.DefaultDialog;
import com.zenvinor.service.AppUpgradeService;
import com.zenvinor.youdao.MoreActivity;
import com.youdao.billing.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpgradeTest extends AppTestBase {
	/**
	 * Null until serve runs; only one server is expected at a time, so a test that serves twice
	 * stops the first in between.
	 */
	private Process server;

	/** Starts stubs/update_server.py on the port of R.string.app_upgrade_url with this release. */
	private void serve(String json) throws Exception {
		// deleteOnExit removes the release file when the JVM ends, not when the test ends.
		File release = File.createTempFile("release", ".json");
		release.deleteOnExit();
		Files.write(release.toPath(), json.getBytes(StandardCharsets.UTF_8));
		// Uri.getPort returns -1 when the URL names no explicit port, and that value would be
		// passed to the script as is.
		String port = String.valueOf(Uri.parse(RuntimeEnvironment.getApplication()
				.getString(R.string.app_upgrade_url)).getPort());
		// Merging stderr into stdout lets the single readLine below see the first line the script
		// prints on either stream.
		server = new ProcessBuilder("python3", "stubs/update_server.py", port, release.getPath())
				.redirectErrorStream(true).start();
		// Blocks until the process prints a first line or closes its output, so the check does not
		// start before that.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@After
	public void stopServer() throws Exception {
		// Skipped in tests that never call serve. After a mid-test stopServer the field still
		// holds the ended process; destroy does nothing to it and waitFor returns at once.
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	private static String release(String version, boolean withUrl) {
		return "{\"app\":\"billing\",\"sdk\":\"k\",\"version\":\"" + version + "\",\"info\":\"new\""
				+ (withUrl ? ",\"url\":\"http://localhost/billing.apk\"" : "") + "}";
	}

	/** The id the app recorded for its download. */
	private static long downloadId() {
		// Takes the first key in the "download_id" preferences as the id and parses it as a long.
		// It throws NoSuchElementException if nothing was recorded and NumberFormatException if
		// the key is not a number.
		return Long.parseLong(RuntimeEnvironment.getApplication().getSharedPreferences("download_id",
				Context.MODE_PRIVATE).getAll().keySet().iterator().next());
	}

	/** Taps check for a new version in More and runs the service it starts. */
	private static Dialog check() {
		// Starts a fresh app on each call, then reaches the main activity through its static
		// getInstance rather than the controller.
		click(startApp().get(), R.id.radiobtn_more);
		MoreActivity more = (MoreActivity) currentTab(com.zenvinor.youdao.MainActivity.getInstance());
		click(more, R.id.more_page_row5);
		// getNextStartedService removes the recorded intent from the queue, so each check consumes
		// the one intent its click produced.
		Intent intent = shadowOf(more).getNextStartedService();
		assertEquals(AppUpgradeService.class.getName(), intent.getComponent().getClassName());
		// Clearing the shown dialogs makes index 0 the checking dialog from this run, even when
		// check runs several times in one test.
		ShadowDialog.reset();
		// Creates the service and delivers the intent with flags 0 and start id 1.
		Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1);
		Dialog checking = ShadowDialog.getShownDialogs().get(0);
		assertEquals("正在检查新版本…", ((TextView) checking.findViewById(R.id.dialog_message)).getText());
		return checking;
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		serve(release("9.9.9", true));
		final Dialog checking = check();
		// The server's answer arrives asynchronously, so this polls until a second dialog, the
		// upgrade offer, has been shown.
		await(() -> ShadowDialog.getShownDialogs().size() == 2);
		assertTrue(!checking.isShowing());
		DefaultDialog upgrade = (DefaultDialog) ShadowDialog.getShownDialogs().get(1);
		assertEquals("软件升级", ((TextView) upgrade.findViewById(R.id.dialog_title)).getText());
		// Confirming the offer makes the app enqueue a download. The request is then looked up in
		// the shadow DownloadManager by the id the app recorded.
		upgrade.findViewById(R.id.dialog_yes).performClick();
		DownloadManager.Request request = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(downloadId());
		assertEquals("http://localhost/billing.apk", shadowOf(request).getUri().toString());
		assertEquals("有道云笔记账本", shadowOf(request).getTitle());
	}

	@Test
	public void sameVersionFailureAndBrokenAnswerAreToldApart() throws Exception {
		// A release whose version equals the installed versionName must be reported as up to date.
		String version = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.youdao.billing", 0).versionName;
		serve(release(version, true));
		check();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("已经是最新版本", lastToast());
		stopServer();

		// An older version must give the same up-to-date toast, so only a newer one leads to an
		// offer.
		serve(release("0.11.0", true));
		ShadowToast.reset();
		check();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("已经是最新版本", lastToast());
		stopServer();

		// With no server running the request fails, which must give the distinct failure toast.
		ShadowToast.reset();
		check();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("检查新版本失败，请稍后再试", lastToast());

		// A newer release without a url key must show the missing-key message as a toast. It must
		// add no second dialog and must leave the checking dialog closed.
		serve(release("9.9.9", false));
		ShadowToast.reset();
		final Dialog checking = check();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("No value for url", lastToast());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(!checking.isShowing());
	}

	@Test
	public void noNetworkOnlyToasts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app only toast; no service intent may be recorded.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(startApp().get(), R.id.radiobtn_more);
		MoreActivity more = (MoreActivity) currentTab(com.zenvinor.youdao.MainActivity.getInstance());
		click(more, R.id.more_page_row5);
		assertEquals("没有可用的网络", lastToast());
		assertNull(shadowOf(more).getNextStartedService());
	}

	@Test
	public void finishedDownloadNotifiesAndOpensTheInstaller() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Enqueues the request and records its id without going through the upgrade dialog.
		com.zenvinor.utils.DownloadUtil.download(context, "http://localhost/billing.apk", "有道云笔记账本");
		File apk = new File(context.getCacheDir(), "billing.apk");
		long id = downloadId();
		// Setting the destination on the stored request fixes the file that the installer intent
		// must point at.
		shadowOf(dm).getRequest(id).setDestinationUri(Uri.fromFile(apk));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// A completion for id + 1 belongs to another download, so no notification and no activity
		// may follow it.
		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
		// Runs the main looper so the broadcast is delivered before the assertions.
		idle();
		assertEquals(0, shadowOf(nm).size());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
		assertEquals(1, shadowOf(nm).size());
		// The ticker text must be the download title followed by the completion suffix.
		assertEquals("有道云笔记账本下载完成", shadowOf(nm).getAllNotifications().get(0).tickerText);
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer data must be the file: URI of the destination set above, with the
		// package-archive MIME type.
		assertEquals("file://" + apk.getPath(), installer.getDataString());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// Clicking the download notification must open the system downloads view.
		context.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
		idle();
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
