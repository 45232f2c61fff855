/*
 * Tests Sina and Tencent weibo binding in More and sharing the month report to them. The social
 * service behind the app commits a generated uid to the "umeng_stub_oauth" preferences on sign-in
 * and removes it on deleteOauth. It posts callbacks to the main looper and, for a signed-in
 * platform, writes each post into files/umeng_posts as a .txt file and, when an image is present,
 * a .jpg file. The tests check toasts, isOauthed and the switch drawables, then read back the
 * files a post leaves.
 */
package com.zenvinor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;
import com.zenvinor.bean.ShareBean;
import com.zenvinor.youdao.JournalingActivity;
import com.zenvinor.youdao.MainActivity;
import com.zenvinor.youdao.MoreActivity;
import com.zenvinor.youdao.PreviewBigImageActivity;
import com.zenvinor.youdao.SharePreviewActivity;
import com.youdao.billing.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real bitmaps, so the shared report image and the saved post image can
 * be decoded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboTest extends AppTestBase {

	/**
	 * Returns the drawable resource the switch image's background was created from, so switch
	 * state is compared by resource id.
	 */
	private static int switchImage(MoreActivity more, int id) {
		return shadowOf(((ImageView) more.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void weiboIsBoundAndUnboundInMore() {
		ActivityController<MainActivity> app = startApp();
		click(app.get(), R.id.radiobtn_more);
		MoreActivity more = (MoreActivity) currentTab(app.get());
		Context context = RuntimeEnvironment.getApplication();
		// The Sina account starts unbound, so the first row click signs in. isOauthed then reads
		// the uid the sign-in stored.
		click(more, R.id.more_page_row_sinaweibo);
		assertEquals("绑定成功", lastToast());
		assertTrue(UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA));
		assertEquals(R.drawable.more_button_on, switchImage(more, R.id.img_sinawb));
		// The QQ weibo switch is toggled on its own, independent of the Sina binding.
		click(more, R.id.img_qqwb);
		assertEquals(R.drawable.more_button_on, switchImage(more, R.id.img_qqwb));

		// A second click on a bound row unbinds Sina by removing its uid. The Tencent switch must
		// stay on.
		click(more, R.id.more_page_row_sinaweibo);
		assertFalse(UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA));
		assertEquals(R.drawable.more_button_off, switchImage(more, R.id.img_sinawb));
		assertEquals(R.drawable.more_button_on, switchImage(more, R.id.img_qqwb));

		// With no active network a row click must only toast, leaving Sina unbound.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		click(more, R.id.more_page_row_sinaweibo);
		assertEquals("没有可用的网络", lastToast());
		assertFalse(UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA));
	}

	@Test
	public void monthIsSharedToTencentAfterSignIn() throws Exception {
		ActivityController<MainActivity> app = startApp();
		// Adds one bill so the month has data for the report being shared.
		addBill(app, 1, "12", 0, "");
		click(app.get(), R.id.radiobtn_journaling);
		JournalingActivity report = (JournalingActivity) currentTab(app.get());
		click(report, R.id.btn_share);
		// Choosing Tencent in the share dialog signs in. The completion is posted to the main
		// looper, which idle runs before the toast and the preview are checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtQQWeiBo).performClick();
		idle();
		assertEquals("授权成功", lastToast());
		SharePreviewActivity preview = startNext(report, SharePreviewActivity.class);

		ShareBean bean = (ShareBean) preview.getIntent().getSerializableExtra("share_bean");
		assertEquals(SHARE_MEDIA.TENCENT, bean.shareMedia);
		assertEquals("腾讯微博", titleText(preview));
		assertNotNull(BitmapFactory.decodeFile(bean.imagePath));
		EditText text = (EditText) preview.findViewById(R.id.editText_content);
		assertTrue(text.getText().toString().startsWith("我用有道账本记账"));
		// The counter shows 140 minus the current length; a 30-character text, for example, shows
		// "110".
		assertEquals(String.valueOf(140 - text.length()),
				((TextView) preview.findViewById(R.id.textView_count)).getText());
		// new char[141] holds only '\0' characters, so the replace makes 141 x's. The field keeps
		// 140, which brings the counter to 0.
		text.setText(new String(new char[141]).replace('\0', 'x'));
		assertEquals(140, text.length());
		assertEquals("0", ((TextView) preview.findViewById(R.id.textView_count)).getText());

		click(preview, R.id.imageView_pic);
		PreviewBigImageActivity big = startNext(preview, PreviewBigImageActivity.class);
		assertNotNull(((ImageView) big.findViewById(R.id.imageView_pic)).getDrawable());

		// Empty text must be refused with a toast, leaving the preview open.
		text.setText("");
		click(preview, R.id.btn_comit);
		assertEquals("分享内容不能为空", lastToast());
		assertFalse(preview.isFinishing());

		// A successful post writes NAME.txt with the text and NAME.jpg with the image, where NAME
		// is the lowercase platform name plus the current millis. That gives exactly 2 files here.
		text.setText("my month");
		click(preview, R.id.btn_comit);
		assertEquals("分享成功", lastToast());
		assertTrue(preview.isFinishing());
		File[] posts = new File(preview.getFilesDir(), "umeng_posts").listFiles();
		assertEquals(2, posts.length);
		// Files are told apart by extension: the .txt must hold the sent text and the other must
		// decode as an image.
		for (File post : posts) {
			if (post.getName().endsWith(".txt")) {
				assertEquals("my month", new String(Files.readAllBytes(post.toPath()), StandardCharsets.UTF_8));
			} else {
				assertNotNull(BitmapFactory.decodeFile(post.getPath()));
			}
		}
	}

	/**
	 * Sign-out happens in More after the preview is open, so the send must sign in again first.
	 * Without that, postShare would answer -101 and write no files.
	 */
	@Test
	public void sendAfterSignOutSignsInAgainBeforePosting() {
		ActivityController<MainActivity> app = startApp();
		click(app.get(), R.id.radiobtn_journaling);
		JournalingActivity report = (JournalingActivity) currentTab(app.get());
		click(report, R.id.btn_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtSinaWeiBo).performClick();
		idle();
		SharePreviewActivity preview = startNext(report, SharePreviewActivity.class);
		click(app.get(), R.id.radiobtn_more);
		click(currentTab(app.get()), R.id.more_page_row_sinaweibo);
		assertFalse(UMInfoAgent.isOauthed(preview, SHARE_MEDIA.SINA));

		((EditText) preview.findViewById(R.id.editText_content)).setText("again");
		// Resetting the toasts leaves only this send's toasts, so both the sign-in and the success
		// toast are proven to come from it.
		ShadowToast.reset();
		click(preview, R.id.btn_comit);
		assertTrue(ShadowToast.showedToast("授权成功"));
		assertEquals("分享成功", lastToast());
		assertEquals(2, new File(preview.getFilesDir(), "umeng_posts").listFiles().length);
	}
}
