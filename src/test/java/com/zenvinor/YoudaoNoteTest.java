/*
 * Tests binding a Youdao note account in More and saving the month's bills as a note. Before each
 * test the ynote.stub.dir system property points the app's note service at a fresh temporary
 * folder. Notes then land in ynote-stub/notes and uploaded images in ynote-stub/resources under
 * it. signIn drives the Youdao_OAuthAuthorize web page by hand and hands its result back to the
 * calling activity. openPreview builds two bills and opens the share preview, with or without that
 * sign-in. Tokens are read from the "share" preferences.
 */
package com.zenvinor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvinor.youdao.JournalingActivity;
import com.zenvinor.youdao.MainActivity;
import com.zenvinor.youdao.MoreActivity;
import com.zenvinor.youdao.SharePreviewActivity;
import com.zenvinor.youdao.Youdao_OAuthAuthorize;
import com.youdao.billing.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the uploaded report image decode as a real bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YoudaoNoteTest extends AppTestBase {
	/**
	 * JUnit creates a new folder before each test and deletes it afterwards, so note counts start
	 * at zero.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set by openPreview or by the test itself, and replaced on each call.
	 */
	private ActivityController<MainActivity> app;

	@Before
	public void noteServiceFolder() {
		// The property is global to the JVM, so it is set again before every test to follow the
		// new folder.
		System.setProperty("ynote.stub.dir", folder.getRoot().getPath());
	}

	private static SharedPreferences share() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	/** Follows the sign-in page that from opened to its callback and hands the result back. */
	private static void signIn(Activity from) {
		Youdao_OAuthAuthorize auth = startNext(from, Youdao_OAuthAuthorize.class);
		WebView web = (WebView) auth.findViewById(R.id.webView);
		String page = shadowOf(web).getLastLoadedUrl();
		// Feeding the page's last loaded URL to the WebViewClient stands in for the redirect. The
		// client must claim the URL and finish the sign-in activity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
		assertTrue(auth.isFinishing());
		// Delivers the sign-in activity's result code to the caller's onActivityResult, with the
		// request matched by the sign-in intent and no data. idle then runs the work that result
		// posts.
		shadowOf(from).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), null);
		idle();
	}

	private File[] notes() {
		// listFiles returns null when the folder does not exist or is a plain file; both cases
		// give an empty array.
		File[] notes = new File(folder.getRoot(), "ynote-stub/notes").listFiles();
		return notes == null ? new File[0] : notes;
	}

	/** Shares this month's bills to Youdao note from the report tab up to the preview. */
	private SharePreviewActivity openPreview(boolean signedIn) {
		app = startApp();
		// Two bills are added. The preview page must list them as "lunch" with ¥-12.50 and as
		// ¥+100.00, which gives two table rows in the saved note.
		addBill(app, 1, "12.5", 0, "lunch");
		addBill(app, 0, "100", 0, "");
		click(app.get(), R.id.radiobtn_journaling);
		JournalingActivity report = (JournalingActivity) currentTab(app.get());
		click(report, R.id.btn_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtYouDao).performClick();
		idle();
		// A caller without a stored token must pass the sign-in before the preview opens.
		if (!signedIn) {
			signIn(report);
			assertEquals("授权成功", lastToast());
		}
		return startNext(report, SharePreviewActivity.class);
	}

	@Test
	public void youdaoIsBoundAndUnboundInMore() {
		app = startApp();
		click(app.get(), R.id.radiobtn_more);
		MoreActivity more = (MoreActivity) currentTab(app.get());
		// Clicking the row opens the sign-in page; completing it must store an access token and
		// turn the switch on.
		click(more, R.id.more_page_row_youdao);
		signIn(more);
		assertEquals("绑定成功", lastToast());
		assertNotNull(share().getString("youdao_accessToken", null));
		assertEquals(R.drawable.more_button_on, shadowOf(((ImageView) more.findViewById(R.id.img_youdao))
				.getBackground()).getCreatedFromResId());

		// Clicking the switch of a bound account must clear both the token and the secret.
		click(more, R.id.img_youdao);
		assertNull(share().getString("youdao_accessToken", null));
		assertNull(share().getString("youdao_tokenSecret", null));
		assertEquals(R.drawable.more_button_off, shadowOf(((ImageView) more.findViewById(R.id.img_youdao))
				.getBackground()).getCreatedFromResId());
	}

	@Test
	public void monthIsSavedAsANoteWithItsImage() throws Exception {
		final SharePreviewActivity preview = openPreview(false);
		EditText title = (EditText) preview.findViewById(R.id.editText_content);
		assertTrue(title.getText().toString().startsWith("我的账单"));
		// The preview renders the bills as HTML through loadDataWithBaseURL; data is that HTML.
		String page = shadowOf((WebView) preview.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("lunch") && page.contains("¥-12.50") && page.contains("¥+100.00"));

		title.setText("December bills");
		click(preview, R.id.btn_comit);
		// Sending runs asynchronously, so this polls until the preview finishes.
		await(preview::isFinishing);
		assertEquals("分享成功", lastToast());
		assertEquals(1, notes().length);
		String note = new String(Files.readAllBytes(notes()[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(note.startsWith("December bills\n<table"));
		// Counting split pieces minus one counts the "<tr>" tags; for example "a<tr>b<tr>c" splits
		// into 3 pieces, giving 2.
		assertEquals(2, note.split("<tr>").length - 1);
		File[] uploads = new File(folder.getRoot(), "ynote-stub/resources").listFiles();
		assertEquals(1, uploads.length);
		// The note must reference the uploaded image by its file URI.
		assertTrue(note.contains(uploads[0].toURI().toString()));
		assertNotNull(BitmapFactory.decodeFile(uploads[0].getPath()));
	}

	@Test
	public void noteTheServiceCannotKeepIsAFailure() throws Exception {
		final SharePreviewActivity preview = openPreview(false);
		// A plain file named notes leaves the service no notes folder to write into. The send must
		// then fail with a toast and keep the preview open.
		new File(folder.getRoot(), "ynote-stub").mkdirs();
		assertTrue(new File(folder.getRoot(), "ynote-stub/notes").createNewFile());
		ShadowToast.reset();
		click(preview, R.id.btn_comit);
		await(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("分享失败", lastToast());
		assertTrue(!preview.isFinishing());
	}

	@Test
	public void expiredSignInOpensTheSignInOnceThenSends() throws Exception {
		// A forged token makes the app consider itself signed in, so the rejection only shows up
		// when the note is sent.
		share().edit().putString("youdao_accessToken", "forged").putString("youdao_tokenSecret", "x").commit();
		final SharePreviewActivity preview = openPreview(true);
		click(preview, R.id.btn_comit);
		// Waits until the rejected send has started the sign-in activity.
		await(() -> shadowOf(preview).peekNextStartedActivity() != null);
		Thread.sleep(300);
		idle();
		signIn(preview);
		assertTrue(ShadowToast.showedToast("授权成功"));
		await(preview::isFinishing);
		assertEquals("分享成功", lastToast());
		assertEquals(1, notes().length);
		// After signIn has taken the one sign-in activity, no further started activity may be
		// queued, so the sign-in opened only once.
		assertNull(shadowOf(preview).getNextStartedActivity());
	}
}
